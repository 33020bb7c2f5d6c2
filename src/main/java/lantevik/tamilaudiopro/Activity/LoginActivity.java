/*
 * Login screen: it validates the email and password fields, checks connectivity, and then sends a
 * login request through LoginTask. On a server status of "1" it stores the returned user id and
 * name, together with the typed email, in AppState and closes. Other outcomes show a toast and
 * keep the screen open.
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
import app.callbacks.RecordCallback;
import app.core.asynctask.LoginTask;
import app.core.common.AppState;
import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;
import app.ui.config.AppConfig;

import java.util.Objects;

public class LoginActivity extends AppCompatActivity {

    private ApiHelper apiHelper;
    private EditText emailText, passwordText;

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context with ViewPump so that its view inflation interceptors apply to this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for it to style the
        // inflated views.
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        FullscreenHelper.applyFullscreen(this);

        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setTitle(getString(R.string.login));
        setSupportActionBar(toolbar);
        // Throws if no action bar is set, which the setSupportActionBar call on the previous line
        // prevents.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        apiHelper = new ApiHelper(this);
        emailText = findViewById(R.id.et_login_email);
        passwordText = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The email is trimmed, but the password is taken exactly as typed, so any spaces in it
        // count.
        String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (email.isEmpty()) {
            emailText.setError(getString(R.string.err_enter_email));
            return;
        }
        if (password.isEmpty()) {
            passwordText.setError(getString(R.string.err_enter_password));
            return;
        }
        // Each check returns early, so no request is sent on bad input or without a network.
        if (!apiHelper.isNetworkAvailable()) {
            apiHelper.showToast(getString(R.string.err_internet_not_conn));
            return;
        }
        // The email and password go into their positional slots of the login request. The callback
        // runs on the UI thread after the task finishes.
        new LoginTask(new RecordCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onRecordLoaded(String success, String status, String message, String userId, String name) {
                // Task failure (a network or parse error) shows a generic server error. A
                // successful task with a status other than "1" shows the server's own message.
                if (!success.equals("1")) {
                    apiHelper.showToast(getString(R.string.err_server));
                } else if (status.equals("1")) {
                    // Stores the email as typed here, because the response carries only the user
                    // id and name.
                    new AppState(LoginActivity.this).setUser(userId, name, email);
                    apiHelper.showToast(message);
                    finish();
                } else {
                    apiHelper.showToast(message);
                }
            }
        }, apiHelper.getApiRequest("login", 0, "", "", "", "", "", "", "", "", "", email, password, "", "", "", "", null)).execute();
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
