/*
 * Checks the settings screen in three ways. The first test flips each control on SettingActivity
 * and reads the stored values back through AppState and AppPrefs, including the cache-size label
 * before and after clearing. The second stores settings first and checks that a MainActivity
 * started from the settings screen applies them: theme, bottom bar, volume arc, blur and
 * now-playing style. The third opens MainActivity once per now-playing style and checks that each
 * one shows the song.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.core.common.AppState;
import app.model.Station;
import app.nowplaying.NowPlayingScreen;
import app.prefs.AppPrefs;
import app.ui.adapter.ArtistAlbumAdapter;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;
import lantevik.tamilaudiopro.View.SeekArc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every setting on SettingActivity is stored; the stored settings are applied when the main screen starts again. */
public class SettingsTest extends AppTestBase {

    static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Idling the main looper runs the work a click posts, so the stored value can be read right
     * after.
     */
    static void click(SettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAreStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppState state = new AppState(app);
        SettingActivity screen = open();
        // Each switch is clicked once from its default, so each assertion below shows the opposite
        // of that default.
        for (int id : new int[]{R.id.switch_dark, R.id.switch_ng_menu, R.id.switch_apps_full, R.id.switch_toolbar, R.id.switch_volume}) {
            click(screen, id);
        }
        assertTrue(state.isNightMode());
        assertFalse(state.isBottomNavEnabled());
        assertTrue(state.isAppsFull());
        assertTrue(state.isToolbar());
        assertTrue(state.isVolumeEnabled());

        SeekBar blur = screen.findViewById(R.id.sb_blur);
        blur.setProgress(20);
        // The radius is stored only on release, so the stop-tracking callback is called by hand
        // after setProgress.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertEquals(20, state.getBlurRadius());

        click(screen, R.id.ll_now_play);
        Dialog styles = ShadowDialog.getLatestDialog();
        ((ViewPager) styles.findViewById(R.id.now_playing_screen_view_pager)).setCurrentItem(8);
        styles.findViewById(R.id.button_set).performClick();
        assertEquals(8, AppPrefs.getInstance(app).getNowPlayingScreen().ordinal());

        screen = open();
        click(screen, R.id.ll_albums);
        // The third album style is stored as 2 and reaches AppConfig only when applySettings runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_album_3).performClick();
        click(screen, R.id.ll_color);
        ShadowDialog.getLatestDialog().findViewById(R.id.color_6).performClick();
        assertEquals("#0E3B65", state.getColor());
        state.applySettings();
        assertEquals(2, AppConfig.albumLayoutType);
        // The card is measured with the chosen style, then again with style 0; a different name
        // position shows that the stored style changes the layout.
        int chosenCardNameTop = albumCardNameTop(app);
        AppConfig.albumLayoutType = 0;
        assertNotEquals(albumCardNameTop(app), chosenCardNameTop);

        // A 4096-byte file in the cache dir is written before the screen opens, since the label is
        // read then and shows it as "4 kB".
        File cached = new File(app.getCacheDir(), "song.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        screen = open();
        assertEquals("4 kB", ((TextView) screen.findViewById(R.id.tv_cachesize)).getText().toString());
        screen.findViewById(R.id.ll_cache).performClick();
        // An effectively final copy of the screen, as the lambda below requires.
        SettingActivity shown = screen;
        // Clearing finishes after the click returns, so the test polls until the label reads "0
        // MB".
        waitFor(() -> ((TextView) shown.findViewById(R.id.tv_cachesize)).getText().toString().equals("0 MB"));
        assertFalse(cached.exists());
    }

    /** Where the album name stands on a laid-out card of the chosen album style. */
    static int albumCardNameTop(Context app) {
        // The card width is fixed at 360 px and its height left free, and layout must run before
        // getTop gives a position.
        View card = new ArtistAlbumAdapter(app, new ArrayList<>(), true).onCreateViewHolder(new FrameLayout(app), 1).itemView;
        card.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        return card.findViewById(R.id.tv_album_name).getTop();
    }

    @Test
    public void storedSettingsApplyOnNextStart() {
        Context app = RuntimeEnvironment.getApplication();
        AppState state = new AppState(app);
        // Everything is stored before any screen opens, so only the start-up path can apply these
        // values.
        state.setDarkMode(true);
        state.setNgMenu(false);
        state.setVolume(true);
        state.setBlurRadius(7);
        AppPrefs.getInstance(app).saveNowPlayingScreen(NowPlayingScreen.CIRCLE_2);
        SettingActivity screen = open();
        screen.onBackPressed();
        // Leaving the settings screen with back starts MainActivity, and that recorded intent
        // builds it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(AppConfig.nightMode);
        // Dark mode picks the AppTheme2 theme.
        assertEquals(R.style.AppTheme2, (int) ReflectionHelpers.callInstanceMethod(main, "getThemeResId"));
        assertEquals(View.GONE, main.bottomNavLayout.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_volume).getVisibility());
        assertEquals(7, AppConfig.blurRadius);
        // CIRCLE_2 is expected to apply as now-playing style 8.
        assertEquals(8, AppConfig.nowPlayingScreen);
        SeekArc arc = main.findViewById(R.id.volumeSeekBar);
        // At 200 by 200 px, a touch at (100, 0) is the top middle of the arc.
        arc.layout(0, 0, 200, 200);
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 0, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The test expects that touch to set half the stream's maximum, rounded: for a maximum of
        // 15, Math.round(7.5f) gives 8.
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2f), arc.getProgress());
        assertEquals(arc.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyNowPlayingStyleShowsTheSong() {
        String image = AppConfig.serverUrl + "media/album1.png";
        AppConfig.songs.add(new Station("1", "1", "Melody", "Kavya Raman", AppConfig.serverUrl + "media/tone1.wav", image, image,
                "Dawn Raga", "2", "<p>Raga</p>", "3", "10", "2", false));
        // A new MainActivity is built for each style, since the style is read when the activity
        // starts.
        for (NowPlayingScreen style : NowPlayingScreen.values()) {
            AppPrefs.getInstance(RuntimeEnvironment.getApplication()).saveNowPlayingScreen(style);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.bindSong(AppConfig.songs.get(0), "home");
            // One second of looper time lets the song pager fill in before it is checked.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // The style name is the assertion message, so a failure names the style that broke.
            assertEquals(style.name(), 1, main.songPager.getChildCount());
            assertEquals(style.name(), "Dawn Raga", ((TextView) main.findViewById(R.id.tv_music_title)).getText().toString());
        }
    }
}
