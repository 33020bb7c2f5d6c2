/*
 * Shows the signed-in user's favourite songs as a paged list fetched from a server, and only
 * starts fetching once a license check reports success. onCreateView wires the views and starts
 * that check; its verified callback calls loadSongs, whose fetch task appends each non-empty page
 * to songs and calls setupAdapter. The first load builds the adapter and requests native ads, and
 * later pages come from the scroll listener and only refresh that adapter. The songs list is
 * shared with the adapter and may be copied into the global AppConfig playback queue, and the
 * loading and noData flags decide whether another page may be requested.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import app.ui.adapter.SongAdapter;
import app.callbacks.IndexCallback;
import app.callbacks.ListCallback;
import app.model.Album;
import app.model.Category2;
import app.model.Station;
import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;
import app.core.asynctask.FavouriteFetchTask;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.EventBusHolder;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class LatestFragment extends Fragment {

    private RecyclerView latestList;
    private FrameLayout emptyLayout;
    private ProgressBar progressBar;
    private SongAdapter adapter;
    private ApiHelper apiHelper;

    /**
     * Tag written to AppConfig.queueSource; comparing against it tells whether the global playback
     * queue was built from this list.
     */
    private final String listType = "fav";
    /**
     * The same list instance is handed to SongAdapter, so appending to it and calling
     * notifyDataSetChanged shows new rows without a new adapter.
     */
    private ArrayList<Station> songs;
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty; after that, scrolling requests no more pages.
     */
    private Boolean noData = false;
    /**
     * False during the first load and true after the first scroll-triggered load; setupAdapter
     * uses it to choose between building the adapter and refreshing it.
     */
    private Boolean refreshing = false;
    /**
     * Guards against overlapping fetches; it is set in onLoadMore and cleared when a result
     * arrives or when there is no network.
     */
    private Boolean loading = false;
    private String errorMessage;
    private SearchView searchView;
    private LicenseChecker licenseChecker;

    public LatestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);

        // Needed so the fragment's onCreateOptionsMenu is called and the search item is added.
        setHasOptionsMenu(true);

        // Passes playSong as the callback ApiHelper uses for playback.
        apiHelper = new ApiHelper(getActivity(), this::playSong);

        // Songs are loaded only from onLicenseVerified; the other license result is ignored here.
        licenseChecker = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean status, String alert, String message, String packageName) {
            }

            @Override
            public void onLicenseVerified(String type) {
                loadSongs();
            }
        });

        songs = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_latest);
        latestList = rootView.findViewById(R.id.rv_latest);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        latestList.setLayoutManager(llm);
        latestList.setItemAnimator(new DefaultItemAnimator());
        latestList.setHasFixedSize(true);
        latestList.setNestedScrollingEnabled(false);

        emptyLayout = rootView.findViewById(R.id.fl_empty);

        // The page number passed to onLoadMore is not used; the request uses this fragment's own
        // page field.
        latestList.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads only when the end has not been reached and no fetch is running; e.g. a
                // fast fling that fires onLoadMore twice starts one fetch.
                if (!noData && !loading) {
                    loading = true;

                    // A zero delay posts the load to the current thread's message queue, so it
                    // runs after the scroll callback returns rather than inside it.
                    final Handler handler = new Handler();
                    handler.postDelayed(this::refreshSongs, 0);
                }
            }

            private void refreshSongs() {
                // Marking the load as a refresh makes setupAdapter notify the existing adapter
                // instead of replacing it.
                refreshing = true;
                loadSongs();
            }
        });

        // Load Songs
        licenseChecker.checkLicense("");

        return rootView;
    }

    private void addAdToAdapter(UnifiedNativeAd nativeAd) {
        // Ad insertion errors are caught and printed so a failed ad does not break the list.
        try {
            adapter.addAdmobAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NativeAdsManager nativeAdsManager;
    private void loadAds() {
        // Ads are requested only when the list holds at least 10 songs; since loadAds runs only on
        // the first adapter setup, only the first page's count decides it. Five ads are requested
        // either way.
        if (AppConfig.isNativeAdEnabled && songs.size() >= 10) {
            // Any ad type other than "admob" takes the NativeAdsManager path.
            if (AppConfig.nativeAdType.equals("admob")) {
                new AdLoader.Builder(getActivity(), AppConfig.nativeAdId)
                        .forUnifiedNativeAd(this::addAdToAdapter)
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }
                        })
                        .build()
                        .loadAds(new AdRequest.Builder().build(), 5);
            } else {
                nativeAdsManager = new NativeAdsManager(getActivity(), AppConfig.nativeAdId, 5);
                nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdError(AdError adError) {

                    }

                    @Override
                    public void onAdsLoaded() {
                        // The adapter receives the manager only after its ads have loaded.
                        adapter.setAdsManager(nativeAdsManager);
                    }
                });

                nativeAdsManager.loadAds();
            }
        }
    }

    private void playSong(int index, String source) {
        // Sends the play action to PlayerService; the queue and index it plays are read from
        // AppConfig, which onIndexChanged sets.
        Intent intent = new Intent(getActivity(), PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        getActivity().startService(intent);
    }

    private void loadSongs() {
        if (apiHelper.isNetworkAvailable()) {
            new FavouriteFetchTask(
                    new ListCallback() {
                        @Override
                        public void onStart() {
                            // The full-screen spinner is shown only for the first load; later
                            // pages load while the list stays visible.
                            if (songs.size() == 0) {
                                emptyLayout.setVisibility(View.GONE);
                                latestList.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onListLoaded(String success, String msg, String dataType, ArrayList<Station> arrayList) {
                            // A null activity means the fragment is detached, so the result is
                            // dropped without touching views.
                            if (getActivity() != null) {
                                if (success.equals("1")) {
                                    // A success flag of "1" with message "-1" is treated as
                                    // unauthorized access and shown as a dialog.
                                    if (msg.equals("-1")){
                                        apiHelper.showErrorDialog(getString(R.string.error_unauth_access), dataType);
                                    } else {
                                        if (arrayList.size() != 0) {
                                            songs.addAll(arrayList);
                                            // When this list already feeds the player queue and
                                            // this is a paging load, the queue is replaced with
                                            // the longer list and a sticky event is posted so bus
                                            // subscribers, including ones registering later,
                                            // receive it.
                                            if (refreshing && AppConfig.queueSource.equals(listType)) {
                                                AppConfig.songs.clear();
                                                AppConfig.songs.addAll(songs);
                                                try {
                                                    EventBusHolder.getBus().postSticky(new Category2("", "", null));
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                            // For example, after page 1 returns songs the next
                                            // request asks for page 2.
                                            page = page + 1;
                                            setupAdapter();
                                        } else {
                                            noData = true;
                                            errorMessage = getString(R.string.err_no_songs_found);
                                            updateEmptyState();
                                        }
                                    }
                                } else {
                                    errorMessage = getString(R.string.err_server);
                                    updateEmptyState();
                                }
                                // The spinner is hidden and the loading guard released for every
                                // outcome while the fragment is attached.
                                progressBar.setVisibility(View.GONE);
                                loading = false;
                            }
                        }
                    },apiHelper.getApiRequest("get_favourite_post",page,"", "", "","song", "", "", "", "", "", "", "", "", "", AppConfig.userId, "", null)).execute();
        } else {
            // Without a network no request is made; clearing loading lets a later scroll or retry
            // try again.
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loading = false;
        }
    }

    private void setupAdapter() {
        // The first successful load creates the adapter, shows the list and asks for ads; later
        // loads only notify, because the adapter holds the same songs list.
        if (!refreshing) {
            adapter = new SongAdapter(getActivity(), songs, new IndexCallback() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onIndexChanged(int index) {
                    // Runs when a row is chosen: if the queue came from another list, it is
                    // rebuilt from these songs and flagged as changed before the index is set and
                    // the click handed to ApiHelper.
                    AppConfig.onlineMode = true;
                    if (!AppConfig.queueSource.equals(listType)) {
                        AppConfig.songs.clear();
                        AppConfig.songs.addAll(songs);
                        AppConfig.queueSource = listType;
                        AppConfig.queueChanged = true;
                    }
                    AppConfig.currentIndex = index;
                    apiHelper.handleItemClick(index, "");
                }
            }, "online");
            latestList.setAdapter(adapter);
            updateEmptyState();
            loadAds();
        }  else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means bus events are delivered only
        // while the fragment is started.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHolder.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Refreshes rows on a sticky Album event, then removes that event so it is not delivered again
     * on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(Album album) {
        try {
            // The adapter is null until the first page loads, so the exception is caught and
            // printed.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusHolder.getBus().removeStickyEvent(album);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items before inflating the search menu so only this fragment's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Filters the adapter as the query text changes; submitting returns false so SearchView's
     * default handling applies.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            if (adapter != null) {
                // Filtering runs only while the search view is expanded.
                if (!searchView.isIconified()){
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
    };

    @SuppressLint("InflateParams")
    public void updateEmptyState() {
        if (songs.size() > 0) {
            latestList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            latestList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Old error views are removed so repeated calls do not stack layouts.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = null;
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                dialogView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                dialogView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                dialogView = inflater.inflate(R.layout.layout_err_server, null);
            }

            ((TextView) dialogView.findViewById(R.id.tv_empty_msg)).setText(errorMessage);

            // Retry reruns the license check, which reloads songs once verified.
            dialogView.findViewById(R.id.btn_empty_try).setOnClickListener(this::onRetryClick);

            dialogView.findViewById(R.id.btn_empty_downloads).setOnClickListener(this::openDownloads);

            dialogView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(this::openOfflineMusic);

            emptyLayout.addView(dialogView);
        }
    }

    private void onRetryClick(View v) {
        licenseChecker.checkLicense("");
    }

    private void openDownloads(View v) {
        Intent intent = new Intent(getActivity(), DownloadActivity.class);
        startActivity(intent);
    }

    private void openOfflineMusic(View v) {
        Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
        startActivity(intent);
    }
}
