/*
 * Adds gaps between grid cells, worked out from each item's adapter position and the grid's span
 * count. Other layout managers get no offsets.
 */
package com.synerel.sdk.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格（GridLayoutManager）列表的间隔：同一行相邻两列之间 horizontalSpace，相邻两行之间 verticalSpace，
 * 四周不留空；各列宽度保持相等。
 */
public class GridItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public GridItemSpaceDecoration(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // The column comes from the position alone, so this holds only when every item spans
        // exactly one column.
        int column = position % spanCount;
        // 每列共分摊 (spanCount - 1) * space，使各列内容宽度相同
        outRect.left = column * mHorizontalSpace / spanCount;
        // Example: 3 columns with space 30 give left/right offsets of 0/20, 10/10 and 20/0. Each
        // column loses 20, and each gap between neighbours is 30.
        outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
        // Items in the first row get no top gap.
        if (position >= spanCount) {
            outRect.top = mVerticalSpace;
        }
    }
}
