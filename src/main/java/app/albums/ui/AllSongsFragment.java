/*
 * Shows a paged list of server songs: a license check runs first, each verified check loads one
 * page through FavouriteFetchTask, and scrolling near the end loads the next page into the same
 * list. The songs list, the page number and the loading flags are shared by the load callback, the
 * scroll listener and setupAdapter. Tapping a song copies the list into the shared play queue in
 * AppConfig before the player service is told to play, and failures swap the list for an error
 * view whose retry starts a new license check.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SongAdapter;
import app.core.asynctask.FavouriteFetchTask;
import app.callbacks.IndexCallback;
import app.callbacks.ListCallback;
import app.ui.config.AppConfig;
import app.albums.helper.ApiHelper;
import app.model.Category2;
import app.model.Station;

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
import okhttp3.RequestBody;

public class AllSongsFragment extends Fragment {

    protected ApiHelper apiHelper;
    private SongAdapter songAdapter;
    private CircularProgressBar loadingBar;
    private FrameLayout emptyContainer;
    private RecyclerView songList;
    /**
     * Holds every page loaded so far and is the same list the adapter shows.
     */
    private ArrayList<Station> songs;
    /**
     * Set once a page comes back empty, which stops further scroll loads.
     */
    private Boolean endReached = false;
    /**
     * False until the first scroll-triggered load; it decides between creating the adapter and
     * just notifying it.
     */
    private Boolean isAppending = false;
    /**
     * Set only by the scroll listener and cleared when a response arrives, so the listener starts
     * one load at a time.
     */
    private Boolean isLoading = false;
    /**
     * The next page to request; it advances only after a non-empty page.
     */
    private int page = 1;
    /**
     * Compared with AppConfig.queueSource to tell whether the playing queue came from this list.
     */
    protected String sortKey = "all_songs";
    /**
     * Picks the error layout in showEmptyState by matching one of three resource strings.
     */
    private String errorMessage;
    private LicenseChecker licenseChecker;

    private void playSong(int position, String type) {
        // The song to play is already in AppConfig.currentIndex, set by the adapter callback
        // before this runs.
        Intent intent = new Intent(getActivity(), PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        getActivity().startService(intent);
    }

    private void loadSongs() {
        if (apiHelper.isNetworkAvailable()) {
            new FavouriteFetchTask(new ListCallback() {
                @Override
                public void onStart() {
                    // The spinner shows only while nothing is listed, so loading later pages keeps
                    // the list visible.
                    if (songs.size()==0) {
                        emptyContainer.setVisibility(View.GONE);
                        songList.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onListLoaded(String status, String verifyStatus, String message, ArrayList<Station> arrayList) {
                    if (getActivity() != null) {
                        if (!status.equals("1")) {
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        } else if (verifyStatus.equals("-1") || verifyStatus.equals("-2")) {
                            // -2 gets the account dialog that logs out, and -1 gets an
                            // unauthorized-access dialog; in both cases the list and page stay as
                            // they were.
                            if (verifyStatus.equals("-2")) {
                                apiHelper.handleAccountError(message);
                            } else {
                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else if (arrayList.size()!=0) {
                            songs.addAll(arrayList);
                            // When this list is already the playing queue, the queue is replaced
                            // with the whole grown list, and a sticky event with an empty
                            // Category2 is posted on the shared bus.
                            if (isAppending && AppConfig.queueSource.equals(sortKey)) {
                                AppConfig.songs.clear();
                                AppConfig.songs.addAll(songs);
                                EventBusHolder.getBus().postSticky(new Category2("", "", null));
                            }
                            page+=1;
                            setupAdapter();
                        } else {
                            // An empty page ends paging; showEmptyState still shows the list if
                            // earlier pages loaded.
                            endReached = true;
                            errorMessage = getString(R.string.err_no_songs_found);
                            showEmptyState();
                        }
                        loadingBar.setVisibility(View.GONE);
                        isLoading = false;
                    }
                }
            }, songRequest(page)).execute();
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            isLoading = false;
        }
    }

    protected RequestBody songRequest(int page) {
        // Only the method name, page and user id are filled; every other field is sent empty.
        return apiHelper.getApiRequest("all_songs", page,"","","",
                "","","","","","","","","","",
                AppConfig.userId,"",  null);
    }

    private void setupAdapter() {
        // The first load creates the adapter; later pages only notify it, since it shares the
        // songs list.
        if (!isAppending) {
            songAdapter = new SongAdapter(getActivity(), songs, new IndexCallback() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onIndexChanged(int position) {
                    AppConfig.onlineMode = true;
                    // The queue is copied only when switching to this list; tapping within the
                    // current queue only moves the index.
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
            // Called here to show the list and hide the empty container.
            showEmptyState();
        } else {
            songAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    public void showEmptyState() {
        // With songs listed, the error view is not needed, whatever errorMessage holds.
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        songList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emptyContainer.removeAllViews();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = null;
        // errorMessage must equal one of the three strings, since each branch inflates a different
        // layout.
        if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
            addView = layoutInflater.inflate(R.layout.layout_err_nodata, null);
        } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
            addView = layoutInflater.inflate(R.layout.layout_err_internet, null);
        } else if (errorMessage.equals(getString(R.string.err_server))) {
            addView = layoutInflater.inflate(R.layout.layout_err_server, null);
        }
        ((TextView) addView.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
        // Retry runs the license check again, which loads the current page once it is verified.
        addView.findViewById(R.id.btn_empty_try).setOnClickListener(v -> licenseChecker.checkLicense(""));
        addView.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> startActivity(new Intent(getActivity(), DownloadActivity.class)));
        addView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(v -> startActivity(new Intent(getActivity(), OfflineMusicActivity.class)));
        emptyContainer.addView(addView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);

        // Item clicks passed to apiHelper.handleItemClick end in playSong.
        apiHelper = new ApiHelper(getActivity(), (position, type) -> playSong(position, type));
        licenseChecker = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean isValid, String msg, String packageName, String order_id) {
            }

            @Override
            public void onLicenseVerified(String status) {
                // Every verified check loads the current page, so retries resume where paging
                // stopped.
                loadSongs();
            }
        });

        songs = new ArrayList<>();

        loadingBar = v.findViewById(R.id.pb_latest);
        emptyContainer = v.findViewById(R.id.fl_empty);
        songList = v.findViewById(R.id.rv_latest);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        songList.setLayoutManager(llManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);
        songList.addOnScrollListener(new EndlessScrollListener(llManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                if (!endReached && !isLoading) {
                    isLoading = true;
                    // Posting with zero delay runs the load after the scroll callback returns, on
                    // the thread that created the Handler.
                    new Handler().postDelayed(() -> {
                        isAppending = true;
                        loadSongs();
                    }, 0);
                }
            }
        });

        // The first page is requested only once the license is verified.
        licenseChecker.checkLicense("");

        return v;
    }
}
