/*
 * Fills the downloads through DownloadService, then checks two screens over that data. The
 * downloads fragment in MainActivity plays a chosen encrypted song as a local queue.
 * DownloadActivity, built after a third download, lists all three, plays the new one, filters by a
 * search query, and deletes a download together with its file and record.
 */
package lantevik.tamilaudiopro.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.core.database.DbHelper;
import app.model.Station;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;
import lantevik.tamilaudiopro.utils.EncryptedMediaCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloads list plays a downloaded (encrypted) song, also one downloaded since, filters by title and deletes a download. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsListTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a song with the given id, title and tone file plus a PNG cover, runs the download
     * service on it directly, and waits until the database records that id.
     */
    private void download(String id, String title, int tone) {
        String media = AppConfig.serverUrl + "media/";
        Station song = new Station(id, "1", "Cat", "Artist", media + "tone" + tone + ".wav", media + "album1.png",
                media + "album1.png", title, "00:02", "", "0", "0", "0", false);
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class).putExtra("item", song))
                .create().startCommand(0, 1);
        waitFor(() -> new DbHelper(app).isDownloaded(id));
    }

    @Test
    public void downloadedSongPlaysFiltersAndDeletes() throws Exception {
        // The cache singleton is static; clearing it keeps a cache from an earlier test out of
        // this one.
        ReflectionHelpers.setStaticField(EncryptedMediaCache.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download("1", "Dawn Raga", 1);
        download("13", "Rain Song", 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_downloads));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.downloads)) != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.downloads))
                .getView().findViewById(R.id.rv_song_by_cat);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row order is not fixed, so the index of the Rain Song row is found by its title.
        int rain = "Rain Song".contentEquals(((TextView) LibraryKit.row(list, 0).findViewById(R.id.tv_off_songlist_name)).getText()) ? 0 : 1;
        LibraryKit.row(list, rain).findViewById(R.id.ll_off_songlist).performClick();
        assertTrue(AppConfig.isLocal);
        String playing = LibraryKit.playStartedSong();
        // The queue follows the list order, and each entry's getDescription is the local file path
        // the player is given.
        assertEquals(AppConfig.songs.get(rain).getDescription(), playing);
        assertEquals("Rain Song", AppConfig.songs.get(AppConfig.currentIndex).getCountry());
        File file = new File(AppConfig.songs.get(rain).getDescription());

        // A third song downloaded later must appear in a newly built DownloadActivity.
        download("3", "Golden Hour", 3);
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView downloads = screen.findViewById(R.id.rv_song_by_cat);
        waitFor(() -> downloads.getAdapter() != null && downloads.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = LibraryKit.row(downloads, i);
            if ("Golden Hour".contentEquals(((TextView) row.findViewById(R.id.tv_off_songlist_name)).getText())) {
                row.findViewById(R.id.ll_off_songlist).performClick();
            }
        }
        assertEquals("Golden Hour", AppConfig.songs.get(AppConfig.currentIndex).getCountry());
        // The toolbar is read from a private field, because the search item lives on its menu.
        Toolbar toolbar = (Toolbar) readField(screen, "toolbar");
        toolbar.getMenu().findItem(R.id.menu_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("rain", false);
        waitFor(() -> downloads.getAdapter().getItemCount() == 1);

        // The only row left is Rain Song (id 13); deleting it after confirming removes its file
        // and record but keeps id 1.
        LibraryKit.row(downloads, 0).findViewById(R.id.iv_off_songlist_option).performClick();
        LibraryKit.clickPopupItem(R.id.popup_off_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> downloads.getAdapter().getItemCount() == 0);
        assertFalse(file.exists());
        assertFalse(new DbHelper(app).isDownloaded("13"));
        assertTrue(new DbHelper(app).isDownloaded("1"));
    }
}
