/*
 * Presents a wrapped adapter 1000 times over, so a pager can keep scrolling in either direction.
 * Every call that takes a position is reduced modulo the real count before it reaches the wrapped
 * adapter. Every other call is passed straight through. Observers are registered on both adapters,
 * so a change notified by either one reaches the pager.
 */
package com.jalsalia.hhcws.store.widget.shareview;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps an adapter so that its pages repeat without end: page n of this adapter is page
 * n % count of the wrapped one.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    /**
     * With three real pages, getCount reports 3000.
     */
    private static final int LOOPS = 1000;

    private final PagerAdapter mAdapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        return getRealCount() == 0 ? 0 : getRealCount() * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 real pages, position 1501 maps to real page 1. The modulo needs a
        // nonzero real count, and with an empty wrapped adapter getCount reports 0.
        return mAdapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        mAdapter.restoreState(state, loader);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registering with the wrapped adapter lets its own notifyDataSetChanged reach the pager,
        // and the super call covers notifications made on this wrapper.
        mAdapter.registerDataSetObserver(observer);
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
        super.unregisterDataSetObserver(observer);
    }
}
