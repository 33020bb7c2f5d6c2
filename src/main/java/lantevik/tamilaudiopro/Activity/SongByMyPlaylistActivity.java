/*
 * Lists the songs of a locally stored playlist, in an online or an offline form, and starts
 * playback from it. onCreate reads the playlist item and the "online" flag and sets up the views.
 * onResume reloads the songs from DbHelper each time the screen comes back, so songs added on the
 * add-songs screen appear. It then attaches SongAdapter or OfflineSongsAdapter depending on the
 * flag. Tapping a row copies the list into the AppConfig queue under "myplaylist" plus the
 * playlist title. Offline playlists also get a menu item that opens Add2OfflinePlaylistActivity.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import app.core.database.DbHelper;
import app.model.Category2;
import app.model.Station;
import app.ui.adapter.OfflineSongsAdapter;
import app.ui.adapter.SongAdapter;
import app.ui.config.AppConfig;

import java.util.ArrayList;
import java.util.Objects;

public class SongByMyPlaylistActivity extends BaseActivity {

    private final ArrayList<Station> songs = new ArrayList<>();
    /**
     * getTitle() is used as the database key and intent id, and getSubtitle() as the toolbar
     * title.
     */
    private Category2 playlist;
    /**
     * Defaults to true when the intent has no "online" extra.
     */
    private boolean online;
    private DbHelper database;
    /**
     * Used here only to start playback for a tapped row.
     */
    private ApiHelper playbackController;
    private RecyclerView recyclerView;
    /**
     * A plain TextView added to fl_empty and shown or hidden by song count.
     */
    private TextView emptyView;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_cat, contentFrameLayout);

        playlist = (Category2) getIntent().getSerializableExtra("item");
        online = getIntent().getBooleanExtra("online", true);

        toolbar.setTitle(playlist.getSubtitle());
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        if (AppConfig.nightMode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        database = new DbHelper(this);
        playbackController = new ApiHelper(this, this::playSong);
        // The spinner is hidden at once because the songs come from the local database in
        // onResume, not from a request.
        findViewById(R.id.pb_song_by_cat).setVisibility(View.GONE);
        emptyView = new TextView(this);
        emptyView.setText(getString(R.string.err_no_songs_found));
        ((FrameLayout) findViewById(R.id.fl_empty)).addView(emptyView);
        recyclerView = findViewById(R.id.rv_song_by_cat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that each resume does not append a second copy of the playlist.
        songs.clear();
        songs.addAll(database.getPlaylistSongs(playlist.getTitle(), online));
        IndexCallback listener = new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                AppConfig.onlineMode = online;
                // The queue is replaced when it came from another source or when its contents
                // differ. The content check matters because the same playlist can change between
                // visits: with one song removed, the lists are no longer equal and the queue is
                // rebuilt.
                if (!AppConfig.queueSource.equals("myplaylist" + playlist.getTitle()) || !AppConfig.songs.equals(songs)) {
                    AppConfig.songs.clear();
                    AppConfig.songs.addAll(songs);
                    AppConfig.queueSource = "myplaylist" + playlist.getTitle();
                    AppConfig.queueChanged = true;
                }
                AppConfig.currentIndex = position;
                playbackController.handleItemClick(position, "");
            }

            @Override
            public void onFinished() {
                // Shows the empty message when the adapter reports that it has finished.
                emptyView.setVisibility(View.VISIBLE);
            }
        };
        // A new adapter is built on every resume because the list was just reloaded; both kinds
        // receive the playlist title as their id.
        if (online) {
            SongAdapter adapter = new SongAdapter(this, songs, listener, "playlist");
            adapter.setPlaylistId(playlist.getTitle());
            recyclerView.setAdapter(adapter);
        } else {
            OfflineSongsAdapter adapter = new OfflineSongsAdapter(this, songs, listener, getString(R.string.playlist));
            adapter.setPlaylistId(playlist.getTitle());
            recyclerView.setAdapter(adapter);
        }
        emptyView.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void playSong(int position, String message) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only offline playlists get the add-songs item; its id Menu.FIRST is matched in
        // onOptionsItemSelected.
        if (!online) {
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.add_songs);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            Intent intent = new Intent(this, Add2OfflinePlaylistActivity.class);
            // The playlist title serves as the "pid" id that the add screen uses.
            intent.putExtra("pid", playlist.getTitle());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
