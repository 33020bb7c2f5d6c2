/*
 * Shows a three-column grid of artists fetched page by page from the API, starting only after the
 * license check succeeds. onCreateView sets up the grid, the endless-scroll listener and the
 * license callback, and each of those calls loadArtists. The task callback appends every non-empty
 * page to the shared artists list and bumps page, then showArtists creates or refreshes the
 * adapter, and updateView picks between the grid and an error layout. Tapping an artist opens an
 * albums-by-artist fragment on the back stack, and submitting a search stores the query in
 * AppConfig and opens an artist search fragment.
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.CategoryAdapter;
import app.albums.asynctask.ArtistListTask;
import app.callbacks.EpisodesCallback;
import app.albums.helper.ApiHelper;
import app.model.Artist;
import app.ui.config.AppConfig;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

public class ArtistFragment extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Backing list for the grid and the source openArtist reads by position; this class only
     * appends to it.
     */
    private ArrayList<Artist> artists;
    private CategoryAdapter adapter;
    /**
     * Turned on after an empty page and never reset here, which stops further scroll-triggered
     * loads.
     */
    private Boolean noResults = false;
    /**
     * False until the first scroll-triggered load; showArtists then notifies the current adapter
     * rather than replacing it.
     */
    private Boolean refreshing = false;
    /**
     * Lets the scroll listener ignore new triggers while a request is running; cleared on
     * completion or when the network check fails.
     */
    private Boolean loading = false;
    /**
     * Next page to request; it grows by one per non-empty page, so after three successful pages it
     * holds 4.
     */
    private int page = 1;
    private CircularProgressBar progressBar;
    private LicenseChecker licenseChecker;
    private ApiHelper clickHelper;
    /**
     * Text for the empty layout, also compared against string resources in updateView to choose
     * the layout.
     */
    private String errorMessage;
    private FrameLayout emptyContainer;

    public ArtistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // ApiHelper is built with openArtist as its callback, and item taps are routed through
        // handleItemClick.
        clickHelper = new ApiHelper(getActivity(), this::openArtist);
        // Only a verified license starts loading; the plain result callback is left empty.
        licenseChecker = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean status, String message, String package_name, String purchase_code) {
            }

            @Override
            public void onLicenseVerified(String message) {
                loadArtists();
            }
        });

        artists = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_cat);
        emptyContainer = rootView.findViewById(R.id.fl_empty);

        recyclerView = rootView.findViewById(R.id.rv_cat);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        // Positions the adapter reports as loading span all 3 columns, so the progress row fills
        // the width; each artist takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.isLoading(position) ? layoutManager.getSpanCount() : 1);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::onArtistItemClick));
        // The listener's own page argument is ignored; loadArtists sends the page field instead.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Set before posting, on the main thread, so further scroll events during the
                // request are dropped.
                if (!noResults && !loading) {
                    loading = true;
                    Handler handler = new Handler();
                    // The zero-delay post runs the load on a later pass of the main loop, after
                    // the scroll callback returns.
                    handler.postDelayed(() -> {
                        refreshing = true;
                        loadArtists();
                    }, 0);
                }
            }
        });

        // Triggers the license check, whose verified callback loads the first page.
        licenseChecker.checkLicense("");

        setHasOptionsMenu(true);
        return rootView;
    }

    /*onClick*/

    private void onArtistItemClick(View view, int position) {
        clickHelper.handleItemClick(position, "");
    }

    private void onArtistRetryClick(View v) {
        // Retry reruns the license check, so the reload again waits for verification.
        licenseChecker.checkLicense("");
    }

    private void onDownloadsClick(View v) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    private void onOfflineLibraryClick(View v) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    /*open */

    private void openArtist(int pos, String unused) {
        // The tapped artist is put into the arguments as a Serializable under "item", read from
        // artists at the same position the grid shows.
        Fragment fragment = new AlbumsByArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", artists.get(pos));
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        // open transition
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Hides the fragment at index backStackEntryCount in the parent manager's list, then adds
        // the albums fragment and records it on the back stack so Back restores the hidden one.
        fragmentTransaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment, getString(R.string.albums));
        fragmentTransaction.addToBackStack(getString(R.string.albums));
        fragmentTransaction.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.albums));
    }

    /*load*/

    private void loadArtists() {
        // With no connection nothing is requested; the internet error layout shows if the list is
        // empty, and loading is reset so scrolling can try again.
        if (clickHelper.isNetworkAvailable()) {
            new ArtistListTask(new EpisodesCallback() {
                @Override
                public void onStart() {
                    // The centered spinner replaces the grid only while nothing has loaded yet.
                    if (artists.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onArtistsLoaded(String success, String verifyStatus, String message, ArrayList<Artist> arrayListArtist) {
                    // A detached fragment has no activity for getString or dialogs, so late
                    // results are discarded.
                    if (getActivity() == null) {
                        return;
                    }
                    // "1" means success; inside it, verifyStatus "-1" shows the
                    // unauthorized-access dialog without touching the list or page.
                    if (success.equals("1")) {
                        if (verifyStatus.equals("-1")) {
                            clickHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                        } else if (arrayListArtist.size() != 0) {
                            // Page only advances on a non-empty page, so an error or empty reply
                            // leaves the same page to request again.
                            page = page + 1;
                            artists.addAll(arrayListArtist);
                            showArtists();
                        } else {
                            // An empty page stops paging; updateView shows the no-data layout only
                            // when no artists were loaded earlier.
                            noResults = true;
                            errorMessage = getString(R.string.err_no_artist_found);
                            updateView();
                        }
                    } else {
                        // Any success value other than "1" is handled as a server error.
                        errorMessage = getString(R.string.err_server);
                        updateView();
                    }
                    // Hides the spinner and releases the loading guard for every outcome past the
                    // activity check.
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                }
            }, clickHelper.getApiRequest("artist_list", page,
                    "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", null)).execute(String.valueOf(page));
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateView();
            loading = false;
        }
    }

    private void showArtists() {
        // The first page builds the adapter over artists and attaches it; later pages, already
        // appended, only trigger notifyDataSetChanged.
        if (!refreshing) {
            adapter = new CategoryAdapter(getActivity(), artists);
            recyclerView.setAdapter(adapter);
            updateView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    public void updateView() {
        // A non-empty list shows the grid; an empty one rebuilds the error area from errorMessage.
        if (artists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Removing old children stops repeated calls from stacking error layouts.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayoutView = null;
            // The layout is chosen by string equality, e.g. a server failure sets err_server and
            // inflates layout_err_server; each layout must contain the message view and all three
            // buttons used below.
            if (errorMessage.equals(getString(R.string.err_no_artist_found))) {
                emptyLayoutView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyLayoutView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyLayoutView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView emptyMsgView = emptyLayoutView.findViewById(R.id.tv_empty_msg);
            View emptyRetryButton = emptyLayoutView.findViewById(R.id.btn_empty_try);
            View emptyDownloadButton = emptyLayoutView.findViewById(R.id.btn_empty_downloads);
            View emptyOfflineLibButton = emptyLayoutView.findViewById(R.id.btn_empty_music_lib);

            emptyMsgView.setText(errorMessage);
            emptyRetryButton.setOnClickListener(this::onArtistRetryClick);
            emptyDownloadButton.setOnClickListener(this::onDownloadsClick);
            emptyOfflineLibButton.setOnClickListener(this::onOfflineLibraryClick);
            emptyContainer.addView(emptyLayoutView);
        }
    }

    /*menu*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops items from other fragments before the search menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView())
                .setOnQueryTextListener(queryListener);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // Returning false leaves per-keystroke handling to the SearchView.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Spaces are replaced with %20 before storing the query in AppConfig, e.g. "folk
            // singers" becomes "folk%20singers".
            AppConfig.searchQuery = query.replace(" ", "%20");

            Fragment fragment = new ArtistSearchFragment();
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            // open transition
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Uses the same hide-then-add pattern as openArtist, tagging and back-stacking the
            // search fragment under the search_artist string.
            fragmentTransaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
            fragmentTransaction.add(R.id.fragment, fragment, getString(R.string.search_artist));
            fragmentTransaction.addToBackStack(getString(R.string.search_artist));
            fragmentTransaction.commit();

            return true;
        }
    };
}
