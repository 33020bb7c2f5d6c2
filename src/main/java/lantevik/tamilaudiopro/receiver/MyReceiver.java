/*
 * Handles the sleep-timer broadcast. If AppState says the timer is on, it switches the timer off
 * with zeroed values, asks a running PlayerService to stop through its stop action, and shows a
 * toast. If the timer is off, the broadcast is ignored.
 */
package lantevik.tamilaudiopro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.core.common.AppState;

import lantevik.tamilaudiopro.Activity.PlayerService;

public class MyReceiver extends BroadcastReceiver {

	AppState prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = new AppState(context);
		try {
			if (prefs.isSleepTimerOn()) {
				prefs.setSleepTimer(false, 0, 0);
				if (PlayerService.getInstance() != null) {
					Intent mIntent = new Intent(context, PlayerService.class);
					mIntent.setAction("action.ACTION_STOP");
					context.startService(mIntent);
				}
				Toast.makeText(context, "Time End Stop Audio", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
