/*
 * Base view holder: a subclass inflates or receives its item view through one of the constructors,
 * finds child views with getView, and fills them in setData each time the adapter binds.
 */
package com.synerel.sdk.ui.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * CommonRecyclerViewAdapter 的列表项：构造时加载布局并查找子 View，setData 在每次绑定时把数据显示出来。
 */
public abstract class RecyclerViewAdapterItem<T extends BaseAdapterModel> extends RecyclerView.ViewHolder {

    protected Context mContext;

    /**
     * 以 parent 为父布局加载 layoutId（不添加到 parent），布局参数按 parent 的类型生成。
     */
    public RecyclerViewAdapterItem(Context context, ViewGroup parent, int layoutId) {
        // Both inflating constructors chain to the View constructor, then overwrite mContext with
        // the context passed in.
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mContext = context;
    }

    /**
     * 不带父布局加载 layoutId，根布局的宽高参数不生效。
     */
    public RecyclerViewAdapterItem(Context context, int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, null));
        mContext = context;
    }

    public RecyclerViewAdapterItem(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * 绑定数据；position 是数据在数据源中的位置（不含头部）。
     */
    public abstract void setData(T data, int position);

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned, and a missing id gives null.
        return (V) itemView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }
}
