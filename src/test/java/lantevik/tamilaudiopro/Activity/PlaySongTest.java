/*
 * Plays one top song from the home screen and checks each place it must appear. These are the
 * shared queue and index in AppConfig, the URI loaded into PlayerService's player, the mini-player
 * and panel texts, the position counter, the recent-songs table and the posted notifications.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import app.core.database.DbHelper;
import app.model.Station;
import app.ui.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A song tapped in a list is queued, streamed by PlayerService and shown by the mini player and the panel. */
public class PlaySongTest extends PlayerTestBase {

    @Test
    public void tappedSongPlaysAndIsShown() throws Exception {
        openHome();
        // Index 2 is zero-based, so the counter checked below reads "3/" followed by the queue
        // size.
        playTopSong(2);
        Station song = AppConfig.songs.get(2);
        // The whole top-songs list becomes the queue, not only the tapped song.
        assertEquals(topSongs.getAdapter().getItemCount(), AppConfig.songs.size());
        assertEquals(2, AppConfig.currentIndex);
        assertTrue(AppConfig.playerActive);
        // The URI the player loaded must equal the song's getDescription value.
        assertEquals(song.getDescription(), PlayerService.mediaPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(song.getCountry() + " - " + song.getArtUrl(), ((TextView) main.findViewById(R.id.tv_min_title)).getText().toString());
        assertEquals(song.getCountry(), ((TextView) main.findViewById(R.id.tv_music_title)).getText().toString());
        assertEquals("3/" + AppConfig.songs.size(), ((TextView) main.findViewById(R.id.tv_music_song_count)).getText().toString());
        // The song just played must be the first row that getRecentSongs returns.
        assertEquals(song.getStationId(), new DbHelper(app).getRecentSongs(true, "20").get(0).getStationId());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is posted for playback.
        assertEquals(1, notifications.size());
        assertNull("the push notification's id stays free", notifications.getNotification(1));
    }
}
