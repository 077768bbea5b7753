/*
 * Relays scroll signals from a home page to the hosting AppIndexFragment2 by reading its fields
 * directly. It toggles pull-to-refresh, the tab indicator's visibility and the pager's horizontal
 * scroll bar.
 */
package com.jalsalia.hhcws.home.ui;

import android.view.View;

import com.jalsalia.hhcws.home.view.IAppbarScrollListener;

/**
 * Page-level listener for a home tab. Refresh follows it only while a home page is the current
 * pager item.
 */
class AppIndexAppbarScrollListener implements IAppbarScrollListener {
    final AppIndexFragment2 fragment;

    AppIndexAppbarScrollListener(AppIndexFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onRefreshEnable(boolean status) {
        // The index check keeps getItem inside the adapter. A current page that is not a
        // V4HomeFragment ignores the call, so its refresh state stays as onPageSelected left it.
        if (this.fragment.mViewPager.getCurrentItem() < this.fragment.adapter.getItemCount() && (this.fragment.adapter.getItem(this.fragment.mViewPager.getCurrentItem()) instanceof V4HomeFragment)) {
            this.fragment.mRefreshLayout.setEnabled(status);
        }
    }

    public void onShowIndexTab(boolean show) {
        this.fragment.mMagicIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onChildTabChange(boolean b) {
        this.fragment.mViewPager.setHorizontalScrollBarEnabled(!b);
    }
}
