/*
 * Base class for the app's Robolectric tests. Before each test it restarts the loopback backend on
 * port 8080, points AppConfig.serverUrl at it, registers Picasso's content provider, and resets
 * the static queue, player, search, login and push fields, the sticky bus events and the AppPrefs
 * singleton, so tests do not see each other's state. After each test it stops the server and
 * clears PlayerService's static player and instance. The helpers pump the main looper until a
 * condition holds, and read private fields or fire the licence callback by reflection, searching
 * superclasses.
 */
package lantevik.tamilaudiopro;

import android.os.Looper;

import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.prefs.AppPrefs;
import app.ui.config.AppConfig;
import backend.StubServer;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.utils.EventBusHolder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the app's tests: the stub backend on loopback, Picasso's provider, the app's static state reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final int PORT = 8080;

    @Before
    public void startBackend() {
        // Stopping first matters: start() does nothing while a server is running, and only a fresh
        // start reloads data.json and empties favourites, ratings, reports and suggestions.
        StubServer.stop();
        StubServer.start(PORT);
        AppConfig.serverUrl = "http://127.0.0.1:" + PORT + "/";
        // Picasso.get() needs the context that this provider captures, and Robolectric does not
        // create providers on its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppConfig.songs.clear();
        AppConfig.currentIndex = 0;
        AppConfig.onlineMode = true;
        AppConfig.isLocal = false;
        AppConfig.queueSource = "";
        AppConfig.queueChanged = false;
        AppConfig.playerActive = false;
        AppConfig.shuffle = false;
        AppConfig.repeatOne = false;
        AppConfig.searchQuery = "";
        AppConfig.userId = "";
        AppConfig.isLoggedIn = false;
        AppConfig.pushSongId = "0";
        AppConfig.pushCatId = "0";
        AppConfig.pushArtistId = "0";
        AppConfig.pushAlbumId = "0";
        // Sticky events stay on the shared bus across tests unless they are removed here.
        EventBusHolder.getBus().removeAllStickyEvents();
        // Nulls the private static AppPrefs.instance by reflection, so a prefs object created in
        // an earlier test is not reused.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    }

    @After
    public void stopPlayer() {
        StubServer.stop();
        // The media player is a static field of PlayerService, so it outlives the test unless it
        // is released and nulled here.
        if (PlayerService.mediaPlayer != null) {
            PlayerService.mediaPlayer.release();
            PlayerService.mediaPlayer = null;
        }
        ReflectionHelpers.setStaticField(PlayerService.class, "instance", null);
    }

    /** Runs the main looper until the condition holds (tasks and the player work on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time. Each round advances the main looper's clock by
        // 10 ms and runs whatever is due, then sleeps 10 ms so that work on other threads can
        // progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends both the loop and the test.
                fail("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt is rethrown wrapped in a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }

    /** The licence stand-in always refuses: the test calls what the verified callback would call. */
    public static void passLicenceGate(Object screen, String checkerField) throws Exception {
        // The checker is read from the screen's named field, found through superclasses, so a
        // field declared in a base activity also works.
        Field field = findField(screen.getClass(), checkerField);
        LicenseChecker checker = (LicenseChecker) field.get(screen);
        // The callback registered with the checker is read from its private field and told the
        // licence is verified, running the screen's success path directly.
        Field callback = LicenseChecker.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((LicenseCallback) callback.get(checker)).onLicenseVerified("");
    }

    /**
     * Reads a declared field of any visibility, including one inherited from a superclass of the
     * object's runtime class.
     */
    public static Object readField(Object target, String name) throws Exception {
        return findField(target.getClass(), name).get(target);
    }

    /** readField for lambdas, which can't throw. */
    public static Object readFieldQuietly(Object target, String name) {
        try {
            return readField(target, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks from the given class up to Object and returns the first field with that name, made
     * accessible, so a subclass field hides a superclass one; it throws only when no class in the
     * chain declares it.
     */
    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
