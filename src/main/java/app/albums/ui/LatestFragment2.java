/*
 * Shows a paged online list of the latest tracks, with endless scrolling, native ads and search.
 * onCreateView starts a license check last, and the check's verified callback calls loadSongs,
 * which fetches one page through FavouriteFetchTask and appends the results to songs. The first
 * non-empty page creates SongAdapter; later pages are triggered by the scroll listener with
 * isAppending set, and they only notify the adapter. Tapping a track copies the list into the
 * shared AppConfig queue, tagged with sortKey, and later pages are copied into that queue while it
 * still has the tag. Between onStart and onStop the fragment also listens on the event bus for
 * events that refresh the rows.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SongAdapter;
import app.core.asynctask.FavouriteFetchTask;
import app.callbacks.IndexCallback;
import app.callbacks.ListCallback;
import app.ui.config.AppConfig;
import app.albums.helper.ApiHelper;
import app.model.Album;
import app.model.Category2;
import app.model.Station;

import androidx.core.view.MenuItemCompat;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.EventBusHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LatestFragment2 extends Fragment {

    private ApiHelper apiHelper;
    private SongAdapter songAdapter;
    private CircularProgressBar loadingBar;
    private FrameLayout emptyContainer;
    private RecyclerView songList;
    private ArrayList<Station> songs;
    /**
     * Set when a page comes back empty; after that the scroll listener stops asking for more
     * pages.
     */
    private Boolean endReached = false;
    /**
     * Stays false until the first scroll-triggered load; setupAdapter uses it to choose between
     * building a new adapter and notifying the existing one.
     */
    private Boolean isAppending = false;
    /**
     * Prevents overlapping page requests: it is set in onLoadMore and cleared when a response
     * arrives while attached, or at once when the device is offline.
     */
    private Boolean isLoading = false;
    /**
     * The next page to request; it starts at 1 and goes up only after a non-empty page, so a
     * failed or empty request asks for the same page again.
     */
    private int page = 1;
    /**
     * Tag compared with AppConfig.queueSource to tell whether the player queue was built from this
     * list.
     */
    private final String sortKey = "lat";
    private String errorMessage;
    private LicenseChecker licenseChecker;
    private NativeAdsManager adsManager;

    /**
     * Called once for each AdMob ad that loads; any exception from the adapter is caught and
     * printed, so a failing ad cannot crash the list.
     */
    private void attachAdmobAd(UnifiedNativeAd nativeAd) {
        try {
            songAdapter.addAdmobAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts PlayerService with the play action; the intent carries no track data.
     */
    private void playSong(int position, String type) {
        Intent intent = new Intent(getActivity(), PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        getActivity().startService(intent);
    }

    /**
     * Requests page `page` of "latest" for AppConfig.userId. When offline it shows the internet
     * error panel and clears isLoading so that a later scroll can try again.
     */
    private void loadSongs() {
        if (apiHelper.isNetworkAvailable()) {
            FavouriteFetchTask loadSongs = new FavouriteFetchTask(new ListCallback() {
                @Override
                public void onStart() {
                    // The spinner replaces the list only while nothing is loaded, that is, for the
                    // first page; appended pages load with the list still visible.
                    if (songs.size()==0) {
                        emptyContainer.setVisibility(View.GONE);
                        songList.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onListLoaded(String status, String sucMsg, String errMsg, ArrayList<Station> arrayList) {
                    // A response that arrives after the fragment has detached is dropped, and
                    // isLoading is left unchanged.
                    if (getActivity() != null) {
                        // Branches are checked in order: a status other than "1" is a server
                        // error; sucMsg "-2" goes to the account error handler and "-1" to the
                        // unauthorized dialog; a non-empty list is appended; an empty list ends
                        // paging. For example, if page 3 returns nothing after 40 songs,
                        // endReached stops further requests and showEmptyState keeps the list
                        // visible because songs is not empty.
                        if (!status.equals("1")) {
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        } else if (sucMsg.equals("-1") || sucMsg.equals("-2")) {
                            if (sucMsg.equals("-2")) {
                                apiHelper.handleAccountError(errMsg);
                            } else {
                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), errMsg);
                            }
                        } else if (arrayList.size()!=0) {
                            songs.addAll(arrayList);
                            // Keep the player queue in sync while it is playing from this list
                            if (isAppending && AppConfig.queueSource.equals(sortKey)) {
                                AppConfig.songs.clear();
                                AppConfig.songs.addAll(songs);
                                // A sticky Category2 event with empty fields is posted after the
                                // queue is replaced; a failure to post is only logged.
                                try {
                                    EventBusHolder.getBus().postSticky(new Category2("", "", null));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Advanced before setupAdapter, so the next scroll asks for the
                            // following page.
                            page+=1;
                            setupAdapter();
                        } else {
                            endReached = true;
                            errorMessage = getString(R.string.err_no_songs_found);
                            showEmptyState();
                        }
                        loadingBar.setVisibility(View.GONE);
                        // Cleared in every branch once the fragment is attached, which lets the
                        // scroll listener ask for the next page.
                        isLoading = false;
                    }
                }
            }, apiHelper.getApiRequest("latest", page,"","","",
                    "","","","","","","","","","",
                    AppConfig.userId,"",  null));
            loadSongs.execute();
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            isLoading = false;
        }
    }

    /**
     * Runs only when native ads are enabled and the list holds at least 10 songs. setupAdapter
     * calls it only when it builds a new adapter. With the "admob" type it asks AdLoader for 5
     * ads, each delivered to attachAdmobAd; any other type uses com.facebook.ads NativeAdsManager
     * for 5 ads, and the manager is handed to the adapter once they load. Load failures are
     * ignored.
     */
    private void loadAds() {
        if (AppConfig.isNativeAdEnabled && songs.size()>=10) {
            if (AppConfig.nativeAdType.equals("admob")) {
                AdLoader adLoader = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId)
                        .forUnifiedNativeAd(this::attachAdmobAd)
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }
                        })
                        .build();
                adLoader.loadAds(new AdRequest.Builder().build(), 5);
            } else {
                adsManager = new NativeAdsManager(getActivity(), AppConfig.nativeAdId, 5);
                adsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdsLoaded() {
                        songAdapter.setAdsManager(adsManager);
                    }

                    @Override
                    public void onAdError(AdError adError) {
                    }
                });
                adsManager.loadAds();
            }
        }
    }

    private void setupAdapter() {
        // The first page builds the adapter over the songs list itself; later pages only notify
        // it, because songs already holds the appended rows.
        if (!isAppending) {
            songAdapter = new SongAdapter(getActivity(), songs, new IndexCallback() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onIndexChanged(int position) {
                    // The first tap from this list, when the queue is tagged differently, copies
                    // songs into the shared queue, tags it with sortKey and flags it as changed.
                    // Later taps only move the index. For example, with a queue from elsewhere,
                    // tapping row 4 replaces the queue with songs, sets queueSource to "lat" and
                    // currentIndex to 4.
                    AppConfig.onlineMode = true;
                    if (!AppConfig.queueSource.equals(sortKey)) {
                        AppConfig.songs.clear();
                        AppConfig.songs.addAll(songs);
                        AppConfig.queueSource = sortKey;
                        AppConfig.queueChanged = true;
                    }
                    AppConfig.currentIndex = position;
                    apiHelper.handleItemClick(position, "");
                }
            }, "online");
            songList.setAdapter(songAdapter);
            // songs is always non-empty at this point, so this only makes the list visible and
            // hides the panel.
            showEmptyState();
            loadAds();
        } else {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the fragment is started.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHolder.getBus().unregister(this);
        super.onStop();
    }

    /**
     * A sticky subscriber on the main thread, so an Album event posted before registration is
     * still delivered in onStart. If no adapter exists yet, the resulting exception is caught and
     * printed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(Album item) {
        try {
            songAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sticky event is consumed once the list has been refreshed
        EventBusHolder.getBus().removeStickyEvent(item);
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
            if (songAdapter != null) {
                if (!searchView.isIconified()) {
                    songAdapter.getFilter().filter(s);
                    songAdapter.notifyDataSetChanged();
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
     * A non-empty list hides the panel and returns, so errors about later pages never cover loaded
     * songs. Otherwise errorMessage must equal one of the three error strings, because the layout
     * is chosen by comparing it with each one, and every chosen layout provides the retry,
     * downloads and music library buttons.
     */
    @SuppressLint("InflateParams")
    public void showEmptyState() {
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        songList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emptyContainer.removeAllViews();

        @SuppressLint("WrongConstant")
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = null;
        // No songs uses the no-data layout, no connection uses the internet layout, and a server
        // error uses the server layout.
        if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
            addView = layoutInflater.inflate(R.layout.layout_err_nodata, null);
        } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
            addView = layoutInflater.inflate(R.layout.layout_err_internet, null);
        } else if (errorMessage.equals(getString(R.string.err_server))) {
            addView = layoutInflater.inflate(R.layout.layout_err_server, null);
        }
        ((TextView) addView.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
        View btnTry = addView.findViewById(R.id.btn_empty_try);
        View btnDownloads = addView.findViewById(R.id.btn_empty_downloads);
        View btnMusicLib = addView.findViewById(R.id.btn_empty_music_lib);
        btnTry.setOnClickListener(v -> retryLoad(v));
        btnDownloads.setOnClickListener(v -> openDownloads(v));
        btnMusicLib.setOnClickListener(v -> openOfflineMusic(v));
        emptyContainer.addView(addView);
    }

    /**
     * Runs the license check again; its verified callback calls loadSongs for the current page.
     */
    private void retryLoad(View v) {
        licenseChecker.checkLicense("");
    }

    private void openOfflineMusic(View v) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    private void openDownloads(View v) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);

        setHasOptionsMenu(true);
        // Tap results from the helper go to playSong.
        apiHelper = new ApiHelper(getActivity(), (position, type) -> playSong(position, type));
        licenseChecker = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean isValid, String msg, String packageName, String order_id) {
            }

            @Override
            public void onLicenseVerified(String status) {
                // Every successful license check, including one started by retryLoad, leads to a
                // page request.
                loadSongs();
            }
        });

        // Created before the license check starts, because the load callbacks read songs.
        songs = new ArrayList<>();

        loadingBar = v.findViewById(R.id.pb_latest);
        songList = v.findViewById(R.id.rv_latest);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        songList.setLayoutManager(llManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);
        songList.setNestedScrollingEnabled(false);
        emptyContainer = v.findViewById(R.id.fl_empty);

        // The page requested comes from the fragment's own counter, not from current_page.
        songList.addOnScrollListener(new EndlessScrollListener(llManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                if(!endReached && !isLoading){
                    isLoading = true;
                    // A zero delay still defers loadNextPage to a later pass of the main loop
                    // instead of running it inside the scroll callback.
                    new Handler().postDelayed(this::loadNextPage, 0);
                }
            }

            private void loadNextPage() {
                // Set before loading so that the response appends rows and only notifies the
                // existing adapter.
                isAppending = true;
                loadSongs();
            }
        });

        // Started last, after every view and the songs list exist, so the callbacks it triggers
        // find them ready.
        licenseChecker.checkLicense("");

        return v;
    }
}
