/*
 * Converts dp to pixels by display density; 16dp at density 2.0 gives 32px.
 */
package app.prefs;

import android.content.res.Resources;

public class DensityUtils {
	public static float dpToPx(final float dp, final Resources resources) {
		return dp * resources.getDisplayMetrics().density;
	}
}
