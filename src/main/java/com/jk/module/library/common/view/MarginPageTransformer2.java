/*
 * ViewPager2 transformer that shifts each page by its offset and can fade pages away from the
 * centre.
 */
package com.jk.module.library.common.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.util2.AppUtils;

public class MarginPageTransformer2 implements ViewPager2.PageTransformer {
    public final int pageMargin;
    public final boolean fadeEnabled;

    /**
     * @param pageMargin 页面之间的间距，单位
     *                   dp
     */
    public MarginPageTransformer2(int pageMargin, boolean fadeEnabled) {
        this.pageMargin = AppUtils.dipToPx(pageMargin);
        this.fadeEnabled = fadeEnabled;
    }

    @Override
    public void transformPage(View page, float position) {
        // The shift is three margins per unit of position, for example 10 px at position 1 moves
        // the page 30 px left.
        page.setTranslationX(-(this.pageMargin * 2 + this.pageMargin) * position);
        if (fadeEnabled) {
            // Alpha is |1 - 0.2·|position||, so position ±1 gives about 0.8.
            page.setAlpha(Math.abs((position < 0 ? 0.19999999f : -0.19999999f) * position + 1));
        }
    }
}
