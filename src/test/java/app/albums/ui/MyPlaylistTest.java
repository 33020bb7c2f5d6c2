/*
 * Drives the user's own playlists on Robolectric. Playlists are created through the add dialog,
 * listed and filtered with the toolbar search, opened into SongByMyPlaylistActivity and deleted
 * through a row popup; songs are added, played and removed. Each test compares what the screens
 * show with what a DbHelper built on the same application returns, so the checks rely on the
 * activities writing to the store that this helper reads. openMyPlaylists returns with the
 * add-playlist dialog showing, so callers read it through ShadowDialog.getLatestDialog right
 * afterwards.
 */
package app.albums.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.database.DbHelper;
import app.model.Category2;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.Activity.LibraryKit;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.Activity.SongByMyPlaylistActivity;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My playlists are created, listed, filtered, opened and deleted; songs are added through the dialog, played and removed. */
public class MyPlaylistTest extends AppTestBase {
    /**
     * The Robolectric application; db is built on it when the test object is created, before any
     * activity starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DbHelper db = new DbHelper(app);
    private MainActivity main;

    /**
     * Also assigns main, which the first test later needs for started intents and the toolbar. It
     * waits until the fragment is attached under the my-playlist title tag before casting it, then
     * taps the add button so that a dialog is open on return.
     */
    private MyPlaylistFragment openMyPlaylists() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_myplaylist));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.myplaylist)) != null);
        MyPlaylistFragment screen = (MyPlaylistFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.myplaylist));
        screen.getView().findViewById(R.id.button_add_myplaylist).performClick();
        return screen;
    }

    @Test
    public void playlistIsCreatedOpenedAndDeleted() {
        MyPlaylistFragment screen = openMyPlaylists();
        RecyclerView list = screen.getView().findViewById(R.id.rv_myplaylist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_addplay)).setText("Road Trip");
        dialog.findViewById(R.id.button_addplay_add).performClick();
        // A single add yields one item, which shows the adapter is refreshed directly from the
        // dialog's click, with no looper idle in between.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Road Trip", ((TextView) LibraryKit.row(list, 0).findViewById(R.id.tv_myplaylist)).getText().toString());

        // Tapping the row's container starts an activity. The intent is read from main's shadow
        // and used to build a fresh SongByMyPlaylistActivity, whose toolbar title must carry the
        // playlist name.
        LibraryKit.row(list, 0).findViewById(R.id.rl_myplaylist).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SongByMyPlaylistActivity playlist = Robolectric.buildActivity(SongByMyPlaylistActivity.class, open).setup().get();
        assertEquals("Road Trip", ((Toolbar) playlist.findViewById(R.id.toolbar_offline_music)).getTitle().toString());

        screen.getView().findViewById(R.id.button_add_myplaylist).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_addplay)).setText("Gym");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_addplay_add).performClick();
        // The search view lives in main's toolbar menu, not in the fragment. setIconified(false)
        // opens the field, and the query is set with submit false so that only the text change
        // filters the list.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar_offline_music)).getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);
        search.setQuery("gym", false);
        // The looper is idled before the count is read, so that any filter result posted to it has
        // already been applied.
        shadowOf(Looper.getMainLooper()).idle();
        // With "Road Trip" and "Gym" saved, the lower-case query "gym" still leaves exactly one
        // row, so matching ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        LibraryKit.row(list, 0).findViewById(R.id.iv_more_myplaylist).performClick();
        // The popup entry on the filtered row deletes "Gym", which drops the filtered count to 0.
        LibraryKit.clickPopupItem(R.id.popup_option_playlist);
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the query brings back the full list, which now holds only "Road Trip". The
        // database check below shows the delete reached storage and not just the adapter.
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Road Trip", db.getPlaylists(true).get(0).getSubtitle());
    }

    @Test
    public void emptyPlaylistNameIsRefused() {
        // The name field is left empty, so Add is pressed with no text. The dialog must stay open
        // and nothing may be saved.
        openMyPlaylists();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_addplay_add).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(db.getPlaylists(true).isEmpty());
    }

    @Test
    public void songAddedThroughDialogIsRemovedFromPlaylist() {
        // Opens album id "1" straight from an intent. The wait expects that album to load four
        // songs.
        Intent album = new Intent(app, SongByCatActivity.class).putExtra("type", app.getString(R.string.albums))
                .putExtra("id", "1").putExtra("name", "Album");
        SongByCatActivity screen = Robolectric.buildActivity(SongByCatActivity.class, album).setup().get();
        RecyclerView songs = screen.findViewById(R.id.rv_song_by_cat);
        waitFor(() -> songs.getAdapter().getItemCount() == 4);
        // Row 1's option popup leads to the add-to-playlist dialog. Its own field and button
        // create "Favs", which then appears as the first choice row, and tapping that row adds the
        // song.
        LibraryKit.row(songs, 1).findViewById(R.id.iv_songlist_option).performClick();
        LibraryKit.clickPopupItem(R.id.popup_add_song);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_to_playlist)).setText("Favs");
        dialog.findViewById(R.id.btn_add_to_playlist).performClick();
        RecyclerView choices = dialog.findViewById(R.id.rv_add_to_playlist);
        LibraryKit.row(choices, 0).findViewById(R.id.ll_playlist).performClick();
        // getTitle() is what identifies a playlist to getPlaylistSongs and addToPlaylist, while
        // getSubtitle() holds the typed name. For songs, getCountry() is compared with the title
        // shown in the rows.
        Category2 favs = db.getPlaylists(true).get(0);
        assertEquals("Favs", favs.getSubtitle());
        assertEquals("Raindrops on the Veena", db.getPlaylistSongs(favs.getTitle(), true).get(0).getCountry());
        // Index 1 of the list returned by addPlaylist is read as the new "Later" playlist, because
        // "Favs" was stored before it.
        String later = db.addPlaylist("Later", true).get(1).getTitle();
        // Copies the song into Later, so the last check can show that removing it from Favs leaves
        // this copy untouched.
        db.addToPlaylist(db.getPlaylistSongs(favs.getTitle(), true).get(0), later, true);

        Intent open = new Intent(app, SongByMyPlaylistActivity.class).putExtra("item", favs);
        // The controller is kept so the screen can be paused and resumed once more songs have been
        // added.
        ActivityController<SongByMyPlaylistActivity> controller = Robolectric.buildActivity(SongByMyPlaylistActivity.class, open).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_song_by_cat);
        assertEquals(1, list.getAdapter().getItemCount());
        LibraryKit.row(list, 0).findViewById(R.id.ll_songlist).performClick();
        // Tapping a row starts playback through AppConfig.songs and currentIndex, and the entry at
        // that index must be the tapped song.
        assertEquals("Raindrops on the Veena", AppConfig.songs.get(AppConfig.currentIndex).getCountry());

        // songs still refers to the album screen built earlier. Row 2 is added to Favs through the
        // existing choice row, so no new playlist is created.
        LibraryKit.row(songs, 2).findViewById(R.id.iv_songlist_option).performClick();
        LibraryKit.clickPopupItem(R.id.popup_add_song);
        LibraryKit.row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_add_to_playlist), 0).findViewById(R.id.ll_playlist).performClick();
        // Pausing and resuming is the point at which the test expects the playlist screen to show
        // the second song.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        // The test makes no assumption about row order. golden is 0 when the first row reads
        // "Golden Hour" and 1 otherwise, so 1 - golden is always the other song.
        int golden = "Golden Hour".contentEquals(((TextView) LibraryKit.row(list, 0).findViewById(R.id.tv_songlist_name)).getText()) ? 0 : 1;
        LibraryKit.row(list, golden).findViewById(R.id.ll_songlist).performClick();
        assertEquals("Golden Hour", AppConfig.songs.get(AppConfig.currentIndex).getCountry());

        // On this screen the popup_add_song entry removes the song from the playlist, which takes
        // the count from 2 to 1.
        LibraryKit.row(list, 1 - golden).findViewById(R.id.iv_songlist_option).performClick();
        LibraryKit.clickPopupItem(R.id.popup_add_song);
        assertEquals(1, list.getAdapter().getItemCount());
        // After the removal, Favs holds only Golden Hour, while Later still holds the copy made
        // earlier.
        assertEquals("Golden Hour", db.getPlaylistSongs(favs.getTitle(), true).get(0).getCountry());
        assertEquals("Raindrops on the Veena", db.getPlaylistSongs(later, true).get(0).getCountry());
    }
}
