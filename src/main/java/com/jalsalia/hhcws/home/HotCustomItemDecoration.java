/*
 * Gives every RecyclerView item a fixed bottom gap, plus an optional top gap above adapter
 * position 0.
 */
package com.jalsalia.hhcws.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HotCustomItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mOrientation = -1;
    // 第一项的顶部间距，底部间距统一为 mSpace
    private int mOffsetTop;
    private boolean mNeedSpaceTop = true;

    public HotCustomItemDecoration(int space) {
        this.mSpace = space;
        setOffsetTop(space);
    }

    public HotCustomItemDecoration(int orientation, int space) {
        this.mSpace = space;
        this.mOrientation = orientation;
        setOffsetTop(space);
    }

    /**
     * Defaults to the space given to either constructor, so the first item's top gap equals the
     * bottom gap unless overridden.
     */
    public void setOffsetTop(int offsetTop) {
        this.mOffsetTop = offsetTop;
    }

    public void setNeedSpaceTop(boolean needSpaceTop) {
        this.mNeedSpaceTop = needSpaceTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mSpace;

        // A view with no adapter position yields -1 and so never gets the top gap.
        int position = parent.getChildAdapterPosition(view);
        if (mNeedSpaceTop && position == 0) {
            outRect.top = mOffsetTop;
        }
    }
}
