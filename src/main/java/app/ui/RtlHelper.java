/*
 * Forces right-to-left layout direction on the activity's decor view when AppConfig enables it;
 * the API 17 check skips older devices, which lack setLayoutDirection.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.ui.config.AppConfig;

public class RtlHelper {
    @SuppressLint("ObsoleteSdkInt")
	public static void applyRtl(Activity activity) {
        if (AppConfig.rtlEnabled) {
            if (Build.VERSION.SDK_INT >= 17) {
                activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }
}
