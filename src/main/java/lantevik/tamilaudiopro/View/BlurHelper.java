/*
 * Returns a blurred copy of a bitmap. The source is shrunk by scale into a new mutable ARGB_8888
 * bitmap, then box-blurred along rows and then along columns, which together average a square of
 * side 2*radius+1. The row pass writes into temp and the column pass writes back into pixels, so
 * two arrays serve both passes.
 */
package lantevik.tamilaudiopro.View;

import android.graphics.Bitmap;

public class BlurHelper {

    public static Bitmap blur(Bitmap src, float scale, int radius) {
        // Each side is kept at least 1 pixel: a 100x40 source at scale 0.01 gives 1x1, not 1x0.
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(src, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the scaled copy without blurring.
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // For rows, length is width with step 1 and each line starts at line*width. For the column
        // pass below, length is height with step width, and each line starts at its column index.
        boxBlur(pixels, temp, width, height, radius, 1, width);
        boxBlur(temp, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Runs a sliding-window average along each line, clamping the window to the line's ends so
     * edge pixels repeat. Example for one channel with radius 1 and row [10,20,30]: the first sum
     * is 10+10+20=40, giving 13. Adding in[2] and dropping in[0] gives 60, so 20. Adding the
     * clamped in[2] and dropping in[0] gives 80, so 26.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int size = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255 when the high bit is set; a signed
                // shift would give a negative value.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int add = in[start + clamp(i + radius + 1, length) * step];
                int remove = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
