/*
 * Shows the privacy policy text from the shared AppConfig.appInfo in a WebView, under a styled
 * toolbar with an up button.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;
import app.ui.config.AppConfig;

import java.util.Objects;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode picks the alternate theme, which must be applied before super.onCreate.
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        FullscreenHelper.applyFullscreen(this);

        Toolbar toolbar = findViewById(R.id.toolbar_privacy);
        toolbar.setTitle(getString(R.string.title_privacy_policy));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        WebView webView = findViewById(R.id.webview_privacy);
        // If app info has not been loaded, the WebView simply stays blank.
        if (AppConfig.appInfo != null) {
            // The text is loaded as HTML data with a null base URL, so relative links and
            // resources in it have no base to resolve against.
            webView.loadDataWithBaseURL(null, AppConfig.appInfo.getPrivacyPolicy(), "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
