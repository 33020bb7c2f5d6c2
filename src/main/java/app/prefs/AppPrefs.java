/*
 * Lazily created single instance wrapping the default shared preferences; the chosen now-playing
 * layout is stored by its screenId, not by name or ordinal.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.nowplaying.NowPlayingScreen;

public final class AppPrefs {
    private static AppPrefs instance;
	private final SharedPreferences preferences;

    private AppPrefs(final Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPrefs getInstance(final Context context) {
        if (instance == null) {
			// Only the application context is kept, so the static instance retains no activity.
			instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

	public final NowPlayingScreen getNowPlayingScreen() {
		final int id = preferences.getInt("now_playing_screen_id", 0);
		for (NowPlayingScreen s : NowPlayingScreen.values()) {
			if (s.screenId == id) {
				return s;
			}
		}
		// Reached for ids no constant has; a stored 12 yields NORMAL here, and a missing key reads
		// as 0, which also maps to NORMAL.
		return NowPlayingScreen.NORMAL;
	}

	@SuppressLint("CommitPrefEdits")
	public void saveNowPlayingScreen(final NowPlayingScreen screen) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("now_playing_screen_id", screen.screenId);
		// apply writes to disk asynchronously, but getNowPlayingScreen sees the new value at once.
		editor.apply();
	}
}
