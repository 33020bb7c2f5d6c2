/*
 * Turns hardware media-button broadcasts into commands for PlayerService. onReceive pulls the
 * KeyEvent from the intent, acts only when the key is released, and maps the next, previous, and
 * play/pause or headset-hook keys to helper methods. Each helper sends an action string to the
 * service through startService. Every helper first checks that a PlayerService instance exists, so
 * the buttons do nothing while the service isn't running.
 */
package lantevik.tamilaudiopro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import app.ui.config.AppConfig;

import lantevik.tamilaudiopro.Activity.PlayerService;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
	
	private void togglePlayback(Context context) {
		if (PlayerService.getInstance() != null) {
			Intent mIntent = new Intent(context, PlayerService.class);
			mIntent.setAction("action.ACTION_TOGGLE");
			context.startService(mIntent);
		}
	}

	public void playNext(Context context) {
		if (PlayerService.getInstance() != null) {
			// Skipping also needs a non-empty shared song list and AppConfig.isSkipDisabled set to
			// false. playPrevious applies the same three checks.
			if (AppConfig.songs.size() > 0) {
				if (!AppConfig.isSkipDisabled) {
					Intent mIntent = new Intent(context, PlayerService.class);
					mIntent.setAction("action.ACTION_NEXT");
					context.startService(mIntent);
				}
			}
		}
	}

	public void playPrevious(Context context) {
		if (PlayerService.getInstance() != null) {
			if (AppConfig.songs.size() > 0) {
				if (!AppConfig.isSkipDisabled) {
					Intent mIntent = new Intent(context, PlayerService.class);
					mIntent.setAction("action.ACTION_PREVIOUS");
					context.startService(mIntent);
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();

		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null) {
			return;
		}
		// Each press arrives as a down event and an up event. Acting only on ACTION_UP means one
		// press sends one command.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
				playNext(context);
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
				playPrevious(context);
			} else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				togglePlayback(context);
			}
		}
		// This runs for down and up events alike, and for keys that matched nothing, whenever a
		// key event is present.
		abortBroadcast();
	}
}
