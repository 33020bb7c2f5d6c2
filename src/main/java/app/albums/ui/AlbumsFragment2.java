/*
 * Shows the device's audio albums in a two-column grid and opens an album's song list when one is
 * tapped. The first time the page becomes visible, an AsyncTask queries MediaStore in the
 * background, appends the rows to the shared AppConfig.allAlbums list and hands that list to
 * ArtistAlbumAdapter; later visits reuse the list without querying again. onCreateView must run
 * first, because it creates the helper and the views that setUserVisibleHint, the task and
 * updateEmptyState use. A search action filters the adapter as the query text changes, and an
 * empty-state panel with a downloads button replaces the grid when there are no albums.
 */
package app.albums.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ArtistAlbumAdapter;
import app.ui.config.AppConfig;
import app.albums.helper.ApiHelper;
import app.model.Album;

import androidx.core.view.MenuItemCompat;

import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.SongByOfflineActivity;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

public class AlbumsFragment2 extends Fragment {

    /**
     * Built in onCreateView with openAlbum as its click callback; the device query also uses it to
     * build album art URIs.
     */
    private ApiHelper dataHelper;
    private ArtistAlbumAdapter albumAdapter;
    private RecyclerView albumList;
    private CircularProgressBar loadingBar;
    private FrameLayout emptyContainer;
    /**
     * Filled from a string resource in onCreateView and shown as the text of the empty-state
     * panel.
     */
    private String emptyMessage = "";
    /**
     * Becomes true once the adapter is attached, so later visibility hints do not start another
     * load.
     */
    private Boolean isLoaded = false;

    public static AlbumsFragment2 newInstance() {
        return new AlbumsFragment2();
    }

    /**
     * The inner task keeps a reference to the fragment so it can reach its views and methods; the
     * lint warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAlbumsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Hides both the grid and the empty panel so that only the spinner shows while the
            // query runs.
            emptyContainer.setVisibility(View.GONE);
            albumList.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            // The shared list doubles as a cache: if it already holds albums, the device is not
            // queried again and no rows are added twice.
            if (AppConfig.allAlbums.size() == 0) {
                loadAlbumsFromDevice();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String r) {
            // Skips all view work if the fragment is no longer attached to an activity when the
            // background query finishes.
            if (getActivity()!=null) {
                setupAdapter();
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the task's background thread and appends one Album per MediaStore row to
     * AppConfig.allAlbums. It returns without querying when the fragment has no context.
     */
    private void loadAlbumsFromDevice() {
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS
        };
        Context context = getContext();
        if (context == null) {
            return;
        }
        Cursor cursor = context.getContentResolver().
                query(uri, projection, null, null, null);
        // moveToFirst returns false for an empty result, so nothing is added and the loop never
        // reads from an empty cursor.
        if (cursor!=null && cursor.moveToFirst()) {
            do {
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                // The helper builds the art URI from the album id read as an int; the same string
                // fills both image fields of the Album.
                String albumArt = String.valueOf(dataHelper.getAlbumArtUri(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID))));
                String albumArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                AppConfig.allAlbums.add(new Album(String.valueOf(albumId), albumName, albumArt, albumArt, albumArtist));
            } while (cursor.moveToNext());
        }
        // Closed whenever the query returned a cursor, including when it had no rows.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Called through the helper's callback; passes the adapter item's id and name, plus the albums
     * label as "type", to the song list screen.
     */
    private void openAlbum(int position, String type) {
        Intent intent = new Intent(getActivity(), SongByOfflineActivity.class);
        intent.putExtra("id", albumAdapter.getItem(position).getId());
        intent.putExtra("name", albumAdapter.getItem(position).getName());
        intent.putExtra("type", getString(R.string.albums));
        startActivity(intent);
    }

    /**
     * Grid taps go to the helper, which was built in onCreateView with openAlbum as its callback.
     */
    private void selectAlbum(View view, int position) {
        dataHelper.handleItemClick(position, "");
    }

    /**
     * Creates the adapter only once, over the shared list; later calls only refresh which of the
     * grid and the empty panel is visible.
     */
    private void setupAdapter() {
        if (albumAdapter == null) {
            albumAdapter = new ArtistAlbumAdapter(getActivity(), AppConfig.allAlbums, false);
            albumList.setAdapter(albumAdapter);
            isLoaded = true;
        }
        updateEmptyState();
    }

    /**
     * albumList stays null until onCreateView runs, so a hint that arrives before then starts no
     * load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Albums are loaded lazily the first time the page becomes visible
        if (isVisibleToUser && albumList!=null && !isLoaded) {
            new LoadAlbumsTask().execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Each empty case rebuilds the panel from scratch; removeAllViews comes first so repeated
     * calls don't stack copies. The retry and music library buttons are hidden, leaving only
     * downloads active.
     */
    public void updateEmptyState() {
        if (AppConfig.allAlbums.size() > 0) {
            albumList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            albumList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            // getContext() must be non-null here, so this runs only while the fragment is
            // attached.
            @SuppressLint("WrongConstant") LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View addView = layoutInflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) addView.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            View btnTry = addView.findViewById(R.id.btn_empty_try);
            btnTry.setVisibility(View.GONE);
            View btnDownloads = addView.findViewById(R.id.btn_empty_downloads);
            View btnMusicLib = addView.findViewById(R.id.btn_empty_music_lib);
            btnDownloads.setOnClickListener(v -> openDownloads(v));
            btnMusicLib.setVisibility(View.GONE);
            emptyContainer.addView(addView);
        }
    }

    private void openDownloads(View v) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    /**
     * Assigned in onCreateOptionsMenu; the query listener reads it to check whether the search box
     * is expanded.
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
    }

    /**
     * Filters only while the search view is expanded; a collapsed, iconified view leaves the grid
     * unfiltered. Returning true marks text changes as handled, and returning false on submit
     * leaves submission to SearchView's default handling.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            if (albumAdapter != null) {
                if (!searchView.isIconified()) {
                    albumAdapter.getFilter().filter(s);
                    albumAdapter.notifyDataSetChanged();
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
     * Sets up the views, the helper and the grid but starts no loading; that waits for
     * setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);

        dataHelper = new ApiHelper(getActivity(), (position, type) -> openAlbum(position, type));
        emptyMessage = getString(R.string.err_no_albums_found);
        loadingBar = view.findViewById(R.id.pb_albums);
        emptyContainer = view.findViewById(R.id.fl_empty);
        albumList = view.findViewById(R.id.rv_albums);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        albumList.setLayoutManager(mLayoutManager);
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setHasFixedSize(true);
        // Grid taps are caught by a touch listener rather than by the adapter, and they reach
        // selectAlbum with the adapter position.
        albumList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                (child, position) -> selectAlbum(child, position)));

        // Without this call, onCreateOptionsMenu would never be called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }
}
