// Stand-in for com.tiagosantos.enchantedviewpager EnchantedViewPager, which is not served: side pages fade and shrink.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {
    private static final float MIN_ALPHA = 0.5f;
    private static final float MIN_SCALE = 0.85f;

    private boolean useAlpha;
    private boolean useScale;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this::transformPage);
    }

    public void useAlpha() {
        useAlpha = true;
    }

    public void useScale() {
        useScale = true;
    }

    private void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        if (useAlpha) {
            page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
        }
        if (useScale) {
            float scale = 1f - (1f - MIN_SCALE) * offset;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
