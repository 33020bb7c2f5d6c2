/*
 * Drives the path from an offline playlist screen to the song picker and back into the database.
 * Add2OfflinePlaylistActivity starts SelectSongActivity, and the picker's add button writes the
 * ticked rows into the playlist named by the pid extra, which DbHelper then reads back. The first
 * pass takes device songs as the source and checks that adding with nothing ticked is refused. The
 * second pass takes an existing playlist as the source and uses select-all instead of a single
 * tick.
 */
package lantevik.tamilaudiopro.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.core.database.DbHelper;
import app.model.Station;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Songs picked from the device songs or another playlist are added to an offline playlist; none picked adds nothing. */
public class OfflinePlaylistTest extends AppTestBase {

    @Test
    public void pickedSongsAreAddedToOfflinePlaylist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission before any activity is built means a runtime permission check in
        // the screens below finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LibraryKit.seedDeviceMusic();
        DbHelper db = new DbHelper(app);
        // Each addPlaylist call returns the playlist list, read here by position: Road is at 0
        // after the first call and Night at 1 after the second, and each title is what later
        // travels as the pid extra.
        String road = db.addPlaylist("Road", false).get(0).getTitle();
        String night = db.addPlaylist("Night", false).get(1).getTitle();
        Add2OfflinePlaylistActivity add = Robolectric.buildActivity(Add2OfflinePlaylistActivity.class,
                new Intent(app, Add2OfflinePlaylistActivity.class).putExtra("pid", road)).setup().get();

        add.findViewById(R.id.ll_local).performClick();
        // The intent recorded by the click is reused to build the picker, so whatever extras the
        // click put on it reach SelectSongActivity unchanged.
        SelectSongActivity pick = Robolectric.buildActivity(SelectSongActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        pick.findViewById(R.id.btn_select_add).performClick();
        assertEquals(app.getString(R.string.err_no_songs_selected), ShadowToast.getTextOfLatestToast());
        // An empty selection keeps the picker open, so the toast is the only effect of that press.
        assertFalse(pick.isFinishing());
        RecyclerView songs = pick.findViewById(R.id.rv_select_song);
        // Three rows means the picker lists exactly the songs that seedDeviceMusic put on the
        // device.
        assertEquals(3, songs.getAdapter().getItemCount());
        // Only row 1 is ticked, and the assertions below expect that row's song to be Bells.
        LibraryKit.row(songs, 1).findViewById(R.id.ll_select).performClick();
        pick.findViewById(R.id.btn_select_add).performClick();
        assertTrue(pick.isFinishing());
        ArrayList<Station> added = db.getPlaylistSongs(road, false);
        assertEquals(1, added.size());
        assertEquals("Bells", added.get(0).getCountry());

        Add2OfflinePlaylistActivity toNight = Robolectric.buildActivity(Add2OfflinePlaylistActivity.class,
                new Intent(app, Add2OfflinePlaylistActivity.class).putExtra("pid", night)).setup().get();
        // Row 0 of the playlist list is taken as the source, and the final assertion holds only if
        // its songs include Bells, as Road's do after the first pass.
        LibraryKit.row(toNight.findViewById(R.id.rv_add_2_offplay), 0).findViewById(R.id.rl_myplaylist).performClick();
        pick = Robolectric.buildActivity(SelectSongActivity.class, shadowOf(toNight).getNextStartedActivity()).setup().get();
        pick.findViewById(R.id.cb_select_all).performClick();
        pick.findViewById(R.id.btn_select_add).performClick();
        assertEquals("Bells", db.getPlaylistSongs(night, false).get(0).getCountry());
    }
}
