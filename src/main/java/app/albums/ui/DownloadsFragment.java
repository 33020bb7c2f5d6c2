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
import app.albums.config.AppConfig;
import app.model.Station;
import app.albums.db.DbHelper;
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
    private final String downloadsKey = "download";
    private DbHelper songStore;
    private OfflineSongsAdapter adapter;
    private RecyclerView songList;
    private ArrayList<Station> songs;
    private FrameLayout emptyView;
    private ProgressBar progressBar;
    private ApiHelper controller;
    private SearchView searchView;

    public DownloadsFragment() {
        // Required empty public constructor
    }

    private void playSong(int position, String tag) {
        Intent intent = new Intent(k(), PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        k().startService(intent);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean a(String query) {
            if (adapter != null && !searchView.L()) {
                adapter.getFilter().filter(query);
                adapter.h();
            }
            return true;
        }

        @Override
        public boolean b(String newText) {
            return false;
        }
    };

    private void onOfflineMusicClick(View view) {
        startActivity(new Intent(k(), OfflineMusicActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_song_by_cat, container, false);

        songStore = new DbHelper(k());
        controller = new ApiHelper(k(), this::playSong);

        emptyMessage = getString(R.string.err_no_songs_found);

        songs = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_song_by_cat);
        emptyView = rootView.findViewById(R.id.fl_empty);
        songList = rootView.findViewById(R.id.rv_song_by_cat);

        LinearLayoutManager layoutManager = new LinearLayoutManager(k());
        songList.setLayoutManager(layoutManager);

        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        new LoadSongsTask().execute();

        z1(true);

        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    class LoadSongsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            songs.clear();
            emptyView.setVisibility(View.GONE);
            songList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            loadDownloadedSongs();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if(k() != null) {
                setupAdapter();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void loadDownloadedSongs() {
        try {
            ArrayList<Station> arrayList = songStore.getDownloads();

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "temp");
            File[] files = dir.listFiles();

            if (files != null) {
                for (File fl : files) {
                    for (int k = 0; k < arrayList.size(); k++) {
                        if (new File(fl.getAbsolutePath()).getName().contains(arrayList.get(k).getLastPlayed())) {

                            Station station = arrayList.get(k);
                            station.setDescription(fl.getAbsolutePath());

                            songs.add(station);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        adapter = new OfflineSongsAdapter(k(), songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                AppConfig.isOnline = false;
                if (!AppConfig.playlistSource.equals(downloadsKey)) {
                    AppConfig.playlist.clear();
                    AppConfig.playlist.addAll(songs);
                    AppConfig.playlistSource = downloadsKey;
                    AppConfig.isNewPlaylist = true;
                }
                AppConfig.playPos = position;
                controller.performClick(position, "");
            }
            @Override
            public void onFinished() {
            }
        }, "downloads");
        songList.setAdapter(adapter);
        updateEmptyState();
    }

    @Override
    public void N0() {
        super.N0();
        EventBusHolder.getBus().p(this);
    }
    @Override
    public void O0() {
        EventBusHolder.getBus().s(this);
        super.O0();
    }

    public void updateEmptyState() {
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            songList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) t().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayout = inflater.inflate(R.layout.layout_err_nodata, null);

            TextView emptyText = emptyLayout.findViewById(R.id.tv_empty_msg);
            emptyText.setText(emptyMessage);

            emptyLayout.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyLayout.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);
            emptyLayout.findViewById(R.id.btn_empty_music_lib).setOnClickListener(this::onOfflineMusicClick);

            emptyView.addView(emptyLayout);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(Album event) {
        if (adapter != null) {
            adapter.h();
        }
        EventBusHolder.getBus().q(event);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

}
