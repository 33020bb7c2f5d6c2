/*
 * Applies the configured theme to a TabLayout, with white text and indicator over the AppConfig
 * theme color; it does nothing when theming is off.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.pocket.radiostation.R;

import app.ui.config.AppConfig;

public class TabStyler {
    public static void styleTabs(Activity activity, TabLayout tabLayout) {
        if (AppConfig.themeEnabled) {
            // only if themeEnabled

            // white tab text and indicator on a bar in the theme color
            tabLayout.setTabTextColors(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.white)));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
            // themeColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
            // string throws IllegalArgumentException.
            tabLayout.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        }
    }
}
