/*
 * Music library screen with three tabs: songs read from the device MediaStore, an albums fragment,
 * and offline playlists from DbHelper. Tapping a song loads this list into AppConfig's shared
 * queue when another screen filled it last, sets the index and passes the click to ApiHelper,
 * which was given playSong as its callback; playSong starts PlayerService with ACTION_PLAY. Songs
 * load once storage permission is granted, playlists reload on resume and when their tab is shown,
 * and the search view filters the songs adapter.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.albums.helper.ApiHelper;
import app.albums.ui.AlbumsFragment2;
import app.callbacks.IndexCallback;
import app.core.database.DbHelper;
import app.model.Category2;
import app.model.Station;
import app.ui.TabStyler;
import app.ui.adapter.OfflineSongsAdapter;
import app.ui.adapter.PlaylistAdapter;
import app.ui.config.AppConfig;

import java.util.ArrayList;
import java.util.Objects;

public class OfflineMusicActivity extends BaseActivity {

    /**
     * Tag written to AppConfig.queueSource so repeated taps here reuse the queue instead of
     * copying the list again.
     */
    private final String contentType = "offline_songs";
    private final ArrayList<Station> songs = new ArrayList<>();
    private final ArrayList<Category2> playlists = new ArrayList<>();
    private OfflineSongsAdapter songAdapter;
    private PlaylistAdapter playlistAdapter;
    private ApiHelper playbackController;
    private DbHelper database;
    private AlbumsFragment2 albumsFragment;
    private View songsLayout, albumsLayout;
    private RecyclerView songList, playlistView;
    private SearchView searchView;

    /**
     * Queries music entries only, optionally limited to one album, sorted by title; albumId null
     * means every song.
     */
    public static ArrayList<Station> loadDeviceSongs(Context context, String albumId) {
        ArrayList<Station> list = new ArrayList<>();
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] args = null;
        if (albumId != null) {
            selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
            args = new String[]{albumId};
        }
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String album = cursor.getString(4);
                // Arguments follow the order DbHelper passes to this constructor, so the file path
                // lands in the description slot that PlayerService plays, the album id in website
                // and phone (phone is what DbHelper.getPlaylists uses as artwork when it is all
                // digits), and the title in country, which PlayerService shows as the notification
                // title.
                list.add(new Station(cursor.getString(0), "", "", cursor.getString(2), cursor.getString(3),
                        album, album, cursor.getString(1), "", "", "0", "0", "0", false));
            }
            cursor.close();
        }
        return list;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context with ViewPump routes view inflation in this activity through
        // that library's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        // The screen's layout is inflated into content_frame rather than set with setContentView.
        getLayoutInflater().inflate(R.layout.activity_offline_music, contentFrameLayout);

        toolbar.setTitle(getString(R.string.title_music_library));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Picks the back-arrow drawable to match night or day mode.
        if (AppConfig.nightMode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        playbackController = new ApiHelper(this, this::playSong);
        database = new DbHelper(this);
        songsLayout = findViewById(R.id.fl_offline_songs);
        albumsLayout = findViewById(R.id.fl_offline_albums);
        // The progress bar is hidden at once because device songs are read synchronously in
        // loadSongs.
        findViewById(R.id.pb_song_by_cat).setVisibility(View.GONE);

        songList = findViewById(R.id.rv_song_by_cat);
        songList.setLayoutManager(new LinearLayoutManager(this));
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        playlistView = findViewById(R.id.rv_offline_playlists);
        playlistView.setLayoutManager(new GridLayoutManager(this, 2));
        playlistView.setItemAnimator(new DefaultItemAnimator());
        // Opens the tapped playlist with online set to false, so the next screen works on offline
        // playlist rows.
        playlistAdapter = new PlaylistAdapter(this, playlists, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                Intent intent = new Intent(OfflineMusicActivity.this, SongByMyPlaylistActivity.class);
                intent.putExtra("item", playlistAdapter.getItem(position));
                intent.putExtra("online", false);
                startActivity(intent);
            }

            @Override
            public void onFinished() {
            }
        }, false);
        playlistView.setAdapter(playlistAdapter);

        // The fragment starts with its menu hidden; showSection makes it visible only while the
        // albums tab is selected.
        albumsFragment = AlbumsFragment2.newInstance();
        albumsFragment.setMenuVisibility(false);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_offline_albums, albumsFragment).commit();

        TabLayout tabLayout = findViewById(R.id.tab_offline_music);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.songs)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.albums)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_offline_playlists)));
        TabStyler.styleTabs(this, tabLayout);
        // Tab positions map to sections in showSection: 0 songs, 1 albums, 2 playlists.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // When checkStoragePermission returns false, songs are loaded later by
        // onRequestPermissionsResult for request code 1.
        if (checkStoragePermission()) {
            loadSongs();
        }
    }

    private void showSection(int position) {
        // Exactly one of the three sections is visible for any position from 0 to 2.
        songsLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        albumsLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        playlistView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        albumsFragment.setMenuVisibility(position == 1);
        if (position == 1) {
            // Tells the fragment it is visible now that the albums tab is shown.
            albumsFragment.setUserVisibleHint(true);
        } else if (position == 2) {
            loadPlaylists();
        }
        // Rebuilds the options menu so it matches the section now shown.
        invalidateOptionsMenu();
    }

    /**
     * Rebuilds the list and a new adapter each time, so a call after the permission grant replaces
     * the earlier empty state.
     */
    private void loadSongs() {
        songs.clear();
        songs.addAll(loadDeviceSongs(this, null));
        songAdapter = new OfflineSongsAdapter(this, songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                AppConfig.onlineMode = false;
                // Copies the list into the shared queue only when a different screen filled it
                // last; queueChanged marks that the queue was replaced. The tapped position then
                // indexes that queue.
                if (!AppConfig.queueSource.equals(contentType)) {
                    AppConfig.songs.clear();
                    AppConfig.songs.addAll(songs);
                    AppConfig.queueSource = contentType;
                    AppConfig.queueChanged = true;
                }
                AppConfig.currentIndex = position;
                playbackController.handleItemClick(position, "");
            }

            @Override
            public void onFinished() {
            }
        }, getString(R.string.songs));
        songList.setAdapter(songAdapter);

        FrameLayout emptyLayout = findViewById(R.id.fl_empty);
        // The old message is removed first so repeated loads never stack several empty notices.
        emptyLayout.removeAllViews();
        if (songs.size() == 0) {
            TextView empty = new TextView(this);
            empty.setText(getString(R.string.err_no_songs_found));
            emptyLayout.addView(empty);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads playlists on every resume so ones created on other screens appear.
        loadPlaylists();
    }

    private void loadPlaylists() {
        playlists.clear();
        playlists.addAll(database.getPlaylists(false));
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first result is checked.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * position and message are not needed because PlayerService reads the song from
     * AppConfig.currentIndex.
     */
    private void playSong(int position, String message) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        return super.onCreateOptionsMenu(menu);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String text) {
            // Filters only while the search view is expanded, and only after songs have loaded.
            if (songAdapter != null && !searchView.isIconified()) {
                songAdapter.getFilter().filter(text);
                songAdapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the SearchView perform its default submit action.
            return false;
        }
    };
}
