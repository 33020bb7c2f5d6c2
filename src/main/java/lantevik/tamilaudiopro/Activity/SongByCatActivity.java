/*
 * Shows the songs of a category, album, artist, banner or server playlist, taken either from a
 * list passed in the intent or paged from the server. With a "songs" extra the list is complete
 * and no paging happens. Otherwise an endless-scroll listener calls loadSongs, which builds a
 * request from type, id, name and the current page and runs FavouriteFetchTask. Tapping a row
 * publishes this list into the shared AppConfig queue under the key type+id, and later pages are
 * copied into that queue while it still carries the key. updateEmptyState switches between the
 * list and an error panel whose retry button runs loadSongs again.
 */
package lantevik.tamilaudiopro.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.albums.helper.ApiHelper;
import app.callbacks.IndexCallback;
import app.callbacks.ListCallback;
import app.core.asynctask.FavouriteFetchTask;
import app.model.Station;
import app.ui.adapter.SongAdapter;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Objects;

public class SongByCatActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; each loaded page is appended to it.
     */
    private ArrayList<Station> songs;
    private SongAdapter songAdapter;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private ProgressBar progressBar;
    private ApiHelper apiHelper;
    /**
     * queueKey is type concatenated with id, for example "X" and "7" give "X7"; it marks
     * AppConfig.queueSource as belonging to this list.
     */
    private String type, id, name, queueKey;
    /**
     * Text for the empty panel; it is set before each updateEmptyState call that may show the
     * panel.
     */
    private String emptyMessage = "";
    /**
     * Next page to request; starts at 1 and advances only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * isLoading prevents overlapping requests; endReached stops paging after an empty page or a
     * preloaded list.
     */
    private Boolean isLoading = false, endReached = false;
    private SearchView searchView;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout goes into the content frame, and `toolbar` is inherited from
        // BaseActivity.
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_cat, contentFrameLayout);

        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        queueKey = type + id;

        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The up arrow drawable is chosen to match night mode.
        if (AppConfig.nightMode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        // ApiHelper is given playSong as its callback.
        apiHelper = new ApiHelper(this, this::playSong);
        songs = new ArrayList<>();
        progressBar = findViewById(R.id.pb_song_by_cat);
        emptyLayout = findViewById(R.id.fl_empty);
        recyclerView = findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        songAdapter = new SongAdapter(this, songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                // Marks the queue as online. The shared queue is replaced only when it came from
                // another source, so tapping again within the same list keeps the queue and only
                // moves currentIndex.
                AppConfig.onlineMode = true;
                if (!AppConfig.queueSource.equals(queueKey)) {
                    AppConfig.songs.clear();
                    AppConfig.songs.addAll(songs);
                    AppConfig.queueSource = queueKey;
                    AppConfig.queueChanged = true;
                }
                AppConfig.currentIndex = position;
                apiHelper.handleItemClick(position, "");
            }

            @Override
            public void onFinished() {
            }
        }, "online");
        recyclerView.setAdapter(songAdapter);

        // Preloaded path, used for example by the home banner: the whole list arrives in the
        // intent, so no scroll listener is attached and endReached is set. The cast from
        // getSerializableExtra is unchecked, which is why the warning is suppressed.
        if (getIntent().hasExtra("songs")) {
            songs.addAll((ArrayList<Station>) getIntent().getSerializableExtra("songs"));
            endReached = true;
            progressBar.setVisibility(View.GONE);
            emptyMessage = getString(R.string.err_no_songs_found);
            updateEmptyState();
        } else {
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItemCount) {
                    // Scrolling can fire this many times while one request is still running; both
                    // flags keep the calls to one at a time and stop them once the end is reached.
                    if (!endReached && !isLoading) {
                        loadSongs();
                    }
                }
            });
            // The first page is requested right away instead of waiting for a scroll.
            loadSongs();
        }
    }

    /**
     * Maps the type to an API method and fills exactly one of the id fields. The default is
     * cat_songs with catId; artist uses the name rather than the id; banner and playlist both use
     * playlistId. Example: an artist type with name "N" gives method "artist_songs", artistName
     * "N", and every other id empty, sent with the current page.
     */
    private RequestBody buildRequest() {
        String method = "cat_songs", catId = "", albumId = "", artistName = "", playlistId = "";
        if (type.equals(getString(R.string.albums))) {
            method = "album_songs";
            albumId = id;
        } else if (type.equals(getString(R.string.artist))) {
            method = "artist_songs";
            artistName = name;
        } else if (type.equals(getString(R.string.banner))) {
            method = "banner_songs";
            playlistId = id;
        } else if (type.equals(getString(R.string.playlist))) {
            method = "playlist_songs";
            playlistId = id;
        } else {
            catId = id;
        }
        return apiHelper.getApiRequest(method, page, "", "", "", "", catId, albumId, artistName, playlistId,
                "", "", "", "", "", AppConfig.userId, "", null);
    }

    private void loadSongs() {
        // Without a network connection no request is made and isLoading is left unchanged, so a
        // later scroll or retry can try again.
        if (!apiHelper.isNetworkAvailable()) {
            emptyMessage = getString(R.string.err_internet_not_conn);
            progressBar.setVisibility(View.GONE);
            updateEmptyState();
            return;
        }
        // Set before the task starts so scroll callbacks that arrive mid-request are skipped.
        isLoading = true;
        new FavouriteFetchTask(new ListCallback() {
            @Override
            public void onStart() {
                // The spinner appears only for the first page; later pages append under the rows
                // already shown.
                if (songs.size() == 0) {
                    emptyLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onListLoaded(String status, String response, String message, ArrayList<Station> list) {
                // Cleared on every result, including errors, so a retry or scroll can load again.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // Order matters: a status other than "1" is a server error; responses "-1" and
                // "-2" are handled through ApiHelper and leave emptyMessage unchanged; only then
                // is the list used.
                if (!status.equals("1")) {
                    emptyMessage = getString(R.string.err_server);
                } else if (response.equals("-1")) {
                    apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                } else if (response.equals("-2")) {
                    apiHelper.handleAccountError(message);
                } else if (list.size() > 0) {
                    songs.addAll(list);
                    // For example, after page 1 returns 10 songs, page becomes 2 and the list
                    // holds 10 rows.
                    page++;
                    // If playback is using this list, the queue is refreshed with the full list so
                    // the new songs can be reached. Positions already in the queue stay valid
                    // because pages are only appended.
                    if (AppConfig.queueSource.equals(queueKey)) {
                        AppConfig.songs.clear();
                        AppConfig.songs.addAll(songs);
                    }
                    songAdapter.notifyDataSetChanged();
                } else {
                    // An empty page ends paging; the "no songs" message appears only if nothing
                    // was loaded before.
                    endReached = true;
                    emptyMessage = getString(R.string.err_no_songs_found);
                }
                updateEmptyState();
            }
        }, buildRequest()).execute();
    }

    /**
     * The error panel is rebuilt on every call; removeAllViews keeps repeated calls from stacking
     * panels.
     */
    public void updateEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because it is added to emptyLayout by hand below, which
            // is why the lint warning is suppressed.
            @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) layout.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            // Retry requests the current page again.
            layout.findViewById(R.id.btn_empty_try).setOnClickListener(v -> loadSongs());
            layout.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> startActivity(new Intent(this, DownloadActivity.class)));
            layout.findViewById(R.id.btn_empty_music_lib).setOnClickListener(v -> startActivity(new Intent(this, OfflineMusicActivity.class)));
            emptyLayout.addView(layout);
        }
    }

    /**
     * Ignores both arguments and only sends the play action to PlayerService.
     */
    private void playSong(int position, String message) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // The search icon shows when there is room and collapses back into the action bar.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Created with the activity, but it uses `searchView`, which is assigned only in
     * onCreateOptionsMenu.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String text) {
            // The filter is applied only while the search view is expanded.
            if (!searchView.isIconified()) {
                songAdapter.getFilter().filter(text);
                songAdapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView itself.
            return false;
        }
    };
}
