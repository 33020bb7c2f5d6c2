/*
 * Themes a toolbar and the status bar from AppConfig when theming is on. The from argument picks
 * the navigation icon: "home" gets a menu icon and any other value a back arrow. The toolbar
 * background and the status bar both take the theme color.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pocket.radiostation.R;

import app.ui.config.AppConfig;

public class ToolbarStyler {

    public static void styleToolbar(Activity activity, Toolbar toolbar, Window window, ActionBar actionBar, String from) {
        if (AppConfig.themeEnabled) {
            // from must be non-null, or this call throws.
            if (from.equals("home")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_menu2);
                    toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
                    toolbar.setTitleTextColor(Color.parseColor(AppConfig.themeColor));
                }
            }
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            // Runs after both branches, so the title ends up white whichever color a branch set.
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));

            // following code will change color of status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor only takes effect while the window draws its own system bar
                // backgrounds.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(AppConfig.themeColor));
            }
        }
    }

}
