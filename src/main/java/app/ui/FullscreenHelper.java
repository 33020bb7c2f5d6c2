/*
 * Hides the status bar on the activity's decor view when the AppConfig fullscreen flag is on;
 * otherwise the window is left unchanged.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.ui.config.AppConfig;

public class FullscreenHelper {

    public static void applyFullscreen(Activity activity) {
        if (AppConfig.fullscreenEnabled) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
