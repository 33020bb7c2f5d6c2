// Stand-in for Google Mobile Ads (play-services-ads <=19) AdSize, which is not served.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are ignored here; the real AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
