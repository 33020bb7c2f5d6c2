/*
 * Runs the offline library against real WAV files in a SQLite-backed MediaStore. The songs tab
 * lists all three device songs, and the playlists tab shows a playlist added in the database. The
 * albums tab opens an album screen whose rows play a file or set it as ringtone and alarm through
 * the system settings.
 */
package lantevik.tamilaudiopro.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.core.database.DbHelper;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device library lists songs and albums; an album opens its songs, which play and can be set as ringtone or alarm. */
public class DeviceMusicTest extends AppTestBase {

    @Test
    public void albumOpensItsSongsWhichPlayAndSetAsRingtone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Write permissions are granted first, because the ringtone and alarm steps write to
        // system settings and the media store.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        File[] files = LibraryKit.seedDeviceMusic();
        // AppConfig.allAlbums is a static list, so it is emptied to keep albums from earlier tests
        // out of this screen.
        AppConfig.allAlbums.clear();
        OfflineMusicActivity library = Robolectric.buildActivity(OfflineMusicActivity.class).setup().get();
        assertEquals(3, ((RecyclerView) library.findViewById(R.id.rv_song_by_cat)).getAdapter().getItemCount());
        // The playlist is added after the screen is built yet shows once its tab is selected, so
        // that tab reads the database when shown.
        new DbHelper(app).addPlaylist("Evening", false);
        ((TabLayout) library.findViewById(R.id.tab_offline_music)).getTabAt(2).select();
        assertEquals(1, ((RecyclerView) library.findViewById(R.id.rv_offline_playlists)).getAdapter().getItemCount());

        ((TabLayout) library.findViewById(R.id.tab_offline_music)).getTabAt(1).select();
        RecyclerView albums = library.findViewById(R.id.rv_albums);
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        // A touch sequence is used instead of performClick, since the albums list reacts to
        // touches.
        LibraryKit.tap(albums, 0);
        Intent open = shadowOf(library).getNextStartedActivity();
        assertEquals("Temple", open.getStringExtra("name"));
        SongByOfflineActivity album = Robolectric.buildActivity(SongByOfflineActivity.class, open).setup().get();
        RecyclerView songs = album.findViewById(R.id.rv_song_by_cat);
        // Temple holds Bells and Aarti, and the screen lists Aarti in row 0 and Bells in row 1, so
        // row 1 plays files[0] and row 0 is files[1].
        assertEquals(2, songs.getAdapter().getItemCount());

        LibraryKit.row(songs, 1).findViewById(R.id.ll_off_songlist).performClick();
        assertEquals(files[0].getPath(), LibraryKit.playStartedSong());

        LibraryKit.row(songs, 0).findViewById(R.id.iv_off_songlist_option).performClick();
        LibraryKit.clickPopupItem(R.id.popup_off_setas);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_set_ring).performClick();
        assertEquals(app.getString(R.string.ringtone_set), ShadowToast.getTextOfLatestToast());
        String ringtone = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
        // The stub ignores updates and the seeded rows have no is_ringtone value, so a 1 here must
        // come from a row the app inserted for Aarti's path; the ringtone setting must end with
        // that row's id.
        try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "is_ringtone"},
                "_data = ?", new String[]{files[1].getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(1));
            assertTrue(ringtone, ringtone.endsWith("/audio/media/" + row.getString(0)));
        }

        LibraryKit.row(songs, 0).findViewById(R.id.iv_off_songlist_option).performClick();
        LibraryKit.clickPopupItem(R.id.popup_off_setas);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_set_alarm).performClick();
        assertEquals(app.getString(R.string.alarm_set), ShadowToast.getTextOfLatestToast());
        // Only the media-URI shape of the alarm setting is checked, not which row it names.
        assertTrue(Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT).contains("/audio/media/"));
    }
}
