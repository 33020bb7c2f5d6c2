/*
 * Checks the player panel and the headset button against PlayerService, then the queue's edge
 * cases. Every control either changes the player directly or starts the service with an intent.
 * The click helper passes those intents on through deliver, and the waits poll until the player
 * reaches the expected state. The second test covers wrap-around at both ends, playback moving on
 * by itself when a song ends, repeat-one replaying from the start, and shuffle keeping the index
 * in range.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.pocket.radiostation.R;

import org.junit.Test;

import app.ui.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The panel's controls and the headset button drive PlayerService; then the queue's ends, shuffle and repeat-one. */
public class PlayerControlsTest extends PlayerTestBase {

    /**
     * The controls start PlayerService with an intent that Robolectric only records, so deliver
     * must run after each click before the player changes.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        deliver();
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void panelControlsAndHeadsetButton() throws Exception {
        openHome();
        playTopSong(0);
        click(R.id.iv_music_play);
        // Tapping play on a playing song pauses it, and the seek below is then made while paused.
        waitFor(() -> !PlayerService.isPlaying());
        SeekBar seekBar = main.findViewById(R.id.seekbar_music);
        seekBar.setProgress(50);
        // setProgress does not seek by itself; the seek happens on release, so the stop-tracking
        // callback is called by hand.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        deliver();
        waitFor(() -> shown(R.id.tv_music_time).equals("00:01"));
        // With the 2 s track shown as total time, progress 50 lands at 1000 ms, so 50 is the
        // midpoint of the bar's scale.
        assertEquals(1000, PlayerService.mediaPlayer.getCurrentPosition());
        assertEquals(50, seekBar.getProgress());
        assertEquals("00:02", shown(R.id.tv_music_total_time));
        click(R.id.iv_min_play);
        waitForPlaying();

        click(R.id.iv_music_next);
        // While the next song loads, the spinner shows and next is disabled, so a second press
        // cannot be queued; it is enabled again once ready.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_music_loading).getVisibility());
        assertFalse(main.findViewById(R.id.iv_music_next).isEnabled());
        waitForPlaying();
        assertEquals(1, AppConfig.currentIndex);
        assertEquals(AppConfig.songs.get(1).getCountry(), shown(R.id.tv_music_title));
        assertTrue(main.findViewById(R.id.iv_music_next).isEnabled());

        click(R.id.iv_min_previous);
        waitForPlaying();
        assertEquals(0, AppConfig.currentIndex);

        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        // The headset key goes out as a broadcast, and the app's receiver is expected to start the
        // service, so the test waits for that start before delivering it.
        app.sendOrderedBroadcast(button, null);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        deliver();
        waitForPlaying();
        assertEquals(1, AppConfig.currentIndex);

        // The same intent is reused, with only its key event replaced by play/pause.
        button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        app.sendOrderedBroadcast(button, null);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        deliver();
        waitFor(() -> !PlayerService.isPlaying());
    }

    @Test
    public void queueEndsShuffleAndRepeatOne() throws Exception {
        openHome();
        int last = topSongs.getAdapter().getItemCount() - 1;
        playTopSong(last);
        // Next from the last song wraps to index 0, and previous from 0 wraps back to the last
        // song.
        click(R.id.iv_music_next);
        waitForPlaying();
        assertEquals(0, AppConfig.currentIndex);
        click(R.id.iv_music_previous);
        waitForPlaying();
        assertEquals(last, AppConfig.currentIndex);

        // No button is pressed here: the short last song must end by itself in looper time and the
        // queue must move on to index 0.
        waitFor(() -> AppConfig.currentIndex == 0);
        waitForPlaying();
        int[] ended = {0};
        // The listener counts transitions to STATE_ENDED, so the test can tell that repeat-one
        // actually finished and replayed the song.
        PlayerService.mediaPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                ended[0] += state == Player.STATE_ENDED ? 1 : 0;
            }
        });

        main.findViewById(R.id.iv_music_repeat).performClick();
        assertTrue(AppConfig.repeatOne);
        waitFor(() -> ended[0] > 0);
        waitForPlaying();
        assertEquals(0, AppConfig.currentIndex);
        // A position under 1500 ms after the end shows the same song restarted from its beginning.
        assertTrue(PlayerService.mediaPlayer.getCurrentPosition() < 1500);

        main.findViewById(R.id.iv_music_shuffle).performClick();
        assertTrue(AppConfig.shuffle);
        // Shuffle order cannot be predicted, so each step only checks that the index is in range
        // and that the loaded URI belongs to the song at that index.
        for (int i = 0; i < 3; i++) {
            click(R.id.iv_music_next);
            waitForPlaying();
            assertTrue(AppConfig.currentIndex >= 0 && AppConfig.currentIndex <= last);
            assertEquals(AppConfig.songs.get(AppConfig.currentIndex).getDescription(), PlayerService.mediaPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        }
    }
}
