/*
 * Shows the about screen: a toolbar with back navigation, publisher details from AppConfig.appInfo
 * in four text views, a fixed version label, and two rows that hand off to other apps. One row
 * shares a store link as plain text through a chooser, and the other opens the same link for
 * viewing. The theme is chosen from AppConfig.nightMode before the layout is inflated.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.ui.config.AppConfig;

import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;

import java.util.Objects;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate and setContentView, otherwise the layout
        // inflates with the manifest's theme.
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        FullscreenHelper.applyFullscreen(this);

        Toolbar toolbar = findViewById(R.id.toolbar_ab);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.about));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Both this listener and the android.R.id.home branch in onOptionsItemSelected lead to
        // onBackPressed.
        toolbar.setNavigationOnClickListener(v -> goBack(v));
        
        // The back-arrow drawable is chosen by the same nightMode flag that picked the theme.
        if (AppConfig.nightMode) {
            Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        TextView tvCom   = findViewById(R.id.company);
        TextView tvEm  = findViewById(R.id.email);
        TextView tvWeb = findViewById(R.id.website);
        TextView tvCon    = findViewById(R.id.contact);

        tvCom.setText(AppConfig.appInfo.getCompany());
        tvEm.setText(AppConfig.appInfo.getEmail());
        tvWeb.setText(AppConfig.appInfo.getWebsite());
        tvCon.setText(AppConfig.appInfo.getContact());
        ((LinearLayout) findViewById(R.id.ll_share)).setOnClickListener(v -> shareApp(v));
        ((LinearLayout) findViewById(R.id.ll_rate)).setOnClickListener(v -> rateApp(v));

        // The version text is a literal, so it does not follow the installed package's
        // versionName.
        String inputText = "4.2.7_28/5/2021";
        TextView tvVersion = findViewById(R.id.version);
        tvVersion.setText(inputText);
    }

    private void goBack(View v){
        onBackPressed();
    }

    private void shareApp(View v) {
        // The link ends in the runtime package name, so it always names the installed application
        // id.
        final String appPackageName = getPackageName();
        String strAppLink;
        strAppLink = "http://play.google.com/store/apps/details?id=" + appPackageName;

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - " + strAppLink);
        // A chooser with a null title makes the system show the app picker on every share instead
        // of reusing a remembered default.
        i = Intent.createChooser(i, null);
        startActivity(i);
    }

    private void rateApp(View v){
        final String appPackageName = getPackageName();
        String strAppLink;
        strAppLink = "http://play.google.com/store/apps/details?id=" + appPackageName;

        // ACTION_VIEW on the link lets any app that handles the URI open it.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strAppLink));
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's up arrow reports.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
