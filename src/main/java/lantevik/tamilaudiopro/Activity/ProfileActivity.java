/*
 * Profile screen: it shows the user's name and email cached in AppState at once. Then, if online,
 * it fetches the profile through ProfileTask and replaces them with the server's values. A status
 * of "-2" is handed to ApiHelper's account error handling. Every other outcome leaves the cached
 * values on screen without a message.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.albums.helper.ApiHelper;
import app.callbacks.FullRecordCallback;
import app.core.asynctask.ProfileTask;
import app.core.common.AppState;
import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;
import app.ui.config.AppConfig;

import java.util.Objects;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        FullscreenHelper.applyFullscreen(this);

        Toolbar toolbar = findViewById(R.id.toolbar_profile);
        toolbar.setTitle(getString(R.string.title_profile));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        TextView nameView = findViewById(R.id.tv_profile_name);
        TextView emailView = findViewById(R.id.tv_profile_email);
        // The cached values give immediate content and remain on screen if the request fails or
        // there is no network.
        AppState appState = new AppState(this);
        nameView.setText(appState.getUserName());
        emailView.setText(appState.getUserEmail());

        ApiHelper apiHelper = new ApiHelper(this);
        // When offline, no request is made and no error is shown.
        if (apiHelper.isNetworkAvailable()) {
            // The request carries only the profile action and AppConfig.userId.
            new ProfileTask(new FullRecordCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFullRecord(String success, String status, String message, String userId, String name, String email, String phone) {
                    // Only a successful task with status "1" updates the views; the phone number
                    // and user id from the response are not displayed.
                    if (success.equals("1") && status.equals("1")) {
                        nameView.setText(name);
                        emailView.setText(email);
                    } else if (success.equals("1") && status.equals("-2")) {
                        apiHelper.handleAccountError(message);
                    }
                }
            }, apiHelper.getApiRequest("profile", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", AppConfig.userId, "", null)).execute();
        }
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
