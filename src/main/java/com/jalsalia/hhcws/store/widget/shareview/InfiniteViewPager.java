/*
 * Works together with InfinitePagerAdapter. Every setCurrentItem lands in the middle block of
 * repeated pages, and getCurrentItem reduces the raw position back to a real page, so callers deal
 * only in real positions. With any other adapter the real count is 0, and both calls pass through
 * unchanged.
 */
package com.jalsalia.hhcws.store.widget.shareview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager for an {@link InfinitePagerAdapter}: it starts in the middle of the repeated pages so
 * that both directions go on, and speaks of real positions in getCurrentItem/setCurrentItem.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Jumps to real page 0 in the middle block as soon as the adapter is set.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        // This one-argument form never scrolls smoothly.
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int realCount = getRealCount();
        if (realCount == 0) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int middle = getAdapter().getCount() / 2;
        // Example: 4 real pages give 4000 raw pages and a middle of 2000, which is already a
        // multiple of 4, so item 1 goes to raw page 2001 and getCurrentItem returns 2001 % 4 = 1.
        super.setCurrentItem(middle - middle % realCount + item % realCount, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        int realCount = getRealCount();
        return realCount == 0 ? super.getCurrentItem() : super.getCurrentItem() % realCount;
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealCount() : 0;
    }
}
