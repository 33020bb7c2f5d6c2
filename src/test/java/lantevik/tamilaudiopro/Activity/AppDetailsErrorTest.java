/*
 * Starts MainActivity under two account states and checks the dialog each one raises: a blocked
 * device id shows an unauthorised-access alert, and an unknown stored user shows an invalid-user
 * message whose OK button logs the user out and clears the saved name.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.AppState;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's app details: "-1" (blocked device) shows the unauthorised dialog, "-2" (unknown user) the invalid-user dialog that logs out. */
public class AppDetailsErrorTest extends AppTestBase {

    /**
     * Polls until the newest dialog exists and is showing, then looks up a view inside it by id;
     * the result is null if that dialog lacks the view.
     */
    static TextView dialogText(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void blockedDeviceIsTold() {
        // The id is written before the activity is built, so the activity sees this device id as
        // it starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "blocked-device");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.error_unauth_access), dialogText(androidx.appcompat.R.id.alertTitle).getText().toString());
    }

    @Test
    public void unknownUserIsLoggedOut() {
        new AppState(RuntimeEnvironment.getApplication()).setUser("999", "Gone", "gone@example.com");
        Robolectric.buildActivity(MainActivity.class).setup();
        // A stored user counts as logged in, and the flag stays set until the dialog is confirmed.
        assertTrue(AppConfig.isLoggedIn);
        assertEquals("Invalid user: please log in again.", dialogText(android.R.id.message).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posted to the main thread before the logout is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.isLoggedIn);
        // Logging out must also wipe the saved user name to an empty string.
        assertEquals("", new AppState(RuntimeEnvironment.getApplication()).getUserName());
    }
}
