/*
 * Covers the sleep timer from start to stop. setTimerOneMinute goes through the options popup and
 * the picker dialog, after which the countdown shows, AppState records the timer and an alarm is
 * scheduled. Opening the same menu again while the timer is on gives a dialog whose positive
 * button cancels all three. When the alarm's intent reaches MyReceiver and the resulting service
 * start is delivered, playback stops and the timer flag is cleared.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.AppState;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.receiver.MyReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sleep timer is set with the pickers, counts down, can be cancelled, and when due stops playback. */
public class SleepTimerTest extends PlayerTestBase {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void setTimerOneMinute() throws Exception {
        main.findViewById(R.id.iv_max_option).performClick();
        clickMenuItem(R.id.popup_base_timer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.minute_picker)).getChildAt(0).performClick();
        dialog.findViewById(R.id.button_dialog).performClick();
    }

    @Test
    public void setShowCancelAndStopWhenDue() throws Exception {
        openHome();
        playTopSong(0);
        setTimerOneMinute();
        TextView countdown = main.findViewById(R.id.textView_timer);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown may already have ticked, so both 00:01:00 and 00:00:59 match.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("00:0[01]:\\d\\d"));
        assertTrue(new AppState(app).isSleepTimerOn());
        long due = alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // Time passes between scheduling and this read, so due may be up to 5 s less than a full
        // minute.
        assertTrue(due > 55000 && due <= 60000);

        main.findViewById(R.id.iv_max_option).performClick();
        clickMenuItem(R.id.popup_base_timer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> countdown.getVisibility() == View.GONE);
        assertFalse(new AppState(app).isSleepTimerOn());
        assertNull(alarms().peekNextScheduledAlarm());

        setTimerOneMinute();
        // The alarm's saved intent is handed to MyReceiver directly, as the alarm would when it
        // fires, and deliver passes the resulting service start to PlayerService.
        Intent alarm = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), alarm.getComponent().getClassName());
        new MyReceiver().onReceive(app, alarm);
        deliver();
        // STATE_IDLE shows the player was stopped, not just paused.
        waitFor(() -> PlayerService.mediaPlayer.getPlaybackState() == Player.STATE_IDLE);
        assertFalse(PlayerService.isPlaying());
        assertFalse(AppConfig.playerActive);
        assertFalse(new AppState(app).isSleepTimerOn());
    }

    @Test
    public void timerExpiresAndOffTimerStopsNothing() {
        AppState state = new AppState(app);
        state.setSleepTimer(true, System.currentTimeMillis() + 60000, 5);
        // updateSleepTimer keeps the timer on while its due time is still ahead.
        state.updateSleepTimer();
        assertTrue(state.isSleepTimerOn());
        state.setSleepTimer(true, System.currentTimeMillis() - 1, 5);
        state.updateSleepTimer();
        // A due time already past turns the timer off.
        assertFalse(state.isSleepTimerOn());
        // With the timer off, the receiver must start no service.
        new MyReceiver().onReceive(app, new Intent(app, MyReceiver.class));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
