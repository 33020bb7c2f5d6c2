/*
 * Lets the user send a text report about the song at AppConfig.currentIndex in the shared song
 * queue. The send button validates the text and connectivity, then posts a song_report request
 * through TextsTask carrying the song's station id, the user id and the text. The server's answer
 * decides whether the screen closes.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.albums.helper.ApiHelper;
import app.callbacks.TextsCallback;
import app.core.asynctask.TextsTask;
import app.model.Station;
import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;
import app.ui.config.AppConfig;

import java.util.Objects;

public class ReportActivity extends AppCompatActivity {

    private ApiHelper apiHelper;
    private EditText reportText;
    private Station song;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        FullscreenHelper.applyFullscreen(this);

        Toolbar toolbar = findViewById(R.id.toolbar_report);
        toolbar.setTitle(getString(R.string.title_report));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        apiHelper = new ApiHelper(this);
        // Reads the current queue entry once, at creation. An empty queue or an out-of-range index
        // throws here, and later changes to the queue do not affect the report.
        song = AppConfig.songs.get(AppConfig.currentIndex);
        ((TextView) findViewById(R.id.tv_report_song)).setText(song.getCountry());
        reportText = findViewById(R.id.et_report);
        findViewById(R.id.btn_report_send).setOnClickListener(v -> send());
    }

    private void send() {
        // The text is trimmed, so whitespace-only input counts as empty.
        String text = reportText.getText().toString().trim();
        if (text.isEmpty()) {
            reportText.setError(getString(R.string.err_enter_text));
            return;
        }
        // These early returns keep a request from being sent without text or without a network.
        if (!apiHelper.isNetworkAvailable()) {
            apiHelper.showToast(getString(R.string.err_internet_not_conn));
            return;
        }
        // The callback runs on the UI thread once the task finishes.
        new TextsTask(new TextsCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTextsReady(String success, String status, String message) {
                // Checks run in order: task failure first, then account status -2, then any other
                // status, whose message is always shown.
                if (!success.equals("1")) {
                    apiHelper.showToast(getString(R.string.err_server));
                } else if (status.equals("-2")) {
                    apiHelper.handleAccountError(message);
                } else {
                    apiHelper.showToast(message);
                    // Only status "1" closes the screen; any other status leaves the typed text in
                    // place for another try.
                    if (status.equals("1")) {
                        finish();
                    }
                }
            }
        }, apiHelper.getApiRequest("song_report", 0, "", song.getStationId(), "", "", "", "", "", "", "", "", "", "", "",
                AppConfig.userId, text, null)).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
