/*
 * Drives DownloadService through its static activeCount and the songs screen. A download from an
 * album row must end with one encrypted file in the app's temp folder that decrypts to the source
 * WAV, plus a database row holding its file name and cover path. Bad links must leave no file and
 * no record and stop the service. A cover that is not an image still allows the record, and ten
 * active downloads block a new start.
 */
package lantevik.tamilaudiopro.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.database.DbHelper;
import app.model.Station;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;
import lantevik.tamilaudiopro.utils.EncryptedMediaCache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A song's download button fetches it, stores it encrypted with its cover and records it; a failed one stops the service and stores nothing; at most 10 at once. */
public class DownloadSongTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDownloads() {
        // activeCount and the cache singleton are static, so both are reset before each test to
        // keep earlier tests from leaking in.
        DownloadService.activeCount = 0;
        ReflectionHelpers.setStaticField(EncryptedMediaCache.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the songs screen for album id 1 and waits until its four rows are bound.
     */
    private RecyclerView albumSongs() {
        Intent intent = new Intent(app, SongByCatActivity.class).putExtra("type", app.getString(R.string.albums))
                .putExtra("id", "1").putExtra("name", "Album");
        SongByCatActivity screen = Robolectric.buildActivity(SongByCatActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_song_by_cat);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    @Test
    public void downloadButtonStoresSongEncryptedWithCover() throws Exception {
        RecyclerView list = albumSongs();
        LibraryKit.row(list, 0).findViewById(R.id.imageView_download).performClick();
        // The click only queues a start; the helper runs that service and hands back its intent,
        // whose item extra is the chosen song.
        Intent started = LibraryKit.runStartedService(DownloadService.class);
        Station song = (Station) started.getSerializableExtra("item");
        assertEquals("Dawn Raga", song.getCountry());
        DbHelper db = new DbHelper(app);
        // Polling on both conditions keeps the folder from being read while the download is still
        // counted as active.
        waitFor(() -> db.isDownloaded("1") && DownloadService.activeCount == 0);

        File[] stored = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/temp").listFiles();
        assertEquals(1, stored.length);
        byte[] source;
        try (InputStream in = getClass().getResourceAsStream("/backend/media/tone1.wav")) {
            source = in.readAllBytes();
        }
        byte[] cipher = Files.readAllBytes(stored[0].toPath());
        // The stored file is 30 bytes longer than the source and its bytes from offset 14 differ
        // from the source, so it is not a plain copy. Only the cache's openEncrypted gives back
        // the exact source bytes.
        assertEquals(source.length + 30, cipher.length);
        assertFalse(Arrays.equals(source, Arrays.copyOfRange(cipher, 14, 14 + source.length)));
        assertArrayEquals(source, EncryptedMediaCache.getInstance().openEncrypted(stored[0].getPath()).readAllBytes());

        ArrayList<Station> rows = db.getDownloads();
        assertEquals("Dawn Raga", rows.get(0).getCountry());
        // The record's getLastPlayed holds the stored file name, and getPhone holds the path of a
        // non-empty cover file.
        assertEquals(stored[0].getName(), rows.get(0).getLastPlayed());
        assertTrue(new File(rows.get(0).getPhone()).length() > 0);
    }

    @Test
    public void failedDownloadStopsTheServiceAndStoresNothing() {
        // One link is a missing file on the test server and the other is not a URL at all; each
        // run must end with no active download and a service that stopped itself.
        for (String link : new String[]{AppConfig.serverUrl + "media/missing.wav", "no link"}) {
            Station song = new Station("1", "1", "Cat", "Artist", link, "", "", "Dawn Raga", "00:02", "", "0", "0", "0", false);
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                    new Intent(app, DownloadService.class).putExtra("item", song)).create().startCommand(0, 1);
            waitFor(() -> DownloadService.activeCount == 0);
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        }
        File[] stored = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/temp").listFiles();
        // listFiles returns null for a folder that does not exist, so the temp folder must exist
        // yet be empty.
        assertEquals(0, stored.length);
        assertFalse(new DbHelper(app).isDownloaded("1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void songWhoseCoverIsNoImageIsStillStored() {
        String media = AppConfig.serverUrl + "media/";
        // The cover link points at a WAV file, which cannot be decoded as an image.
        Station song = new Station("1", "1", "Cat", "Artist", media + "tone1.wav", media + "tone2.wav", "", "Dawn Raga", "00:02", "", "0", "0", "0", false);
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class).putExtra("item", song)).create().startCommand(0, 1);
        DbHelper db = new DbHelper(app);
        waitFor(() -> db.isDownloaded("1"));
        // The record is still written, with the cover path stored as the text "null".
        assertEquals("null", db.getDownloads().get(0).getPhone());
    }

    @Test
    public void noNewDownloadWhileTenRun() {
        RecyclerView list = albumSongs();
        // Ten running downloads is the limit, so the click starts no service and only shows a wait
        // toast.
        DownloadService.activeCount = 10;
        LibraryKit.row(list, 0).findViewById(R.id.imageView_download).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.please_wait_a_minutes), ShadowToast.getTextOfLatestToast());
    }
}
