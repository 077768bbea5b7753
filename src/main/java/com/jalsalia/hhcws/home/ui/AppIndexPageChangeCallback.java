/*
 * Keeps AppIndexFragment2 in step with its ViewPager2. Scroll progress and scroll state are
 * forwarded to the tab indicator. Each selection records the selected tab's advert id and resets
 * both refresh and the scroll bar.
 */
package com.jalsalia.hhcws.home.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.jalsalia.hhcws.home.model.AdvertModel;

import java.util.List;

/**
 * Pager callback tied to one built tab list. Positions index that list, which matches the adapter
 * pages it was built with.
 */
class AppIndexPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    final AppIndexFragment2 fragment;
    /**
     * Raw list; an element is cast to AdvertModel only when its page is selected.
     */
    final List tabList;

    AppIndexPageChangeCallback(AppIndexFragment2 fragment, List list) {
        this.fragment = fragment;
        this.tabList = list;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.fragment.mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        // The position check guards against a pager holding more pages than this list, since pages
        // from other registrations can exist.
        if (position < this.tabList.size()) {
            // Example: with three tabs, selecting position 1 stores the second advert's id, while
            // position 4 leaves mTabAdvertiseId as it was.
            this.fragment.mTabAdvertiseId = ((AdvertModel) this.tabList.get(position)).id;
        }
        // Selecting any page turns refresh back on. A home page may turn it off again through its
        // scroll listener.
        this.fragment.mRefreshLayout.setEnabled(true);
        this.fragment.mViewPager.setHorizontalScrollBarEnabled(true);
    }

    public void onPageScrollStateChanged(int state) {
        this.fragment.mMagicIndicator.onPageScrollStateChanged(state);
    }
}
