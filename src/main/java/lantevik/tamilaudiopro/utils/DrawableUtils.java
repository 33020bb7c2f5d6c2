/*
 * Tints a drawable with one color. mutate() gives it its own state so the tint doesn't spread to
 * other drawables from the same resource. SRC_IN keeps the drawable's alpha shape while replacing
 * its colors. A null input returns null.
 */
package lantevik.tamilaudiopro.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {
    public static Drawable tintDrawable(Drawable drawable, int tint) {
        if (drawable == null) return null;
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(wrapped, tint);
        return wrapped;
    }
}
