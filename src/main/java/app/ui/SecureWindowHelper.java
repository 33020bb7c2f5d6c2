/*
 * When AppConfig enables it, marks the activity window with FLAG_SECURE on Lollipop and later,
 * which blocks screenshots and display on non-secure screens.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import app.ui.config.AppConfig;

public class SecureWindowHelper {

    public static void enableSecureFlag(Activity activity) {
		if (AppConfig.secureWindowEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
	}

}
