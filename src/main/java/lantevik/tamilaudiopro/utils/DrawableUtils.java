package lantevik.tamilaudiopro.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static Drawable tintDrawable(Drawable drawable, int tint) {
        if (drawable == null) return null;
        Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable.mutate());
        androidx.core.graphics.drawable.DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, tint);
        return wrapped;
    }
}
