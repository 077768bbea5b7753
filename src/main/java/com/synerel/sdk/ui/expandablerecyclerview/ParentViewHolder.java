/*
 * Holds the header row of one group and keeps a local expanded flag. onClick picks expandView or
 * collapseView from that flag. Each of those updates the flag, fires onExpansionToggled with the
 * old state, and then asks the adapter to add or remove the rows below.
 */
package com.synerel.sdk.ui.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 一组的标题行。默认点击整行展开/收起（shouldItemViewClickToggleExpansion），也可由子类调用 expandView / collapseView。
 */
public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * These are package-private and stay null until bound, which is why the adapter calls below
     * check for null.
     */
    P mParent;
    ExpandableRecyclerAdapter mExpandableAdapter;
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 当前绑定的组。
     */
    public P getParent() {
        return mParent;
    }

    /**
     * 这一组在组列表中的位置，未绑定时为 RecyclerView.NO_POSITION。
     */
    public int getParentAdapterPosition() {
        // Turns the row's adapter position into the group's index through the adapter. With no
        // adapter, or a row not in the adapter, it returns NO_POSITION.
        int adapterPosition = getAdapterPosition();
        if (mExpandableAdapter == null || adapterPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        return mExpandableAdapter.getNearestParentPosition(adapterPosition);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * 绑定和展开/收起时设置状态，子类可在此更新箭头等（不带动画）。
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * 用户展开或收起时回调，参数是切换前的状态（展开时为 false），供子类播放动画。
     */
    public void onExpansionToggled(boolean expanded) {
    }

    /**
     * 点击整行是否切换展开，默认 true。
     */
    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    protected void expandView() {
        // The flag is set first, then the callback gets the previous state (false here), then the
        // adapter is told. Without an adapter, only the flag and the callback change.
        setExpanded(true);
        onExpansionToggled(false);
        if (mExpandableAdapter != null) {
            mExpandableAdapter.expandFromViewHolder(getAdapterPosition());
        }
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(true);
        if (mExpandableAdapter != null) {
            mExpandableAdapter.collapseFromViewHolder(getAdapterPosition());
        }
    }

    @Override
    public void onClick(View v) {
        if (mExpanded) {
            collapseView();
        } else {
            expandView();
        }
    }
}
