/*
 * Creates the view holder for one view type; QuickMultiAdapter looks it up by type in
 * onCreateViewHolder.
 */
package com.jalsalia.hhcws.widget.list;

import android.view.ViewGroup;

/**
 * 为 QuickMultiAdapter 的某一类型创建行。
 */
public abstract class IQuickItemProvider<T> {

    public abstract QuickMultiViewHolder<T> createViewHolder(ViewGroup parent);
}
