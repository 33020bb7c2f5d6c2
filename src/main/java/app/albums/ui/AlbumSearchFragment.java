/*
 * Shows album search results as a two-column grid that grows one page at a time as the user
 * scrolls. Loading waits for the license check: its verified callback calls loadAlbums, which runs
 * an AlbumSearchTask for the current page and the query held in AppConfig.searchQuery. Each
 * non-empty page is appended to the albums list that backs the adapter. The first page builds the
 * adapter, and later pages only notify it. Submitting a new query resets the page counter, the
 * flags and the list before loading again. When the list is still empty, updateEmptyState shows an
 * error layout chosen by comparing errorMessage with resource strings.
 */
package app.albums.ui;

import android.annotation.SuppressLint;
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
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.ArtistAlbumAdapter;
import app.audio.task.AlbumSearchTask;
import app.callbacks.ItemsCallback;
import app.model.Album;
import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;
import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

public class AlbumSearchFragment extends Fragment {

    /**
     * Next page to request. It starts at 1, rises only when a page returns at least one album, and
     * goes back to 1 on each new query.
     */
    private int page = 1;
    private ApiHelper apiHelper;
    /**
     * When true, showAlbums only notifies the existing adapter instead of building a new one. The
     * scroll listener sets it and a new query clears it.
     */
    private Boolean isLoadMore = false;
    /**
     * Keeps scroll-triggered loads from overlapping. It is set before a load is posted and cleared
     * when the task reports back or the network is down.
     */
    private Boolean isLoading = false;
    /**
     * Set once a page comes back empty, so the scroll listener requests no more pages until a new
     * query clears it.
     */
    private Boolean noAlbumsFound = false;

    /**
     * Holds one of three resource strings; updateEmptyState picks its layout by string equality
     * against them.
     */
    private String errorMessage;
    private LicenseChecker licenseChecker;

    private ArtistAlbumAdapter albumAdapter;

    private RecyclerView albumsList;
    private FrameLayout emptyContainer;
    private CircularProgressBar progressBar;

    /**
     * The same list instance is handed to the adapter, so appending to it and then notifying is
     * enough to show new items.
     */
    private ArrayList<Album> albums;


    /**
     * Called back by ApiHelper after handleItemClick; opens the song list for the album at that
     * adapter position, passing its id and name.
     */
    private void openAlbum(int position, String type) {
        Intent intent = new Intent(getActivity(), SongByCatActivity.class);
        intent.putExtra("type", getString(R.string.albums));
        intent.putExtra("id", albumAdapter.getItem(position).getId());
        intent.putExtra("name", albumAdapter.getItem(position).getName());
        startActivity(intent);
    }

    /**
     * The click goes through ApiHelper with an empty type, and ApiHelper reaches openAlbum through
     * the lambda registered in onCreateView.
     */
    private void onAlbumClick(View view, int position) {
        apiHelper.handleItemClick(position, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        // The lambda is the route by which ApiHelper hands item clicks back to this fragment.
        apiHelper = new ApiHelper(getActivity(), (position, type) -> openAlbum(position, type));

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_albums));

        // Only onLicenseVerified starts a load; onLicenseResult does nothing, so no albums appear
        // unless verification succeeds.
        licenseChecker = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseVerified(String success) {
                loadAlbums();
            }

