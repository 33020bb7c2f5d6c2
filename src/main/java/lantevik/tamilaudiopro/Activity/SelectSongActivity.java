/*
 * Lets the user tick songs from one of three sources and add them to a playlist in the local
 * database. onCreate reads the target playlist id and a source type from the intent. It fills
 * `songs` from recent history, from another stored playlist, or from the loader in
 * OfflineMusicActivity, then hands the list to a selectable adapter. The select-all checkbox and
 * the adapter keep each other in step: ticking the box selects or clears every row, and each row
 * change recomputes the box. The add button copies every selected song into the playlist and
 * closes the screen.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.callbacks.IndexCallback;
import app.core.database.DbHelper;
import app.model.Station;
import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;
import app.ui.adapter.SelectableSongAdapter;
import app.ui.config.AppConfig;

import java.util.ArrayList;
import java.util.Objects;

public class SelectSongActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate and shared with the adapter, which reads rows and selection from
     * this same list.
     */
    private final ArrayList<Station> songs = new ArrayList<>();
    private SelectableSongAdapter adapter;
    private DbHelper database;
    /**
     * Target playlist for addSelected, taken from the "pid" extra.
     */
    private String playlistId;

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the layout inflates
        // with the default theme.
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_song);

        FullscreenHelper.applyFullscreen(this);

        playlistId = getIntent().getStringExtra("pid");
        // "type" both titles the toolbar and picks the song source below, so it must be present;
        // it is dereferenced with equals.
        String type = getIntent().getStringExtra("type");
        database = new DbHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar_select_song);
        toolbar.setTitle(type);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        // The type is matched against localised string resources, so the caller must pass the same
        // resource text.
        if (type.equals(getString(R.string.recent))) {
            for (Station song : database.getRecentSongs(false, AppConfig.recentSongsLimit)) {
                // Recent songs are kept only when getPhone() is made entirely of digits, because
                // matches tests the whole string: "123" passes, "12a" fails.
                if (song.getPhone().matches("\\d+")) {
                    songs.add(song);
                }
            }
        } else if (type.equals(getString(R.string.playlist))) {
            // The source playlist comes from "play_id", which is separate from "pid", the playlist
            // that receives the songs.
            songs.addAll(database.getPlaylistSongs(getIntent().getStringExtra("play_id"), false));
        } else {
            songs.addAll(OfflineMusicActivity.loadDeviceSongs(this, null));
        }

        CheckBox selectAll = findViewById(R.id.cb_select_all);
        RecyclerView recyclerView = findViewById(R.id.rv_select_song);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectableSongAdapter(this, songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                // The box is ticked only when the list is non-empty and every row is selected; the
                // size check keeps an empty list from counting as 0 of 0 selected.
                selectAll.setChecked(songs.size() > 0 && adapter.getSelectedCount() == songs.size());
            }

            @Override
            public void onFinished() {
            }
        });
        recyclerView.setAdapter(adapter);

        // A click listener is used rather than a change listener, so the programmatic setChecked
        // in the callback above does not trigger select-all or clear-all again.
        selectAll.setOnClickListener(v -> adapter.setAllSelected(selectAll.isChecked()));
        findViewById(R.id.btn_select_add).setOnClickListener(v -> addSelected());
    }

    private void addSelected() {
        ArrayList<Station> selected = adapter.getSelectedSongs();
        // With nothing selected, a toast is shown and the screen stays open.
        if (selected.size() == 0) {
            Toast.makeText(this, getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
            return;
        }
        for (Station song : selected) {
            database.addToPlaylist(song, playlistId, false);
        }
        Toast.makeText(this, getString(R.string.playlist_song_added), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
