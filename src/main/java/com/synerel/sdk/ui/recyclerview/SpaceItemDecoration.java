/*
 * Adds spacing between RecyclerView rows through getItemOffsets, working from each child's adapter
 * position. Items before the start index get no offset, and later items get the space on their
 * leading edge. For the start item itself, an explicit offset wins; otherwise the need flag
 * decides.
 */
package com.synerel.sdk.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间留空。竖直方向（默认）在每项上方留 space；水平方向（orientation 0）在每项左侧留 space。
 * 第一项（startIndex 处）前面是否留空由 needSpaceTop / needSpaceLeft 决定，offsetTop / offsetLeft 可另给一个值；
 * startIndex 之前的项（如头部）不留空。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation = RecyclerView.VERTICAL;
    private final int mSpace;
    private boolean mNeedSpaceTop = true;
    private boolean mNeedSpaceLeft;
    /**
     * -1 means unset; any value of 0 or above replaces the space for the start item, even when the
     * need flag is off.
     */
    private int mOffsetTop = -1;
    private int mOffsetLeft = -1;
    private int mStartIndex;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    /**
     * @param orientation RecyclerView.HORIZONTAL(0) 或 RecyclerView.VERTICAL(1)
     */
    public SpaceItemDecoration(int orientation, int space) {
        mOrientation = orientation;
        mSpace = space;
    }

    /**
     * 竖直：第一项上方是否留空；水平：每项上方是否留空。默认 true。
     */
    public void setNeedSpaceTop(boolean needSpaceTop) {
        mNeedSpaceTop = needSpaceTop;
    }

    /**
     * 水平：第一项左侧是否留空，默认 false。
     */
    public void setNeedSpaceLeft(boolean needSpaceLeft) {
        mNeedSpaceLeft = needSpaceLeft;
    }

    /**
     * 竖直：第一项上方的留空（代替 space）。
     */
    public void setOffsetTop(int offsetTop) {
        mOffsetTop = offsetTop;
    }

    /**
     * 水平：第一项左侧的留空（代替 space）。
     */
    public void setOffsetLeft(int offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    /**
     * 从第几项开始留空，之前的项（头部）不处理。
     */
    public void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with NO_POSITION, such as one being removed, leaves the rect unchanged.
        if (position == RecyclerView.NO_POSITION || position < mStartIndex) {
            return;
        }
        // Example with startIndex 1, space 10, vertical and defaults: position 0 gets nothing,
        // position 1 gets top 10 from mNeedSpaceTop, and position 2 gets top 10; after
        // setOffsetTop(0), position 1 would get 0.
        boolean first = position == mStartIndex;
        if (mOrientation == RecyclerView.HORIZONTAL) {
            if (!first) {
                outRect.left = mSpace;
            } else if (mOffsetLeft >= 0) {
                outRect.left = mOffsetLeft;
            } else if (mNeedSpaceLeft) {
                outRect.left = mSpace;
            }
            // In horizontal mode, needSpaceTop adds top space to every item, not just the first.
            if (mNeedSpaceTop) {
                outRect.top = mSpace;
            }
        } else {
            // Any orientation other than HORIZONTAL is handled as vertical.
            if (!first) {
                outRect.top = mSpace;
            } else if (mOffsetTop >= 0) {
                outRect.top = mOffsetTop;
            } else if (mNeedSpaceTop) {
                outRect.top = mSpace;
            }
        }
    }
}
