/*
 * Turns a data list into item views for MarqueeView. setData calls generateMarqueeItemView for
 * each item, tags each view with its item, and keeps the views in order.
 * MarqueeView.setMarqueeFactory adds them as children, and getCurrentItem reads the tag back.
 */
package com.jalsalia.hhcws.widget.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 MarqueeView 的每条数据生成一个 View（子类实现 generateMarqueeItemView），View 的 tag 是它的数据。
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<T> mViews = new ArrayList<>();

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        // Earlier views are dropped on every call; null data leaves the list empty.
        mViews.clear();
        if (data == null) {
            return;
        }
        for (E item : data) {
            T view = generateMarqueeItemView(item);
            view.setTag(item);
            mViews.add(view);
        }
    }

    /**
     * Returns the live list, which the next setData call clears and refills.
     */
    public List<T> getMarqueeViews() {
        return mViews;
    }
}
