/*
 * Covers the form body built by ApiHelper and how the screens react to failed server replies. A
 * blocked device id gets an unauthorised dialog at start. An unknown user id gets a dialog whose
 * positive button logs the user out. An unreachable server leaves the home screen on its empty
 * frame and the albums screen on the server error text. Each screen test starts main through
 * ScreenTestBase and waits for the dialog or view rather than sleeping.
 */
package app.albums.ui;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.albums.helper.ApiHelper;
import app.core.common.AppState;
import app.ui.config.AppConfig;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;

/** The request builder and the error paths of the server replies: -1, -2, no reply. */
public class ServerErrorsTest extends ScreenTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void requestBodyCarriesMethodAndArgs() {
        // Arguments are positional. The test puts distinct values in the method, page, device,
        // search-text, type and user slots, so each value can be matched to its field name below.
        FormBody body = (FormBody) new ApiHelper(app).getApiRequest("song_search", 2, "dev", "", "a%20b", "song",
                "", "", "", "", "", "", "", "", "", "1", null, null);
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < body.size(); i++) {
            fields.put(body.name(i), body.value(i));
        }
        // Counts distinct field names, and 17 are expected. report is present with an empty value,
        // so empty arguments still become fields.
        assertEquals(17, fields.size());
        assertEquals("song_search", fields.get("method_name"));
        assertEquals("2", fields.get("page"));
        assertEquals("dev", fields.get("device_id"));
        // The search text is sent as given, with "%20" left undecoded.
        assertEquals("a%20b", fields.get("search_text"));
        assertEquals("song", fields.get("type"));
        assertEquals("1", fields.get("user_id"));
        assertEquals("", fields.get("report"));
    }

    @Test
    public void blockedDeviceGetsTheUnauthorisedDialog() {
        // Writes the secure Android ID before main starts, so the device id read at startup is
        // "blocked-device".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "blocked-device");
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_unauth_access), dialogText(dialog, androidx.appcompat.R.id.alertTitle));
        // The title is compared with a string resource, while the message is compared as literal
        // text.
        assertEquals("Unauthorised access: this app may not use the server.", dialogText(dialog, android.R.id.message));
    }

    @Test
    public void unknownUserIsLoggedOut() throws Exception {
        startMain();
        // The user is set after main has started, so the all-songs request made afterwards is the
        // one that carries user id "99".
        new AppState(app).setUser("99", "Gone", "gone@example.com");
        passLicenceGate(drawer(R.id.nav_allsongs, AllSongsFragment.class), "licenseChecker");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid user: please log in again.", dialogText(dialog, android.R.id.message));
        // button1 is the dialog's positive button. Clicking it clears the login, after which
        // userId is the empty string.
        dialog.findViewById(android.R.id.button1).performClick();
        waitFor(() -> !AppConfig.isLoggedIn);
        assertEquals("", AppConfig.userId);
    }

    @Test
    public void noReplyShowsTheServerError() throws Exception {
        startMain();
        // Points the server at local port 1, where the test expects no reply, so both screens
        // below fall back to their error views.
        AppConfig.serverUrl = "http://127.0.0.1:1/";
        HomeFragment2 home = shown(HomeFragment2.class);
        passLicenceGate(home, "licenseChecker");
        waitFor(() -> home.getView().findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
        AlbumsFragment albums = drawer(R.id.nav_albums, AlbumsFragment.class);
        passLicenceGate(albums, "licenseHelper");
        // The albums screen must show err_server in tv_empty_msg. The view is awaited until it
        // exists, because it can appear after the fragment is shown.
        waitFor(() -> albums.getView().findViewById(R.id.tv_empty_msg) != null);
        assertEquals(app.getString(R.string.err_server), ((TextView) albums.getView().findViewById(R.id.tv_empty_msg)).getText().toString());
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
