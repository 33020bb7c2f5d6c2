/*
 * Shared setup for the player tests. openHome builds MainActivity and waits until the home
 * fragment's top-songs list has rows, and playTopSong taps one of them. Robolectric only records
 * the service intents that the app starts, so deliver hands every intent aimed at PlayerService to
 * a single service instance, which is destroyed after each test. The AudioTrack shadow makes
 * played audio advance with the looper's clock, so positions, song ends and waits behave as in
 * real playback. clickMenuItem finds popup menus, which live in windows of their own.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.Application;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.pocket.radiostation.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Field;
import java.util.List;

import app.albums.ui.HomeFragment2;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the player tests: the main screen with its home loaded, started services handed to PlayerService, popup menus. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlayerTestBase.RealTimeAudioTrack.class)
public abstract class PlayerTestBase extends AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity main;
    protected RecyclerView topSongs;
    /**
     * Built by the first deliver and reused by later calls, so every start command reaches the
     * same PlayerService.
     */
    private ServiceController<PlayerService> service;

    /** The shadow AudioTrack plays all it is given at once: this one plays it in the looper's time. */
    @Implements(AudioTrack.class)
    public static class RealTimeAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        /**
         * playedMs holds the time played up to the last pause, and resumedAt holds the clock
         * reading at the last start.
         */
        private long playedMs, resumedAt;
        private boolean playing;

        @Implementation
        protected void native_start() {
            // SystemClock here is Robolectric's clock, which only moves as the looper is advanced,
            // so playback time follows the test's waits.
            resumedAt = SystemClock.elapsedRealtime();
            playing = true;
        }

        @Implementation
        protected void native_pause() {
            // A pause while already paused adds nothing, so repeated pauses do not count the same
            // time twice.
            playedMs += playing ? SystemClock.elapsedRealtime() - resumedAt : 0;
            playing = false;
        }

        @Implementation
        protected void native_stop() {
            // Stop is treated as a pause, so the position played so far is kept.
            native_pause();
        }

        @Override
        @Implementation
        protected void flush() {
            super.flush();
            // After a flush the head position starts again from zero, since the frames written
            // before it will not be played.
            playedMs = 0;
            resumedAt = SystemClock.elapsedRealtime();
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            long ms = playedMs + (playing ? SystemClock.elapsedRealtime() - resumedAt : 0);
            // Frames played equal milliseconds times the sample rate over 1000, capped at the
            // frames actually written. At 44100 Hz, 500 ms gives 22050 frames, but if only 10000
            // were written the result is 10000. The long arithmetic keeps the product from
            // overflowing.
            return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
        }
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    protected void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is added after setup returns, so it is looked up by tag only once it
        // exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home)) != null);
        HomeFragment2 home = (HomeFragment2) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home));
        passLicenceGate(home, "licenseChecker");
        topSongs = home.getView().findViewById(R.id.rv_song_top);
        // The wait ends once row 1 is bound, which proves the list holds at least two songs.
        waitFor(() -> topSongs.findViewHolderForAdapterPosition(1) != null);
    }

    /** Taps the cover of a top song on the home screen and waits until the service plays it. */
    protected void playTopSong(int position) {
        // RecyclerView binds only rows on screen, and findViewHolderForAdapterPosition returns
        // null for the rest, so the row is scrolled into view first.
        topSongs.scrollToPosition(position);
        waitFor(() -> topSongs.findViewHolderForAdapterPosition(position) != null);
        topSongs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_recent).performClick();
        deliver();
        waitForPlaying();
    }

    protected void waitForPlaying() {
        // READY alone also holds while paused, so playWhenReady is required as well.
        waitFor(() -> PlayerService.mediaPlayer.getPlaybackState() == Player.STATE_READY && PlayerService.mediaPlayer.getPlayWhenReady());
    }

    /** Hands the intents started for PlayerService to it, as Android would. */
    protected void deliver() {
        Intent intent;
        // The loop drains every recorded start, and intents aimed at other components are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(PlayerService.class.getName())) {
                if (service == null) {
                    service = Robolectric.buildService(PlayerService.class, intent).create();
                }
                // Each intent is passed with start id 1, as Android would pass it after onCreate.
                service.get().onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Clicks the item of the popup menu shown last (PopupMenu lists its items in a ListView of its own window). */
    @SuppressWarnings("unchecked")
    protected static void clickMenuItem(int itemId) throws Exception {
        // WindowManagerGlobal's mViews holds the root view of every window, read by reflection;
        // scanning from the end visits the newest window first, which is the popup shown last.
        Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
        Object global = globalClass.getMethod("getInstance").invoke(null);
        Field views = globalClass.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = findList(roots.get(i));
            for (int p = 0; list != null && p < list.getAdapter().getCount(); p++) {
                Object item = list.getAdapter().getItem(p);
                if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                    // The view passed is null, and the position is passed again as the row id.
                    list.performItemClick(null, p, p);
                    return;
                }
            }
        }
        fail("menu item not shown");
    }

    /**
     * Searches depth-first and returns the first ListView under the view, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
