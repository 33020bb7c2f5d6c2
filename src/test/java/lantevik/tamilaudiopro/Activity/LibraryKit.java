/*
 * Test helpers shared by the library, download and playlist tests. MediaStoreStub answers content
 * URIs from an in-memory SQLite database, and seedDeviceMusic registers it and fills it with
 * albums and WAV-backed songs. The view helpers lay out list rows, tap them and pick popup menu
 * items. runStartedService and playStartedSong take the services a screen asked to start, run them
 * as the system would, and wait until the player plays.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import app.ui.config.AppConfig;

import static lantevik.tamilaudiopro.AppTestBase.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the download, library and playlist tests: a MediaStore on SQLite, list rows, popup menus, the player. */
public class LibraryKit {

    /**
     * A content provider that stands in for the media store; each URI's last path segment names
     * the table it reads or writes.
     */
    public static class MediaStoreStub extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, which is empty each time the provider is
            // created.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title, artist, _data, album_id, is_music, _size,"
                    + " mime_type, duration, is_ringtone, is_notification, is_alarm)");
            db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album, artist, album_art, numsongs)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id appended, for example .../audio/media/4 for a
            // fourth song; if the insert fails, SQLite returns -1 and that value is appended.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getLastPathSegment(), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same MIME type.
            return "audio/wav";
        }
    }

    /** Device music: album 1 "Temple" (Bells, Aarti), album 2 "Rain" (Drops); real WAV files. */
    public static File[] seedDeviceMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub is registered under the media authority, so the app's MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        String[][] albums = {{"1", "Temple"}, {"2", "Rain"}};
        for (String[] a : albums) {
            ContentValues v = new ContentValues();
            // Album ids are set explicitly so that the songs' album_id values 1 and 2 point at
            // Temple and Rain.
            v.put("_id", a[0]);
            v.put("album", a[1]);
            v.put("artist", "Device Artist");
            app.getContentResolver().insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, v);
        }
        String[][] songs = {{"Bells", "1"}, {"Aarti", "1"}, {"Drops", "2"}};
        File[] files = new File[songs.length];
        for (int i = 0; i < songs.length; i++) {
            files[i] = new File(Environment.getExternalStorageDirectory(), "Music/" + songs[i][0] + ".wav");
            files[i].getParentFile().mkdirs();
            // Song i gets tone(i+1).wav, so Bells gets tone1, Aarti tone2 and Drops tone3; the
            // copy overwrites a file left from an earlier run.
            try (InputStream in = LibraryKit.class.getResourceAsStream("/backend/media/tone" + (i + 1) + ".wav")) {
                Files.copy(in, files[i].toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ContentValues v = new ContentValues();
            v.put("title", songs[i][0]);
            v.put("artist", "Device Artist");
            v.put("_data", files[i].getAbsolutePath());
            v.put("album_id", songs[i][1]);
            v.put("is_music", 1);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
        return files;
    }

    /**
     * Runs pending main-thread work, then measures and lays the list out at 1080 by 1920 pixels so
     * its rows get bound; an unbound position gives a null holder and this throws.
     */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a row, for lists that listen to touches (RecyclerTouchListener). */
    public static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        long t = SystemClock.uptimeMillis();
        // Sends down and up events 50 ms apart, 5 px inside the row's top-left corner in list
        // coordinates, so a touch listener sees a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, child.getLeft() + 5, child.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, child.getLeft() + 5, child.getTop() + 5, 0));
    }

    /** Clicks the item of the popup menu on screen. */
    public static void clickPopupItem(int id) {
        // The popup is taken to be the newest window, the last one the window manager holds. The
        // first ListView in it supplies the items, and the test fails if none has the id.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Application.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no popup item " + id);
    }

    /**
     * A depth-first search that returns the first ListView found, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the service the screen started (as Android would) and returns its intent. */
    public static Intent runStartedService(Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        // Started-service intents are taken off the queue one by one, so intents for other
        // services before the match are dropped; the result is null if none matches.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                // Creates the service and delivers the intent with flags 0 and start id 1.
                Robolectric.buildService(service, i).create().startCommand(0, 1);
                return i;
            }
        }
        return null;
    }

    /** Starts the player the screen asked for (repeating the song) and waits until it plays; returns the URI it plays. */
    public static String playStartedSong() {
        // This is set before the service runs, so the song repeats.
        AppConfig.repeatOne = true;
        if (runStartedService(PlayerService.class) == null) {
            fail("the player was not started");
        }
        // A ready state alone is not enough: the player must also be playing and know a duration
        // above zero.
        waitFor(() -> PlayerService.mediaPlayer.getPlaybackState() == Player.STATE_READY && PlayerService.mediaPlayer.isPlaying()
                && PlayerService.getTotalDuration() > 0);
        // The URI of the current media item, for example the file path of a device song.
        return PlayerService.mediaPlayer.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
