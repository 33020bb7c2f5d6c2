/*
 * Shows a paged, searchable three-column grid of categories fetched from the server and opens an
 * album screen when one is picked. Loading never starts directly: onCreateView runs a license
 * check, and onLicenseVerified calls loadCategories. loadCategories requests the page held in the
 * page field, appends results to the shared categories list and advances page. updateEmptyState
 * swaps in an error layout whenever that list is still empty. Reaching the end of the grid asks
 * for the next page, guarded by the loading and noMoreData flags, and the search menu item filters
 * the adapter in place.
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
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.SearchableFolderAdapter;
import app.model.Category;
import app.callbacks.ChannelsCallback;

import app.albums.helper.ApiHelper;
import app.albums.task.CategoryLoadTask;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

/**
 * A fragment representing a list of categories.
 */
public class CategoryFragment extends Fragment {

    /**
     * Null until the first non-empty page arrives; showCategories creates it once, and later pages
     * only notify it.
     */
    private SearchableFolderAdapter adapter;
    private RecyclerView categoryList;
    private GridLayoutManager gridManager;
    private FrameLayout emptyView;
    private CircularProgressBar progressBar;
    private ApiHelper controller;
    private LicenseChecker licenseManager;
    private String errorMessage;
    private ArrayList<Category> categories;
    private SearchView searchView;
    /**
     * True while a scroll-triggered request is in flight, so repeated end-of-list callbacks do not
     * start duplicate requests; cleared when the request finishes or when no network is available.
     */
    private Boolean loading = false;
    /**
     * Next page to request; starts at 1 and advances only when a page returns at least one
     * category.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty; after that, reaching the end hides the adapter's progress
     * row instead of requesting again.
     */
    private Boolean noMoreData = false;
    /**
     * False for the initial load so showCategories builds the adapter; set true before every
     * scroll-triggered load so later pages reuse the existing adapter.
     */
    private Boolean firstLoad = false;

    public CategoryFragment() {
        // Required empty public constructor
    }


    /**
     * Registered with ApiHelper as its click callback. It opens AlbumFragment with the clicked
     * category's id under the "id" key and pushes it onto the back stack, so Back returns to this
     * grid.
     */
    private void openAlbum(int position, String title) {

        Fragment detailsFragment = new AlbumFragment();
        Bundle args = new Bundle();

        args.putSerializable("id", adapter.getItem(position).getId());
        detailsFragment.setArguments(args);

        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Hiding the current fragment
        fragmentTransaction.hide(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()));

        // Added rather than replaced, so this fragment keeps its view and loaded pages while
        // hidden underneath; the albums string serves as both tag and back stack name.
        fragmentTransaction.add(R.id.fragment, detailsFragment, getString(R.string.albums));
        fragmentTransaction.addToBackStack(getString(R.string.albums));

