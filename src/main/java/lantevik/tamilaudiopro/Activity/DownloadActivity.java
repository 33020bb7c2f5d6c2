/*
 * Lists the app's downloaded songs and plays them offline. Once storage permission is held, or as
 * soon as the user grants it, ScanTask clears the list and shows a spinner. It then matches the
 * files in the app's "temp" folder against download records from the database on a background
 * thread, and builds the adapter and empty state on the UI thread. A tap copies this list into the
 * shared AppConfig queue when it differs, sets the index and calls ApiHelper, whose callback
 * starts PlayerService with the play action. A search menu filters the adapter as text is typed.
 */
package lantevik.tamilaudiopro.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.core.database.DbHelper;
import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;

import app.ui.adapter.OfflineSongsAdapter;
import app.callbacks.IndexCallback;
import app.model.Station;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class DownloadActivity extends BaseActivity {

    private ArrayList<Station> downloadedSongs;
    private OfflineSongsAdapter songAdapter;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private ProgressBar progressBar;
    private DbHelper database;
    private ApiHelper playbackController;
    private String emptyMessage = "";
    /**
     * Written to AppConfig.queueSource and compared on every tap to tell whether the shared queue
     * already came from this screen.
     */
    private final String contentType = "download";
    private SearchView searchView;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated into content_frame after super.onCreate; toolbar is not declared
        // in this class, so it is inherited from BaseActivity.
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_cat, contentFrameLayout);

        toolbar.setTitle(getString(R.string.downloads));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        if (AppConfig.nightMode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        database = new DbHelper(this);
        // playSong ignores both arguments it receives and only sends the play action to
        // PlayerService.
        playbackController = new ApiHelper(this, this::playSong);
        emptyMessage = getString(R.string.err_no_songs_found);
        downloadedSongs = new ArrayList<>();
        progressBar = findViewById(R.id.pb_song_by_cat);
        emptyLayout = findViewById(R.id.fl_empty);
        recyclerView = findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Without permission no scan starts here; onRequestPermissionsResult starts it after a
        // grant with request code 1.
        if (checkStoragePermission()) {
            new ScanTask().execute();
        }
    }


    @Override
    public Boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions exists only from API 23; on older versions the method returns
            // false without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return false;
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    class ScanTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background scan adds rows, so a second scan does
            // not duplicate entries.
            downloadedSongs.clear();
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and fills downloadedSongs; the adapter is built only
            // afterwards in onPostExecute.
            scanDownloadedFiles();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Any exception from building the adapter is only logged.
            try {
                setupAdapter();
                progressBar.setVisibility(View.GONE);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    private void scanDownloadedFiles() {
        try {
            ArrayList<Station> dbSongs = database.getDownloads();

            // The folder is <external storage>/<app_name>/temp; listFiles returns null when that
            // path does not exist or cannot be listed, hence the null check.
            File musicDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + getString(R.string.app_name) + File.separator + "temp");
            File[] fileList = musicDir.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    // For each file, the first record whose getLastPlayed() value occurs inside
                    // the file name is taken, its description is set to the file's absolute path,
                    // and it is added; files with no such record are skipped.
                    for (int i = 0; i < dbSongs.size(); i++) {
                        String fileName = new File(file.getAbsolutePath()).getName();
                        if (fileName.contains(dbSongs.get(i).getLastPlayed())) {
                            Station stations = dbSongs.get(i);
                            stations.setDescription(file.getAbsolutePath());
                            downloadedSongs.add(stations);
                            break;
                        }
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void setupAdapter() {
        songAdapter = new OfflineSongsAdapter(this, downloadedSongs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                // Marks playback as coming from local files before the queue is touched.
                AppConfig.onlineMode = false;
                // List equals compares element by element, so the queue is replaced and
                // queueChanged raised only when the source tag or the contents differ; a tap in an
                // unchanged list just moves currentIndex.
                if (!AppConfig.queueSource.equals(contentType) || !AppConfig.songs.equals(downloadedSongs)) {
                    AppConfig.songs.clear();
                    AppConfig.songs.addAll(downloadedSongs);
                    AppConfig.queueSource = contentType;
                    AppConfig.queueChanged = true;
                }
                AppConfig.currentIndex = position;

                playbackController.handleItemClick(position, "");
            }

            @Override
            public void onFinished() {
            }
        }, "downloads");
        recyclerView.setAdapter(songAdapter);

        updateEmptyState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean grantFlag = false;
        // Code 1 matches the request made in checkStoragePermission; results with any other code
        // go straight to super.
        if (requestCode == 1) {
            // An empty grantResults, as when the request is cancelled, counts as a denial and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ScanTask().execute();
                grantFlag = true;
            }
            if (!grantFlag) {
                Toast.makeText(this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void updateEmptyState() {
        if (downloadedSongs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking no-data views.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) layout.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            layout.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            layout.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);
            // Here only the music-library button stays active and leads to OfflineMusicActivity;
            // the other two are hidden.
            layout.findViewById(R.id.btn_empty_music_lib).setOnClickListener(v -> openOfflineMusic(v));
            emptyLayout.addView(layout);
        }
    }

    private void openOfflineMusic(View v) {
        Intent intent = new Intent(this, OfflineMusicActivity.class);
        startActivity(intent);
    }

    private void playSong(int position, String message) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // COLLAPSE_ACTION_VIEW lets the search field collapse back into the menu icon.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        return super.onCreateOptionsMenu(menu);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String text) {
            // songAdapter is null until the first scan finishes, so text typed earlier is ignored;
            // filtering also runs only while the search view is expanded.
            if (songAdapter != null && !searchView.isIconified()) {
                songAdapter.getFilter().filter(text);
                songAdapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling, since filtering
            // already happens on every change.
            return false;
        }
    };
}