            @Override
            public void onLicenseResult(Boolean isLicensed, String responseCode, String licenseData, String message) {
            }
        });

        albums = new ArrayList<>();

        emptyContainer = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_albums);

        albumsList = rootView.findViewById(R.id.rv_albums);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        albumsList.setLayoutManager(layoutManager);
        albumsList.setItemAnimator(new DefaultItemAnimator());
        albumsList.setHasFixedSize(true);

        // loads the next page when the list is scrolled to its end
        albumsList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skips the request when the end was already reached or a load is in flight, so
                // rapid scroll events do not fetch the same page twice.
                if (!noAlbumsFound && !isLoading) {
                    isLoading = true;
                    // A zero delay still defers the load to a later message on this thread's
                    // looper, so it runs outside the scroll callback.
                    new Handler().postDelayed(this::loadNextPage, 0);
                }
            }

            private void loadNextPage() {
                // Marks this as an appended page so showAlbums keeps the current adapter and
                // scroll position.
                isLoadMore = true;
                loadAlbums();
            }

        });

        albumsList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), (view, position) -> onAlbumClick(view, position)));

        // The first page is requested only when this check reports verification.
        licenseChecker.checkLicense("");

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Re-runs the license check, whose success reloads the current page with the current query.
     */
    private void retrySearch(View v) {
        licenseChecker.checkLicense("");
    }

    private void openDownloads(View view) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    private void openOfflineMusic(View view) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            if (apiHelper.isNetworkAvailable()) {
                page = 1;
                isLoadMore = false;
                noAlbumsFound = false;
                // the query is sent as part of a URL
                AppConfig.searchQuery = query.replace(" ", "%20");
                // Empties the grid at once so old results do not stay on screen while the new
                // first page loads.
                albums.clear();
                if (albumAdapter != null) {
                    albumAdapter.notifyDataSetChanged();
                }
                loadAlbums();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the submit as handled.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves text edits to the default handling; nothing is searched while
            // typing.
            return false;
        }
    };

    private void loadAlbums() {
        if (apiHelper.isNetworkAvailable()) {
            // Requests the "song_search" action with the current page, the stored query, the
            // "album" type and the user id.
            new AlbumSearchTask(new ItemsCallback() {
                @Override
                public void onStart() {
                    // The spinner is shown only when nothing is listed yet, so load-more pages
                    // keep the grid visible.
                    if (albums.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        albumsList.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onItemsLoaded(String success, String responseCode, String message, ArrayList<Album> albums) {
                    // If the fragment has been detached by the time results arrive, every UI
                    // update is skipped.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // A "-1" response code means an unauthorised-access dialog; the list
                            // is left unchanged.
                            if (responseCode.equals("-1")) {
                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            } else {
                                if (albums.size() != 0) {
                                    // For example, page 1 returning 20 albums moves page to 2 and
                                    // adds all 20 to the grid.
                                    page = page + 1;
                                    AlbumSearchFragment.this.albums.addAll(albums);
                                    showAlbums();
                                } else {
                                    noAlbumsFound = true;
                                    errorMessage = getString(R.string.err_no_albums_found);
                                    // If the very first page is empty, showAlbums never ran and
                                    // albumAdapter is still null, so this call throws and the
                                    // exception is caught.
                                    try {
                                        albumAdapter.hideProgress();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The error layout appears only if the list is empty; an empty
                                    // later page just leaves the existing grid.
                                    updateEmptyState();
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // While attached, the spinner is hidden and isLoading cleared for every
                        // response, whether it succeeded or failed.
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                    }
                }
            }, apiHelper.getApiRequest("song_search", page, "", "", AppConfig.searchQuery, "album",
                    "", "", "", "", "", "", "", "",
                    "", AppConfig.userId, "", null)).execute();
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            isLoading = false;
        }
    }

    private void showAlbums() {
        if (!isLoadMore) {
            // The adapter is created only for the first page of each query and wraps the shared
            // albums list.
            albumAdapter = new ArtistAlbumAdapter(getActivity(), albums, true);
            albumsList.setAdapter(albumAdapter);
            updateEmptyState();
        } else {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    public void updateEmptyState() {
        // A non-empty list always wins over any stored error message.
        if (albums.size() > 0) {
            albumsList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            albumsList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            View emptyView = null;
            // Clearing first keeps repeated calls from stacking several error views.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout is chosen by matching errorMessage to the no-data, no-internet or server
            // error string.
            if (errorMessage.equals(getString(R.string.err_no_albums_found))) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView empty_msg = emptyView.findViewById(R.id.tv_empty_msg);
            empty_msg.setText(errorMessage);

            // The retry button repeats the license-gated load; the other two buttons open
            // downloads and offline music.
            emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(v -> retrySearch(v));

            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> openDownloads(v));

            emptyView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(v -> openOfflineMusic(v));

            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clears items left by other fragments before adding the search item, whose SearchView
        // sends submits to queryListener.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

}
