/*
 * Feeds a hand-built push payload to the app's notification extender service, takes the intent
 * inside the posted notification's PendingIntent, and starts the splash screen with it. A song
 * link must lead to MainActivity queuing that one song and starting PlayerService with the play
 * action. An album link must open the album's song list before the main screen. A push with no
 * data opens the splash screen without the push flag. The posted notification is read back from
 * the shadow notification manager.
 */
package lantevik.tamilaudiopro.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.pocket.radiostation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.Activity.SplashActivity;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push notification opens the app on the song (played) or the album (its songs) it links to, or just the app. */
public class PushTest extends AppTestBase {

    static SplashActivity tapPush(String extra) throws Exception {
        // Every payload carries cat_id "0", an empty cat_name and external_link "false". The
        // caller's extra is spliced in as raw text, so it must be valid JSON members without a
        // leading comma.
        Intent tapped = pushAndTap(new JSONObject("{\"cat_id\":\"0\",\"cat_name\":\"\",\"external_link\":\"false\"," + extra + "}"));
        // The ispushnoti extra marks an intent built from a push with data; the no-data test
        // expects it false.
        assertTrue(tapped.getBooleanExtra("ispushnoti", false));
        return Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
    }

    /** Hands the push to the app's extender and returns the intent its notification opens. */
    private static Intent pushAndTap(JSONObject data) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.title = "New song";
        result.payload.body = "Listen now";
        result.payload.additionalData = data;
        // The service is only created, not started, and onNotificationProcessing is called
        // directly with the hand-built result.
        Robolectric.buildService(NotificationExtenderExample.class).create().get().onNotificationProcessing(result);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1; if the extender posts under another id,
        // nothing is found there and the title check fails.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("New song", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, which is
        // what tapping the notification would launch.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void songLinkPlaysTheSong() throws Exception {
        SplashActivity splash = tapPush("\"song_id\":\"5\",\"song_name\":\"Song 5\"");
        // For a song link the splash starts MainActivity, and the null check that follows shows it
        // starts nothing else.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The main screen is built with the splash's intent, so the push data reaches it;
        // afterwards the queue must hold only song 5.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        waitFor(() -> AppConfig.songs.size() == 1);
        assertEquals("5", AppConfig.songs.get(0).getStationId());
        // Started services are queued on the application's shadow. The loop drains them until
        // PlayerService appears, skipping any other service, and a null result makes the assertion
        // below fail instead of throwing a NullPointerException.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !PlayerService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("action.ACTION_PLAY", service == null ? null : service.getAction());
    }

    @Test
    public void messageWithoutDataOpensTheApp() {
        // A payload whose additionalData is null is treated as a plain message.
        Intent tapped = pushAndTap(null);
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        assertFalse(tapped.getBooleanExtra("ispushnoti", false));
    }

    @Test
    public void albumLinkOpensItsSongs() throws Exception {
        SplashActivity splash = tapPush("\"album_id\":\"2\",\"album_name\":\"Album 2\"");
        Intent album = shadowOf(splash).getNextStartedActivity();
        assertEquals(SongByCatActivity.class.getName(), album.getComponent().getClassName());
        // The splash starts the album screen first and MainActivity second.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The type extra is the localized albums string, so the expected value is read from
        // resources rather than written as a literal.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.albums), album.getStringExtra("type"));
        SongByCatActivity songs = Robolectric.buildActivity(SongByCatActivity.class, album).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_song_by_cat);
        // The count is polled because the adapter fills only after the songs arrive from the
        // backend.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }
}
