/*
 * Lets the user send a text suggestion to the server. onCreate applies the theme, fullscreen mode
 * and a toolbar with an up arrow, then wires the send button to send(). send() checks the text and
 * the network, then runs a TextsTask with a request built by ApiHelper from the user's email,
 * name, AppConfig.userId and the text. The callback shows a toast and closes the screen only when
 * the server returns both success and status "1".
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.albums.helper.ApiHelper;
import app.callbacks.TextsCallback;
import app.core.asynctask.TextsTask;
import app.core.common.AppState;
import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;
import app.ui.config.AppConfig;

import java.util.Objects;

public class SuggestionActivity extends AppCompatActivity {

    /**
     * Created in onCreate; send() uses it for the network check, for toasts and to build the
     * request, so it must be set first.
     */
    private ApiHelper apiHelper;
    private EditText suggestionText;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        FullscreenHelper.applyFullscreen(this);

        Toolbar toolbar = findViewById(R.id.toolbar_suggestion);
        toolbar.setTitle(getString(R.string.title_suggestion));
        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        apiHelper = new ApiHelper(this);
        suggestionText = findViewById(R.id.et_suggestion);
        findViewById(R.id.btn_suggestion_send).setOnClickListener(v -> send());
    }

    private void send() {
        // Trimming makes whitespace-only input count as empty, so "   " gets the field error
        // instead of being sent.
        String text = suggestionText.getText().toString().trim();
        if (text.isEmpty()) {
            suggestionText.setError(getString(R.string.err_enter_text));
            return;
        }
        if (!apiHelper.isNetworkAvailable()) {
            apiHelper.showToast(getString(R.string.err_internet_not_conn));
            return;
        }
        // Email and name are read when send() runs, not when the screen opens.
        AppState appState = new AppState(this);
        // Of the positional request arguments, only "suggestion", the email, the name,
        // AppConfig.userId and the trimmed text carry values; the rest are empty strings, 0 or
        // null.
        new TextsTask(new TextsCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTextsReady(String success, String status, String message) {
                // When success is not "1", a generic server error is shown and the server's
                // message is dropped. When success is "1", the message is always shown, but the
                // screen closes only when status is "1"; otherwise the typed text stays for
                // another try.
                if (!success.equals("1")) {
                    apiHelper.showToast(getString(R.string.err_server));
                } else {
                    apiHelper.showToast(message);
                    if (status.equals("1")) {
                        finish();
                    }
                }
            }
        }, apiHelper.getApiRequest("suggestion", 0, "", "", "", "", "", "", "", "", "", appState.getUserEmail(), "",
                appState.getUserName(), "", AppConfig.userId, text, null)).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
