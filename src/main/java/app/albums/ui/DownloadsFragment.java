/*
 * Lists songs whose downloaded files exist on external storage, with search filtering and an empty
 * state that points to offline music. A background task matches files in the app's temp folder
 * against the download records in the database and fills the songs list. The task then builds the
 * adapter on the main thread. Tapping a song loads the list into the shared AppConfig queue before
 * handing the click to ApiHelper. While the fragment is started, it listens on the event bus for a
 * sticky Album event that refreshes the rows.
 */
package app.albums.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import app.ui.adapter.OfflineSongsAdapter;
import app.callbacks.IndexCallback;
import app.model.Album;
import app.ui.config.AppConfig;
import app.model.Station;
import app.core.database.DbHelper;
import app.albums.helper.ApiHelper;

import java.io.File;
import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.utils.EventBusHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment representing a list of downloaded songs.
 */
public class DownloadsFragment extends Fragment {

    private String emptyMessage = "";
    /**
     * Queue source marker; it lets a tap tell whether AppConfig's queue already came from this
     * screen.
     */
    private final String downloadsKey = "download";
    private DbHelper songStore;
    private OfflineSongsAdapter adapter;
    private RecyclerView songList;
    /**
     * Filled only by loadDownloadedSongs, and only with records that have a matching file on disk.
     */
    private ArrayList<Station> songs;
    private FrameLayout emptyView;
    private ProgressBar progressBar;
    private ApiHelper controller;
    private SearchView searchView;

    public DownloadsFragment() {
        // Required empty public constructor
    }

    /**
     * Registered with ApiHelper as the click callback; it sends the play action to PlayerService.
     */
    private void playSong(int position, String tag) {
        Intent intent = new Intent(getActivity(), PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        getActivity().startService(intent);
    }

    /**
     * Filters only while the search view is expanded and the adapter exists; submit returns false
     * to keep the default behaviour.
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

    private void onOfflineMusicClick(View view) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_song_by_cat, container, false);

        songStore = new DbHelper(getActivity());
        controller = new ApiHelper(getActivity(), this::playSong);

        emptyMessage = getString(R.string.err_no_songs_found);

        songs = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_song_by_cat);
        emptyView = rootView.findViewById(R.id.fl_empty);
        songList = rootView.findViewById(R.id.rv_song_by_cat);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        songList.setLayoutManager(layoutManager);

        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        new LoadSongsTask().execute();

        setHasOptionsMenu(true);

        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    class LoadSongsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Cleared before each load so a rerun does not duplicate entries.
            songs.clear();
            emptyView.setVisibility(View.GONE);
            songList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Runs off the main thread because it reads the database and lists a directory.
            loadDownloadedSongs();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Skipped when the fragment has lost its activity, since the adapter and empty layout
            // need a context.
            if(getActivity() != null) {
                setupAdapter();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void loadDownloadedSongs() {
        try {
            ArrayList<Station> arrayList = songStore.getDownloads();

            // The folder is <external storage>/<app name>/temp; when it is missing or unreadable,
            // listFiles returns null and no songs are added.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "temp");
            File[] files = dir.listFiles();

            if (files != null) {
                for (File fl : files) {
                    for (int k = 0; k < arrayList.size(); k++) {
                        // A file matches a record when its name contains that record's
                        // getLastPlayed value. Only the first matching record is taken for each
                        // file, so a file never yields two entries.
                        if (new File(fl.getAbsolutePath()).getName().contains(arrayList.get(k).getLastPlayed())) {

                            Station station = arrayList.get(k);
                            // The record's description is overwritten with the file's absolute
                            // path, giving each row its local file location.
                            station.setDescription(fl.getAbsolutePath());

                            songs.add(station);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading leaves songs with whatever was gathered so far, and the
            // empty state covers a list with no entries.
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        adapter = new OfflineSongsAdapter(getActivity(), songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                AppConfig.onlineMode = false;
                // The global queue is rebuilt only when it came from another source or holds
                // different songs. queueChanged is set only on rebuild, so repeated taps on the
                // same list keep the existing queue.
                if (!AppConfig.queueSource.equals(downloadsKey) || !AppConfig.songs.equals(songs)) {
                    AppConfig.songs.clear();
                    AppConfig.songs.addAll(songs);
                    AppConfig.queueSource = downloadsKey;
                    AppConfig.queueChanged = true;
                }
                // The tapped position indexes into the queue, which equals this songs list at this
                // point.
                AppConfig.currentIndex = position;
                controller.handleItemClick(position, "");
            }
            @Override
            public void onFinished() {
            }
        }, "downloads");
        songList.setAdapter(adapter);
        updateEmptyState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while stopped are not
        // delivered to this fragment.
        EventBusHolder.getBus().register(this);
    }
    @Override
    public void onStop() {
        EventBusHolder.getBus().unregister(this);
        super.onStop();
    }

    public void updateEmptyState() {
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            songList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Any previous empty layout is removed first so repeated calls do not stack views.
            emptyView.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayout = inflater.inflate(R.layout.layout_err_nodata, null);

            TextView emptyText = emptyLayout.findViewById(R.id.tv_empty_msg);
            emptyText.setText(emptyMessage);

            // Retry and downloads buttons are hidden here; only the offline music button remains
            // active.
            emptyLayout.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyLayout.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);
            emptyLayout.findViewById(R.id.btn_empty_music_lib).setOnClickListener(this::onOfflineMusicClick);

            emptyView.addView(emptyLayout);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(Album event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Removing the sticky event after handling stops it from being redelivered when the
        // fragment registers again in onStart.
        EventBusHolder.getBus().removeStickyEvent(event);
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
