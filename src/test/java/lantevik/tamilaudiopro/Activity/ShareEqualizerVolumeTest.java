/*
 * Covers four actions while a song plays. Share starts a chooser around a send intent carrying the
 * title. The trending row's popup item starts a YouTube search for that row's song. The equalizer
 * button starts the audio-effect panel once an activity able to handle it is registered. The
 * panel's slider, shown because the volume setting was turned on first, sets the music stream
 * volume.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;

import app.core.common.AppState;
import app.ui.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share the playing song, search a song on YouTube, open the equalizer, set the volume with the panel's slider. */
public class ShareEqualizerVolumeTest extends PlayerTestBase {

    @Test
    public void shareYoutubeEqualizerVolume() throws Exception {
        // The setting is stored before openHome, so the volume slider is already present on the
        // screen being tested.
        new AppState(app).setVolume(true);
        openHome();
        playTopSong(0);
        String title = AppConfig.songs.get(0).getCountry();

        main.findViewById(R.id.iv_music_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(title));

        RecyclerView trending = main.findViewById(R.id.rv_trending_songs);
        View row = trending.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_recent_more).performClick();
        clickMenuItem(R.id.popup_youtube);
        // This search is started through the application context, not the activity, so its record
        // is read from app.
        Intent youtube = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, youtube.getAction());
        assertEquals("com.google.android.youtube", youtube.getPackage());
        // The query is the row's shown song title.
        assertEquals(((TextView) row.findViewById(R.id.tv_recent_song)).getText().toString(), youtube.getStringExtra("query"));

        ComponentName panel = new ComponentName("com.android.musicfx", "com.android.musicfx.ControlPanelPicker");
        // The equalizer button's intent needs an activity that accepts the panel action in the
        // default category, so one is registered here.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(panel);
        IntentFilter filter = new IntentFilter(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(panel, filter);
        main.findViewById(R.id.iv_music_equalizer).performClick();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(main).getNextStartedActivity().getAction());

        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_volume).getVisibility());
        ((SeekBar) main.findViewById(R.id.volumeSeekBar)).setProgress(3);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
