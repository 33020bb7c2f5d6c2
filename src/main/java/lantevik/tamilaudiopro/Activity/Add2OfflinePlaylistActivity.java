/*
 * Lets the user choose where songs for a playlist come from, forwarding the "pid" extra to
 * SelectSongActivity with a "type" label. The label is songs or recent for the two rows, or
 * playlist for a tap on the two-column grid of stored playlists, where the tapped title also goes
 * in "play_id". The grid is refilled from database.getPlaylists(false) on every return to the
 * screen. When the list is empty, a no-data view with a button to the downloads screen replaces
 * the grid.
 */
package lantevik.tamilaudiopro.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.core.database.DbHelper;
import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;

import app.ui.FullscreenHelper;
import app.ui.RtlHelper;
import app.ui.SecureWindowHelper;
import app.ui.ToolbarStyler;
import app.ui.adapter.PlaylistAdapter;
import app.callbacks.IndexCallback;
import app.model.Category2;

import java.util.ArrayList;
import java.util.Objects;

public class Add2OfflinePlaylistActivity extends AppCompatActivity {

    /**
     * Overwritten in onCreate by the "pid" extra; it becomes null if the launching intent lacks
     * that extra, and is passed unchanged to every picker.
     */
    String playlistId = "";

    ArrayList<Category2> songs;
    PlaylistAdapter adapter;
    /**
     * Set on the first onResume so that only later resumes reload the list that onCreate has just
     * filled.
     */
    Boolean resumed = false;
    FrameLayout emptyLayout;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    DbHelper database;
    ApiHelper playbackController;

    LinearLayout llLocal;
    LinearLayout llRecent;
    RecyclerView recyclerView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_2_off_playlist);

        FullscreenHelper.applyFullscreen(this);

        RtlHelper.applyRtl(this);
        
        SecureWindowHelper.enableSecureFlag(this);

        playlistId = getIntent().getStringExtra("pid");

        database = new DbHelper(this);
        playbackController = new ApiHelper(this);

        toolbar = findViewById(R.id.toolbar_add_2_offplay);
        toolbar.setTitle(getString(R.string.add_songs));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        songs = new ArrayList<>();
        songs.addAll(database.getPlaylists( false));

        emptyLayout = findViewById(R.id.fl_empty);

        llLocal = findViewById(R.id.ll_local);
        llRecent = findViewById(R.id.ll_recent);

        recyclerView = findViewById(R.id.rv_add_2_offplay);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it can skip a full relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        llLocal.setOnClickListener(v -> openSongsPicker(v));
        llRecent.setOnClickListener(v -> openRecentPicker(v));

        // The callback reads songs.get(position) when the tap happens, so the title comes from
        // whatever the list holds after the latest onResume refill.
        adapter = new PlaylistAdapter(this, songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                Intent intent = new Intent(Add2OfflinePlaylistActivity.this, SelectSongActivity.class);
                intent.putExtra("pid", playlistId);
                // The type value is a localized string resource, so the receiving screen has to
                // compare it against the same resource and not a fixed word.
                intent.putExtra("type", getString(R.string.playlist));
                intent.putExtra("play_id", songs.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public void onFinished() {
            }
        }, false);
        recyclerView.setAdapter(adapter);

        // Called after the adapter is set so that the first empty check sees the list loaded
        // above.
        updateEmptyState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openSongsPicker(View v) {
        Intent intent = new Intent(this, SelectSongActivity.class);
        intent.putExtra("pid", playlistId);
        intent.putExtra("type", getString(R.string.songs));
        startActivity(intent);
    }

    private void openRecentPicker(View v) {
        Intent intent = new Intent(this, SelectSongActivity.class);
        intent.putExtra("pid", playlistId);
        intent.putExtra("type", getString(R.string.recent));
        startActivity(intent);
    }

    private void openDownloads(View v) {
        startActivity(new Intent(this, DownloadActivity.class));
    }

    @Override
    protected void onResume() {
        // On later resumes the same list object is cleared and refilled, then notifyDataSetChanged
        // redraws the grid, so playlists added elsewhere appear on return.
        if (resumed) {
            songs.clear();
            songs.addAll(database.getPlaylists(false));
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } else {
            resumed = true;
        }
        super.onResume();
    }

    private void updateEmptyState() {
        // Example: zero playlists hides the grid and shows the no-data view; one or more does the
        // reverse.
        if (songs.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Clearing first stops a second no-data view from stacking up when the list is still
            // empty on a later resume.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because it is attached to emptyLayout a few lines below.
            @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) layout.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_playlist_found));
            // Of the three buttons in the no-data layout, only the downloads button stays visible
            // and active.
            layout.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            layout.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> openDownloads(v));
            layout.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            emptyLayout.addView(layout);
        }
    }

}
