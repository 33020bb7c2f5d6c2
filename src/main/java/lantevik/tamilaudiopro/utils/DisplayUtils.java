/*
 * Screen and drawable helpers. getScreenSize reads the default display's size. getDrawable loads a
 * resource through getDrawableCompat and then tints it with DrawableUtils.
 */
package lantevik.tamilaudiopro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class DisplayUtils {

    public static Point getScreenSize(Context context){
        Display display = null;
            // Without a window service, display stays null and the returned Point is (0, 0).
            if(((Context) context).getSystemService(Context.WINDOW_SERVICE)!=null) {
                display = ((WindowManager) ((Context) context).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
        Point p = new Point();
        if(display!=null) {
            display.getSize(p);
        }
        return p;
    }

    public static Drawable getDrawable(Context context, int id,
                                       int color) {
        // A null drawable comes back as null rather than failing, because tintDrawable checks for
        // it.
        return DrawableUtils.tintDrawable(getDrawableCompat(context.getResources(), id, context.getTheme()), color);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getDrawableCompat(Resources resources, int id,
                                             Resources.Theme theme) {
        // From API 21 the framework loader applies the theme itself. Older versions go through
        // VectorDrawableCompat, which inflates vector drawable XML.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? resources.getDrawable(id, theme)
                : VectorDrawableCompat.create(resources, id, theme);
    }
}
