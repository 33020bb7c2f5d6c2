/*
 * Resolves the Material primary or secondary text color. A true light flag picks the light-theme
 * color resource and false picks the dark-theme one.
 */
package lantevik.tamilaudiopro.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pocket.radiostation.R;

public final class ColorUtils {

    /**
     * The lint suppression covers referencing these library-private color resources.
     */
    @SuppressLint("PrivateResource")
    public static int getPrimaryTextColor(Context context, boolean light) {
        return ContextCompat.getColor(context, light ? R.color.primary_text_default_material_light : R.color.primary_text_default_material_dark);
    }

    @SuppressLint("PrivateResource")
    public static int getSecondaryTextColor(Context context, boolean light) {
        return ContextCompat.getColor(
                context,
                light ? R.color.secondary_text_default_material_light : R.color.secondary_text_default_material_dark
        );
    }

}
