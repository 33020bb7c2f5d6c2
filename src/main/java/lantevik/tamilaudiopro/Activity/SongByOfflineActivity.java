/*
 * Lists the device songs of one offline album, identified by the intent's id, and plays a tapped
 * song. A tap loads the album's songs into the shared AppConfig queue, unless that queue already
 * came from this album. It then sets the current index and goes through ApiHelper, whose callback,
 * playSong, starts PlayerService with a play action.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.albums.helper.ApiHelper;
import app.callbacks.IndexCallback;
import app.model.Station;
import app.ui.adapter.OfflineSongsAdapter;
import app.ui.config.AppConfig;

import java.util.ArrayList;
import java.util.Objects;

public class SongByOfflineActivity extends BaseActivity {

    private ArrayList<Station> songs;
    private ApiHelper playbackController;
    private String queueKey;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the existing content_frame view instead of replacing the
        // activity's whole content.
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_cat, contentFrameLayout);

        String albumId = getIntent().getStringExtra("id");
        // Identifies this album's queue; for example, id "12" gives "offline_album12". It is
        // compared against AppConfig.queueSource so that the queue is not reloaded needlessly.
        queueKey = "offline_album" + albumId;

        toolbar.setTitle(getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The up-arrow drawable is chosen according to the theme mode.
        if (AppConfig.nightMode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        playbackController = new ApiHelper(this, this::playSong);
        songs = OfflineMusicActivity.loadDeviceSongs(this, albumId);

        // The songs were loaded synchronously above, so the progress bar is hidden straight away.
        findViewById(R.id.pb_song_by_cat).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rv_song_by_cat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OfflineSongsAdapter songAdapter = new OfflineSongsAdapter(this, songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                // Marks playback as local before the queue and index are updated.
                AppConfig.onlineMode = false;
                // The queue is replaced, and flagged as changed, only when it came from a
                // different source. Tapping again within the same album just moves the index.
                if (!AppConfig.queueSource.equals(queueKey)) {
                    AppConfig.songs.clear();
                    AppConfig.songs.addAll(songs);
                    AppConfig.queueSource = queueKey;
                    AppConfig.queueChanged = true;
                }
                AppConfig.currentIndex = position;
                playbackController.handleItemClick(position, "");
            }

            @Override
            public void onFinished() {
            }
        }, getIntent().getStringExtra("type"));
        recyclerView.setAdapter(songAdapter);

        // An empty album shows a message in the empty-state frame; the list stays attached but
        // empty.
        if (songs.size() == 0) {
            TextView empty = new TextView(this);
            empty.setText(getString(R.string.err_no_songs_found));
            ((FrameLayout) findViewById(R.id.fl_empty)).addView(empty);
        }
    }

    /**
     * Position and message are not used here; the queue and index were already written into
     * AppConfig before the click reached ApiHelper.
     */
    private void playSong(int position, String message) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        startService(intent);
    }
}
