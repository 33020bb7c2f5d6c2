/*
 * Lists playlists from the server in a two-column grid, one page at a time, starting once the
 * license checker reports verification. Each non-empty response is appended to the shared
 * playlists list, advances page and refreshes the adapter. An empty response sets noMoreData,
 * removes the adapter's loading row and stops further scroll requests. When the list is empty,
 * updateEmptyState shows a no-data, internet or server layout chosen by errorMessage, and its
 * retry button reruns the license check. Tapping a cell goes through ApiHelper to
 * openPlaylistSongs, which opens the playlist's songs in SongByCatActivity.
 */
package app.albums.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.AlbumAdapter2;
import app.callbacks.GroupCallback;
import app.model.Category3;
import app.core.asynctask.PlaylistListTask;
import app.albums.helper.ApiHelper;
import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;

public class PlaylistFragment extends Fragment {

    private FrameLayout emptyContainer;
    private ApiHelper catalogHelper;
    private RecyclerView recyclerView;
    private AlbumAdapter2 playlistAdapter;
    private ArrayList<Category3> playlists;
    private CircularProgressBar progressBar;
    private String errorMessage;

    /**
     * Page number sent with the next request; it advances only when a page returns items.
     */
    private int page = 1;
    /**
     * Set when a page returns no items; from then on the scroll listener requests nothing more.
     */
    private Boolean noMoreData = false;
    /**
     * False until the first scroll-triggered load; it tells showPlaylists to notify the existing
     * adapter instead of creating a new one.
     */
    private Boolean refreshing = false;

    private LicenseChecker licenseHelper;
    /**
     * Keeps scroll events from starting a second request while one is running, and is cleared in
     * every completion path of loadPlaylists.
     */
    private Boolean loading = false;

    private GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        // openPlaylistSongs becomes ApiHelper's handler, and the touch listener below passes each
        // tapped position to handleItemClick.
        catalogHelper = new ApiHelper(getActivity(), this::openPlaylistSongs);
        // The first load starts from onLicenseVerified, so nothing is fetched until the check
        // below succeeds; the other result callback does nothing.
        licenseHelper = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseVerified(String msg) {
                loadPlaylists();
            }
            @Override
            public void onLicenseResult(Boolean status, String type, String msg, String package_name) {
            }
        });
        playlists = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.pb_albums);
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        recyclerView = rootView.findViewById(R.id.rv_albums);

        gridLayoutManager = new GridLayoutManager(getActivity(),2);
        // The adapter's load-more row spans every column (2 here), so it sits full width under the
        // cells, while each playlist takes one column. This reads playlistAdapter, which
        // showPlaylists assigns when the first page arrives.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return playlistAdapter.isLoadMoreItem(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), (view, position) -> catalogHelper.handleItemClick(position, "")));
        // The listener's own page number is ignored in favour of the page field, which counts only
        // successful non-empty pages.
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (!noMoreData && !loading) {
                    loading = true;
                    // The load runs on a later main-loop turn rather than inside the scroll
                    // callback, and refreshing is set first so the result appends to the current
                    // adapter.
                    new Handler().postDelayed(() -> {
                        refreshing = true;
                        loadPlaylists();
                    }, 0);
                }
            }
        });

        // Called after every view and listener exists, because the verified callback fills them.
        licenseHelper.checkLicense("");

        return rootView;
    }

    /**
     * The id and name come from the adapter's item at the tapped index and are sent with the
     * playlist type string as extras for SongByCatActivity. The action argument is unused.
     */
    private void openPlaylistSongs(int index, String action) {
        Intent intent = new Intent(getActivity(), SongByCatActivity.class);
        intent.putExtra("type", getString(R.string.playlist));
        intent.putExtra("id", playlistAdapter.getItem(index).getId());
        intent.putExtra("name", playlistAdapter.getItem(index).getName());
        startActivity(intent);
    }

    /**
     * Sends "playlist_list" with only the page filled in; no search query or user id goes into
     * this request. Offline, it shows the internet error and clears loading.
     */
    private void loadPlaylists() {
        if (catalogHelper.isNetworkAvailable()) {
            new PlaylistListTask(new GroupCallback() {
                @Override
                public void onStart() {
                    // The spinner replaces the grid only before anything has loaded; follow-up
                    // pages keep the grid visible.
                    if (playlists.size() == 0){
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onGroupLoaded(String success, String authentication_status, String auth_message, ArrayList<Category3> arrayList) {
                    // A response that arrives after the fragment has left its activity is ignored,
                    // since getString and the views need it attached.
                    if (getActivity() != null) {
                        // When success is "1", a verifyStatus of "-1" opens an unauthorized dialog
                        // and changes nothing else. Items are appended and page moves up by one,
                        // and an empty batch marks the end. Any other success value becomes a
                        // server error.
                        if (success.equals("1")) {
                            if (authentication_status.equals("-1")) {
                                catalogHelper.showErrorDialog(getString(R.string.error_unauth_access), auth_message);
                            } else if (arrayList.size() != 0) {
                                page = page + 1;
                                playlists.addAll(arrayList);
                                showPlaylists();
                            } else {
                                noMoreData = true;
                                errorMessage = getString(R.string.err_no_playlist_found);
                                // If the first page is already empty, no adapter exists yet, so
                                // the call is wrapped and any exception is only printed.
                                try {
                                    playlistAdapter.hideProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                updateEmptyState();
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Runs after every branch, so the spinner always hides and new requests
                        // are allowed again.
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }
            }, catalogHelper.getApiRequest("playlist_list", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)
            ).execute(String.valueOf(page));
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loading = false;
        }
    }

    /**
     * The first page creates and attaches the adapter over the shared playlists list; later pages
     * were appended to that same list, so a notify is enough.
     */
    private void showPlaylists() {
        if (!refreshing) {
            playlistAdapter = new AlbumAdapter2(getActivity(), playlists);
            recyclerView.setAdapter(playlistAdapter);
            updateEmptyState();
        } else {
            playlistAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    public void updateEmptyState() {
        if (playlists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyView = null;
            if (errorMessage.equals(getString(R.string.err_no_playlist_found))) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null);
            }

            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(v -> licenseHelper.checkLicense(""));
            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> startActivity(new Intent(getActivity(), DownloadActivity.class)));
            emptyView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(v -> startActivity(new Intent(getActivity(), OfflineMusicActivity.class)));
            emptyContainer.addView(emptyView);
        }
    }
}
