/*
 * Scales and fades each gallery page by its distance from the centre, with that distance capped at
 * one page.
 */
package com.jalsalia.hhcws.store.widget.shareview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pages as a gallery: the page in the middle at full size, its neighbours smaller and
 * paler.
 */
public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Example: position 0 gives scale 1 and alpha 1, position 0.5 gives 0.925 and 0.8, and
        // anything at or beyond ±1 stays at 0.85 and 0.6.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
