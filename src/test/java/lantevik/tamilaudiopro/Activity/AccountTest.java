/*
 * Logs in through the LoginActivity started from the drawer, checks the drawer and the profile
 * after a resume, and then logs out through the same drawer entry. A second test checks that an
 * empty e-mail is flagged on the form without leaving it, and that a wrong password is refused
 * with a toast. Both tests fill the form through typeLogin and read the outcome from AppConfig's
 * static login state.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login from the drawer, the profile of the logged-in user, logout; an empty e-mail is refused. */
public class AccountTest extends AppTestBase {

    /**
     * Builds the login screen from any intent, fills both fields and clicks login. The returned
     * activity may still be waiting for the server, so callers wait on its state.
     */
    static LoginActivity typeLogin(Intent intent, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginShowProfileAndLogout() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NavigationTest.drawerItem(main, R.id.nav_login);
        // The e-mail is typed in upper case, yet login succeeds and the profile later shows it in
        // lower case.
        LoginActivity login = typeLogin(shadowOf(main).getNextStartedActivity(), "DEMO@example.com", "demo123");
        // Login counts as done once the activity finishes, so the wait is on isFinishing.
        waitFor(login::isFinishing);
        assertTrue(AppConfig.isLoggedIn);
        assertEquals("1", AppConfig.userId);

        // The drawer is checked only after main is paused and resumed, which is when the test
        // expects the menu to show logout and the profile entry.
        controller.pause().resume();
        assertEquals(main.getString(R.string.logout), main.navigationView.getMenu().findItem(R.id.nav_login).getTitle().toString());
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_profile).isVisible());

        NavigationTest.drawerItem(main, R.id.nav_profile);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView email = profile.findViewById(R.id.tv_profile_email);
        // The profile fills its fields after it starts, so the e-mail is awaited before the name
        // is read.
        waitFor(() -> email.getText().toString().equals("demo@example.com"));
        assertEquals("Demo User", ((TextView) profile.findViewById(R.id.tv_profile_name)).getText().toString());

        // The same nav_login entry now logs out at once, with no new activity: the state is
        // cleared and a toast is shown.
        NavigationTest.drawerItem(main, R.id.nav_login);
        assertFalse(AppConfig.isLoggedIn);
        assertEquals("", AppConfig.userId);
        assertEquals(main.getString(R.string.logout_done), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.login), main.navigationView.getMenu().findItem(R.id.nav_login).getTitle().toString());
        assertFalse(main.navigationView.getMenu().findItem(R.id.nav_profile).isVisible());
    }

    @Test
    public void emptyEmailAndWrongPasswordAreRefused() {
        LoginActivity login = typeLogin(new Intent(), "", "demo123");
        // An empty e-mail sets an error on the field and the screen stays open, so there is no
        // server wait.
        assertNotNull(((EditText) login.findViewById(R.id.et_login_email)).getError());
        assertFalse(login.isFinishing());

        // A fresh LoginActivity is built for the second attempt. The wrong password is refused
        // through a toast, so the wait is on the toast text.
        login = typeLogin(new Intent(), "demo@example.com", "wrong");
        waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppConfig.isLoggedIn);
    }
}
