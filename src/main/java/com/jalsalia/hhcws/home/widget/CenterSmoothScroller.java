/*
 * Smooth scroller for RecyclerView that brings the target item to the centre of the visible area
 * and scrolls at a fixed time per inch.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 100f;

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    /**
     * Returns the box centre minus the view centre and ignores snapPreference. For a box from 0 to
     * 1000 and a view from 100 to 300, the result is 500 - 200 = 300 px.
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        //将item居中对齐从此处入手
        int result = boxStart + (boxEnd - boxStart) / 2  -  (viewStart +  (viewEnd - viewStart) / 2);
        return result;
    }

    /**
     * 设置滚动速度
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Gives 100 ms per inch; at 480 dpi, each pixel takes about 0.21 ms.
        return MILLISECONDS_PER_INCH / (float) displayMetrics.densityDpi;
    }
}
