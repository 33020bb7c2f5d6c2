/*
 * Lists the user's saved playlists from the local database in a two-column grid, lets the user
 * create a playlist through a dialog, and opens a playlist's songs when it is tapped. The
 * playlists list is filled once in onCreateView and shared with PlaylistAdapter. Creating a
 * playlist replaces the list's contents with what DbHelper.addPlaylist returns, then notifies the
 * adapter and refreshes the empty-state panel. Taps go through ApiHelper, which is built with
 * openPlaylist as its callback, and the adapter's onFinished callback also refreshes the empty
 * state. A search action filters the adapter while it is expanded.
 */
package app.albums.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PlaylistAdapter;
import app.callbacks.IndexCallback;
import app.core.database.DbHelper;
import app.albums.helper.ApiHelper;
import app.model.Category2;

import androidx.core.view.MenuItemCompat;

import com.pocket.radiostation.R;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.SongByMyPlaylistActivity;

public class MyPlaylistFragment extends Fragment {

    private ApiHelper apiHelper;
    private PlaylistAdapter playlistAdapter;
    private DbHelper dbHelper;
    private FrameLayout emptyContainer;
    private RecyclerView playlistView;
    /**
     * The same instance is passed to the adapter, so it is always changed in place with clear and
     * addAll and never replaced.
     */
    private ArrayList<Category2> playlists;

    /**
     * Passes the adapter's item at the given position, as the "item" extra, to the playlist songs
     * screen.
     */
    private void openPlaylist(int position, String type) {
        Intent intent = new Intent(getActivity(), SongByMyPlaylistActivity.class);
        intent.putExtra("item", playlistAdapter.getItem(position));
        startActivity(intent);
    }

    private void showAddDialog(View v) {
        showAddPlaylistDialog();
    }

    /**
     * A name that is blank after trimming does nothing and the dialog stays open; otherwise the
     * untrimmed text is saved, so " Road " keeps its spaces. The database's returned list replaces
     * the contents before the adapter is notified and the dialog closes.
     */
    private void createPlaylist(EditText et_name, Dialog dialog, View v) {
        if (!et_name.getText().toString().trim().isEmpty()) {
            playlists.clear();
            playlists.addAll(dbHelper.addPlaylist(et_name.getText().toString(), true));
            Toast.makeText(getActivity(), getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
            playlistAdapter.notifyDataSetChanged();
            refreshEmptyState();
            dialog.dismiss();
        }
    }

    private void openOfflineMusic(View v) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    private void openDownloads(View v) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    /**
     * Builds the dialog without a title, with a transparent background and the dialog animation
     * style. The add button saves through createPlaylist, and the close icon dismisses without
     * saving.
     */
    private void showAddPlaylistDialog() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        final Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_dialog_add_playlist);
        EditText et_name = mDialog.findViewById(R.id.et_dialog_addplay);
        ImageView iv_close = mDialog.findViewById(R.id.iv_addplay_close);
        Button btn_add = mDialog.findViewById(R.id.button_addplay_add);
        btn_add.setOnClickListener(v -> createPlaylist(et_name, mDialog, v));
        iv_close.setOnClickListener(v -> mDialog.dismiss());
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        mDialog.show();
        // Sets full width and content height on the window after show().
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Open the keyboard once the dialog is on screen
        new Handler().post(() -> {
            et_name.requestFocus();
            inputMethodManager.showSoftInput(et_name, 0);
        });
    }

    /**
     * Each empty case rebuilds the panel from scratch; removeAllViews comes first so repeated
     * calls don't stack copies. Retry is hidden, and downloads and the music library are wired.
     */
    private void refreshEmptyState() {
        if (playlists.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            playlistView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            playlistView.setVisibility(View.GONE);
            emptyContainer.removeAllViews();
            // getContext() must be non-null here, so this runs only while the fragment is
            // attached.
            @SuppressLint("WrongConstant") LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View addView = layoutInflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) addView.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_playlist_found));
            View btnTry = addView.findViewById(R.id.btn_empty_try);
            btnTry.setVisibility(View.GONE);
            View btnDownloads = addView.findViewById(R.id.btn_empty_downloads);
            View btnMusicLib = addView.findViewById(R.id.btn_empty_music_lib);
            btnDownloads.setOnClickListener(v -> openDownloads(v));
            btnMusicLib.setOnClickListener(v -> openOfflineMusic(v));
            emptyContainer.addView(addView);
        }
    }

    /**
     * Assigned in onCreateOptionsMenu and read by the query listener.
     */
    private SearchView searchView;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items first so that inflating again does not add a second search item.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Filters only while the search view is expanded. Returning true marks text changes as
     * handled; returning false on submit leaves submission to SearchView.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            if (playlistAdapter != null) {
                if (!searchView.isIconified()) {
                    playlistAdapter.getFilter().filter(s);
                    playlistAdapter.notifyDataSetChanged();
                }
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }
    };

    /**
     * Order matters here: playlists is filled before the adapter is built over it, and
     * refreshEmptyState runs only after both the grid and the empty container have been found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_playlist, container, false);

        this.dbHelper = new DbHelper(getActivity());

        apiHelper = new ApiHelper(getActivity(), (position, type) -> openPlaylist(position, type));
        playlists = new ArrayList<>();
        // Loads the stored playlists once; later changes come through createPlaylist or the
        // adapter.
        playlists.addAll(dbHelper.getPlaylists(true));
        Button button_add = v.findViewById(R.id.button_add_myplaylist);
        emptyContainer = v.findViewById(R.id.fl_empty);

        playlistView = v.findViewById(R.id.rv_myplaylist);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        playlistView.setLayoutManager(mLayoutManager);
        playlistView.setItemAnimator(new DefaultItemAnimator());
        playlistView.setHasFixedSize(true);
        playlistView.setNestedScrollingEnabled(false);

        button_add.setOnClickListener(v1 -> showAddDialog(v1));

        // onFinished lets the adapter ask for an empty-state refresh, and index changes go to the
        // helper, whose callback opens the playlist.
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, new IndexCallback() {
            @Override
            public void onFinished() {
                refreshEmptyState();
            }

            @Override
            public void onIndexChanged(int position) {
                apiHelper.handleItemClick(position, "");
            }
        }, true);
        playlistView.setAdapter(playlistAdapter);
        refreshEmptyState();


        // Without this call, onCreateOptionsMenu would never be called for this fragment.
        setHasOptionsMenu(true);

        return v;
    }
}
