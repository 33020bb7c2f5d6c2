/*
 * Shows one artist's albums in a two-column grid, loaded page by page from a catalog API once the
 * LicenseChecker built in onCreateView fires onLicenseVerified. Scrolling near the end calls
 * onLoadMore, which queues another loadAlbums. Each non-empty response is appended to albums and
 * advances page, while an empty one sets noMoreData so paging stops. Taps are handed to
 * catalogHelper, which was constructed with openSongList as its callback. updateEmptyState swaps
 * an error layout into emptyContainer whenever the list is still empty.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.ArtistAlbumAdapter;
import app.callbacks.ItemsCallback;
import app.model.Album;
import app.model.Artist;
import app.audio.task.AlbumSearchTask;
import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;
import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;

public class AlbumsByArtistFragment extends Fragment {

    /**
     * Read from the "item" argument in onCreateView. Supplies the header title, the artist id sent
     * with every page request, and the target of the "all" action.
     */
    private Artist artist;
    private FrameLayout emptyContainer;
    private ApiHelper catalogHelper;
    private RecyclerView recyclerView;
    private ArtistAlbumAdapter albumAdapter;
    /**
     * Accumulates every page received, in arrival order. The adapter is built over this same list,
     * so appending to it and notifying is enough to show a new page.
     */
    private ArrayList<Album> albums;
    private CircularProgressBar progressBar;
    /**
     * Set just before each updateEmptyState call on a failure path. updateEmptyState picks its
     * layout by comparing this text with the three error strings.
     */
    private String errorMessage;

    /**
     * Next page to request. It starts at 1 and rises by one after each non-empty response, so the
     * second request asks for page 2.
     */
    private int page = 1;
    /**
     * Becomes true once a page comes back empty, and nothing here resets it. From then on
     * onLoadMore requests nothing more.
     */
    private Boolean noMoreData = false;
    /**
     * Guards against overlapping scroll loads. It is set in onLoadMore and cleared once a response
     * is handled while attached, or when the network check fails.
     */
    private Boolean refreshing = false;
    /**
     * Set by the first scroll-triggered load and never cleared in this class. While it is false,
     * showAlbums builds a new adapter. After that, showAlbums only notifies the existing adapter.
     */
    private Boolean loading = false;

    private LicenseChecker licenseHelper;

    private GridLayoutManager gridLayoutManager;

    public AlbumsByArtistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_albums_by_art, container, false);

        catalogHelper = new ApiHelper(getActivity(), this::openSongList);
        licenseHelper = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseVerified(String msg) {
                loadAlbums();
            }
            @Override
            public void onLicenseResult(Boolean status, String type, String msg, String package_name) {
            }
        });
        albums = new ArrayList<>();

        Bundle bundle = this.getArguments();
        // Requires the arguments Bundle to hold an Artist under "item", because the header and
        // every request read it.
        artist = (Artist) bundle.getSerializable("item");

        progressBar = rootView.findViewById(R.id.pb_albums);
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        TextView tvTitle = rootView.findViewById(R.id.tv_artist);
        LinearLayout llAllSongs = rootView.findViewById(R.id.ll_artist_all_songs);
        recyclerView = rootView.findViewById(R.id.rv_albums);

        gridLayoutManager = new GridLayoutManager(getActivity(),2);
        // Placeholder rows, as reported by the adapter, take all 2 spans of the grid. Every other
        // position takes 1 span, which gives two albums per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return albumAdapter.isPlaceholder(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        // Turns off nested scrolling, so the list does not pass its scroll deltas to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // initialize the Header
        tvTitle.setText(artist.getName());

        llAllSongs.setOnClickListener(this::onAllSongsClick);

        /* on album item click */
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::onItemClick));

        // loadMore
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Requests a page only when the end has not been reached and no scroll load is
                // pending. Setting refreshing before posting drops repeated callbacks during the
                // same scroll.
                if (!noMoreData && !refreshing) {
                    refreshing = true;
                    // A zero-delay post on the current thread's looper runs loadNextPage after the
                    // scroll callback returns, not inside it.
                    new Handler().postDelayed((this::loadNextPage), 0);
                }
            }

            private void loadNextPage() {
                // Marks the load as coming from scrolling, so showAlbums appends to the existing
                // adapter instead of replacing it.
                loading = true;
                loadAlbums();
            }
        });
        /* loadMore */

        licenseHelper.checkLicense("");

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * On submit, spaces in the query become %20 and the result is stored in the static
     * AppConfig.searchQuery. An AlbumSearchFragment is then opened over the current screen.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppConfig.searchQuery = query.replace(" ", "%20");
            // Show the search results in a new fragment
            Fragment fragment = new AlbumSearchFragment();
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Hides the fragment found at the index equal to the parent manager's back-stack
            // count. With no back-stack entries, that is index 0. Because the transaction goes on
            // the back stack, popping it shows that fragment again.
            fragmentTransaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
            fragmentTransaction.add(R.id.fragment, fragment, getString(R.string.search_albums));
            fragmentTransaction.addToBackStack(getString(R.string.search_albums));
            fragmentTransaction.commit();
            return true;
        }
        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves typing to the SearchView's default handling, so only a submit
            // triggers a search.
            return false;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu first, so only the search item from menu_search
        // remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
    }

    /**
     * With action "", opens the songs of the tapped album, reading the id and name from the
     * adapter at index. With "all", opens the whole artist's songs and does not read index.
     */
    private void openSongList(int index, String action) {
        Intent intent = new Intent(getActivity(), SongByCatActivity.class);
        switch (action) {
            case "":
                intent.putExtra("type", getString(R.string.albums));
                intent.putExtra("id", albumAdapter.getItem(index).getId());
                intent.putExtra("name", albumAdapter.getItem(index).getName());
                break;
            case "all":
                intent.putExtra("type", getString(R.string.artist));
                intent.putExtra("id", artist.getId());
                intent.putExtra("name", artist.getName());
                break;
        }
        startActivity(intent);
    }

    // all_songs_layout click listener
    private void onAllSongsClick(View v) {
        // The index 0 is only a filler, because the "all" branch of openSongList ignores it.
        catalogHelper.handleItemClick(0,"all");
    }

    // RecyclerView item click listener
    private void onItemClick(View view, int position) {
        catalogHelper.handleItemClick(position,"");
    }

    // Retry button click listener
    private void onRetryClick(View v) {
        // Retrying repeats the license check, and loading restarts when its verified callback
        // fires.
        licenseHelper.checkLicense("");
    }

    // Downloads button click listener
    private void onDownloadsClick(View v) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    // Music Library button click listener
    private void onMusicLibraryClick(View v) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    /**
     * Requests the current page when the helper reports a network, and reports no connection
     * otherwise. The result arrives through the ItemsCallback, which updates the list, the flags
     * and the visible views.
     */
    private void loadAlbums() {
        if (catalogHelper.isNetworkAvailable()) {

            AlbumSearchTask albumSearchTask = new AlbumSearchTask(new ItemsCallback() {
                @Override
                public void onStart() {
                    // The full-screen progress bar replaces the grid only for the first page.
                    // Later pages load while the existing albums stay visible.
                    if (albums.size() == 0){
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onItemsLoaded(String success, String authentication_status, String auth_message, ArrayList<Album> arrayList) {
                    // If the fragment is detached, the response is dropped, and refreshing and the
                    // progress bar are left as they were.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // With success "1" and authentication_status "-1", an error dialog is
                            // shown and no albums are added. The lines after this branch still
                            // hide the progress bar and clear refreshing.
                            if (authentication_status.equals("-1")) {
                                catalogHelper.showErrorDialog(getString(R.string.error_unauth_access), auth_message);
                            } else {
                                if (arrayList.size() != 0) {
                                    page = page + 1;
                                    albums.addAll(arrayList);
                                    showAlbums();
                                } else {
                                    noMoreData = true;
                                    errorMessage = getString(R.string.err_no_albums_found);
                                    try {
                                        // If no page has loaded yet, albumAdapter is still null,
                                        // so this call throws. The catch lets updateEmptyState go
                                        // on to show the no-albums layout.
                                        albumAdapter.hideProgress();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateEmptyState();
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                        refreshing = false;
                    }
                }
            },
                    catalogHelper.getApiRequest("artist_album_list", page, "", artist.getId(), "", "", "", "", "", "", "", "", "", "", "", "", "", null)
            );
            // The page number is also passed as the task's only execute argument. The request
            // built above already carries it.
            albumSearchTask.execute(String.valueOf(page));
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            // Clearing refreshing here lets a later scroll try again once a connection is back.
            refreshing = false;
        }
    }

    /**
     * Before any scroll load, each result builds a new adapter over albums and updates visibility.
     * After one, the grid is refreshed with notifyDataSetChanged.
     */
    private void showAlbums() {
        if (!loading) {
            albumAdapter = new ArtistAlbumAdapter(getActivity(), albums, true);
            recyclerView.setAdapter(albumAdapter);
            updateEmptyState();
        } else {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    public void updateEmptyState() {
        // A non-empty list always shows the grid, whatever errorMessage holds. So an error after
        // some pages have loaded leaves the albums visible.
        if (albums.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            // Removes the previous error layout, so repeated failures do not stack views in the
            // container.
            emptyContainer.removeAllViews(); // Clear existing views
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyView = null;

            // Each of the three error strings maps to its own layout: no data, no internet and
            // server error. All three layouts must contain the message text view and the three
            // buttons found below.
            if (errorMessage.equals(getString(R.string.err_no_albums_found))) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null);
            }

            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            View retryButton = emptyView.findViewById(R.id.btn_empty_try);
            retryButton.setOnClickListener(this::onRetryClick);
            View downloadsButton = emptyView.findViewById(R.id.btn_empty_downloads);
            downloadsButton.setOnClickListener(this::onDownloadsClick);
            View musicLibraryButton = emptyView.findViewById(R.id.btn_empty_music_lib);
            musicLibraryButton.setOnClickListener(this::onMusicLibraryClick);

            emptyContainer.addView(emptyView); // Add the inflated view
        }
    }

}
