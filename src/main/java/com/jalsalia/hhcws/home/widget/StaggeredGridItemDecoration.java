/*
 * Sets each item's offsets from its StaggeredGridLayoutManager layout params. Span index 0 is
 * treated as the left column, and any other span index as the right one. Every item that does not
 * span the full width gets the same top and bottom space.
 */
package com.jalsalia.hhcws.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing of a two-column staggered product list: the inner spaces face the other column, the
 * edge spaces face the list's sides; full-span items (headers, footers) get none.
 */
public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mInnerLeft;
    private final int mInnerRight;
    private final int mEdgeLeft;
    private final int mEdgeRight;
    private final int mTop;
    private final int mBottom;

    public StaggeredGridItemDecoration(int innerLeft, int innerRight, int edgeLeft, int edgeRight, int top, int bottom) {
        mInnerLeft = innerLeft;
        mInnerRight = innerRight;
        mEdgeLeft = edgeLeft;
        mEdgeRight = edgeRight;
        mTop = top;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views laid out by a different layout manager get no spacing.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The gap between the columns is innerRight plus innerLeft, so inner values of 5 and 5
        // leave 10 px between them.
        if (params.getSpanIndex() == 0) {
            outRect.set(mEdgeLeft, mTop, mInnerRight, mBottom);
        } else {
            outRect.set(mInnerLeft, mTop, mEdgeRight, mBottom);
        }
    }
}
