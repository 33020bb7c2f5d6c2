/*
 * Shows recently played songs from the local database as a vertical list, without any network
 * request. loadSongs refills the songs list, attaches a new SongAdapter and updates the empty
 * state; it runs from onCreateView and again from the empty screen's retry button. Selecting a
 * song copies the whole list into AppConfig as the play queue tagged "recent" and records the
 * index. It then passes the position to ApiHelper, which was built with playSong as its handler,
 * and playSong sends a play action to PlayerService.
 */
package app.albums.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import app.callbacks.IndexCallback;
import app.core.database.DbHelper;
import app.ui.config.AppConfig;
import app.albums.helper.ApiHelper;
import app.model.Station;

import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;

public class RecentlyPlayedFragment extends Fragment {

    private ApiHelper apiHelper;
    private DbHelper dbHelper;
    private CircularProgressBar loadingBar;
    private FrameLayout emptyContainer;
    private RecyclerView songList;
    private ArrayList<Station> songs;
    /**
     * Written to AppConfig.queueSource when playback starts from this list.
     */
    private final String sortKey = "recent";

    /**
     * Sends only the play action; the song to play is taken from the queue and index already
     * stored in AppConfig by onIndexChanged, so position and type are not read.
     */
    private void playSong(int position, String type) {
        Intent intent = new Intent(getActivity(), PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        getActivity().startService(intent);
    }

    private void loadSongs() {
        // Cleared before refilling so a retry does not duplicate entries. It holds at most
        // AppConfig.recentSongsLimit songs from DbHelper.
        songs.clear();
        songs.addAll(dbHelper.getRecentSongs(true, AppConfig.recentSongsLimit));
        songList.setAdapter(new SongAdapter(getActivity(), songs, new IndexCallback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onIndexChanged(int position) {
                // The queue, its source, queueChanged and currentIndex are all written before
                // handleItemClick, because the play request that follows carries no song data of
                // its own.
                AppConfig.onlineMode = true;
                AppConfig.songs.clear();
                AppConfig.songs.addAll(songs);
                AppConfig.queueSource = sortKey;
                AppConfig.queueChanged = true;
                AppConfig.currentIndex = position;
                apiHelper.handleItemClick(position, "");
            }
        }, "online"));
        loadingBar.setVisibility(View.GONE);
        // Called after every reload so that the list or the no-songs message matches the fresh
        // contents.
        showEmptyState();
    }

    @SuppressLint("InflateParams")
    public void showEmptyState() {
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        songList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.layout_err_nodata, null);
        ((TextView) addView.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_songs_found));
        addView.findViewById(R.id.btn_empty_try).setOnClickListener(v -> loadSongs());
        addView.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> startActivity(new Intent(getActivity(), DownloadActivity.class)));
        addView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(v -> startActivity(new Intent(getActivity(), OfflineMusicActivity.class)));
        emptyContainer.addView(addView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);

        apiHelper = new ApiHelper(getActivity(), (position, type) -> playSong(position, type));
        dbHelper = new DbHelper(getActivity());
        songs = new ArrayList<>();

        loadingBar = v.findViewById(R.id.pb_latest);
        emptyContainer = v.findViewById(R.id.fl_empty);
        songList = v.findViewById(R.id.rv_latest);
        songList.setLayoutManager(new LinearLayoutManager(getActivity()));
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        loadSongs();

        return v;
    }
}
