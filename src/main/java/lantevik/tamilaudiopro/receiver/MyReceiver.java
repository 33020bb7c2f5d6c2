package lantevik.tamilaudiopro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import common.app.util.AppPrefs;

import lantevik.tamilaudiopro.Activity.PlayerService;

public class MyReceiver extends BroadcastReceiver {

	AppPrefs prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = new AppPrefs(context);
		try {
			if (prefs.isTimeUp()) {
				prefs.updateState(false, 0, 0);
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
