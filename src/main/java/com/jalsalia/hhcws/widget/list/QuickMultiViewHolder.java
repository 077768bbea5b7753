/*
 * Base row holder for QuickMultiAdapter. setValue receives the row's unwrapped data and position,
 * so T must match the data type its provider serves.
 */
package com.jalsalia.hhcws.widget.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * QuickMultiAdapter 的一行，setValue 绑定该行的数据。
 */
public abstract class QuickMultiViewHolder<T> extends RecyclerView.ViewHolder {

    public QuickMultiViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setValue(T item, int position);
}