        fragmentTransaction.commit();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.albums));
        ((MainActivity) getActivity()).updateNavSelection(3);
    }

    /**
     * Filters only while the search view is expanded and an adapter exists; returning true marks
     * the text change as handled, and submit returns false to keep the default behaviour.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(query);
                adapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        // handleItemClick on this helper is what leads to openAlbum for a tapped category.
        controller = new ApiHelper(getActivity(), this::openAlbum);

        ((MainActivity) getActivity()).updateNavSelection(1);

        // Categories load only from onLicenseVerified, so both the first load and every retry pass
        // through a license check; onLicenseResult does nothing here.
        licenseManager = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean status, String packageName, String purchaseToken, String key) {
            }
            @Override
            public void onLicenseVerified(String message) {
                loadCategories();
            }
        });

        categories = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.pb_cat);
        emptyView = rootView.findViewById(R.id.fl_empty);
        categoryList = rootView.findViewById(R.id.rv_cat);

        gridManager = new GridLayoutManager(getActivity(), 3);
        // A position the adapter reports as loading, such as a progress row at the end, spans all
        // three columns; every other item takes one column.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isLoading(position) ? gridManager.getSpanCount() : 1;
            }
        });
        categoryList.setLayoutManager(gridManager);

        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setHasFixedSize(true);
        categoryList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::onCategoryClick));

        // The listener's own page argument is not used; the fragment's page field decides which
        // page is requested.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!CategoryFragment.this.noMoreData) {
                    if (!CategoryFragment.this.loading) {
                        CategoryFragment.this.loading = true;
                        // A zero-delay post runs the load on a later turn of the main thread's
                        // loop rather than inside the scroll callback.
                        new Handler().postDelayed(this::reloadFirstPage, 0);
                    }
                } else {
                    CategoryFragment.this.adapter.hideProgressBar();
                }
            }
            private void reloadFirstPage() {
                CategoryFragment.this.firstLoad = true;
                loadCategories();
            }
        };
        categoryList.addOnScrollListener(endlessScrollListener);

        // Starts the initial load indirectly, through onLicenseVerified.
        licenseManager.checkLicense("");

        setHasOptionsMenu(true);

        return rootView;
    }

    private void onCategoryClick(View view, int position) {
        controller.handleItemClick(position, "");
    }

    /**
     * Retry from any error layout repeats the license check, which reloads the current page once
     * verified.
     */
    private void onRetryClick(View view) {
        licenseManager.checkLicense("");
    }
    private void onDownloadsClick(View view) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }
    private void onOfflineMusicClick(View view) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    private void loadCategories() {
        // With no network, the request is skipped and the internet error layout is shown. loading
        // is reset so that a later scroll can try again.
        if (controller.isNetworkAvailable()) {

            CategoryLoadTask categoryLoadTask = new CategoryLoadTask(new ChannelsCallback() {

                @Override
                public void onCategoriesLoaded(String success, String verifyStatus, String message, ArrayList<Category> arrayList) {
                    // Results are ignored once the fragment has no activity, since getString and
                    // the views need one.
                    if(getActivity() != null) {
                        // A success value of "1" with verifyStatus "-1" shows an
                        // unauthorised-access dialog. Otherwise a non-empty list is appended and
                        // page advances, e.g. from 2 to 3, while an empty list marks the end. Any
                        // other success value shows the server error.
                        if (success.equals("1")) {
                            if (verifyStatus.equals("-1")) {
                                controller.showErrorDialog(getString(R.string.error_unauth_access), message);
                            } else {
                                if (arrayList.size() != 0) {
                                    page = page + 1;
                                    categories.addAll(arrayList);
                                    showCategories();
                                } else {
                                    noMoreData = true;
                                    errorMessage = getString(R.string.err_no_cat_found);
                                    updateEmptyState();
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }
                @Override
                public void onStart() {
                    // The full-screen spinner appears only before anything is loaded, so fetching
                    // later pages leaves the grid visible.
                    if(categories.size() == 0) {
                        emptyView.setVisibility(View.GONE);
                        categoryList.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, controller.getApiRequest(
                    "cat_list", page,"", "", "", "", "",
                    "", "", "", "", "", "", "",
                    "", "", "", null
            ));
            // The same page number is given both to the API request and to the task's execute
            // argument.
            categoryLoadTask.execute(String.valueOf(page));

        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loading = false;
        }
    }

    private void showCategories() {
        if(!firstLoad){
            adapter = new SearchableFolderAdapter(getActivity(), categories);
            categoryList.setAdapter(adapter);
            // On the first build this switches the grid from hidden to visible, since categories
            // is now non-empty.
            updateEmptyState();
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    public void updateEmptyState() {
        // With any categories loaded, the grid is shown regardless of errorMessage, so a failed
        // later page leaves earlier results on screen.
        if (categories.size() > 0) {
            categoryList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            categoryList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The previous error layout is removed first so repeated errors do not stack inside
            // the frame.
            emptyView.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayout = null;

            // The layout is chosen by matching errorMessage against the three error strings set in
            // loadCategories and its callback.
            if (errorMessage.equals(getString(R.string.err_no_cat_found))) {
                emptyLayout = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyLayout = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyLayout = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView emptyText = emptyLayout.findViewById(R.id.tv_empty_msg);
            emptyText.setText(errorMessage);

            // All three buttons stay active here: retry re-runs the license check, and the others
            // open the downloads and offline music screens.
            emptyLayout.findViewById(R.id.btn_empty_try).setOnClickListener(this::onRetryClick);
            emptyLayout.findViewById(R.id.btn_empty_downloads).setOnClickListener(this::onDownloadsClick);
            emptyLayout.findViewById(R.id.btn_empty_music_lib).setOnClickListener(this::onOfflineMusicClick);

            emptyView.addView(emptyLayout);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves the search item as the only entry, whatever items were in the menu
        // before.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

}
