/*
 * Sets item offsets by adapter position: a divider gap before every item but the first, a leading
 * space on the first item and a trailing space on the last. The HEADER and FOOTER bits of model
 * turn on the leading and trailing spaces. The orientation only decides whether the gaps go
 * left/right or top/bottom.
 */
package com.synerel.sdk.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 在第一项前（HEADER）和/或最后一项后（FOOTER）留 space，model 是位标志，MIXTURE 两端都留；
 * setDividerLine 另在相邻两项之间留一条间隔，方向由 setOrientation 决定（默认竖直）。
 */
public class HeaderSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HEADER = 1;
    public static final int FOOTER = 2;
    /**
     * MIXTURE is HEADER | FOOTER, so both checks below pass.
     */
    public static final int MIXTURE = 3;

    private final int mSpace;
    private final int mDecorationModel;
    private int mDividerLine;
    private int mOrientation = RecyclerView.VERTICAL;

    /**
     * 不留两端空白，只用 setDividerLine 的间隔。
     */
    public HeaderSpaceItemDecoration() {
        this(0, 0);
    }

    public HeaderSpaceItemDecoration(int model, int space) {
        mDecorationModel = model;
        mSpace = space;
    }

    public void setDividerLine(int dividerLine) {
        mDividerLine = dividerLine;
    }

    /**
     * @param orientation RecyclerView.HORIZONTAL(0) 或 RecyclerView.VERTICAL(1)
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return;
        }
        boolean horizontal = mOrientation == RecyclerView.HORIZONTAL;
        int last = parent.getAdapter().getItemCount() - 1;
        // The first item never gets the divider, so n items have n - 1 gaps.
        if (position > 0) {
            if (horizontal) {
                outRect.left = mDividerLine;
            } else {
                outRect.top = mDividerLine;
            }
        }
        // The header and footer checks are independent. With a single item, position 0 is also the
        // last and gets both spaces.
        if ((mDecorationModel & HEADER) != 0 && position == 0) {
            if (horizontal) {
                outRect.left = mSpace;
            } else {
                outRect.top = mSpace;
            }
        }
        // Example: with MIXTURE, space 16, 5 items and vertical layout, item 0 gets top 16, items
        // 1 to 4 get the divider as top, and item 4 also gets bottom 16.
        if ((mDecorationModel & FOOTER) != 0 && position == last) {
            if (horizontal) {
                outRect.right = mSpace;
            } else {
                outRect.bottom = mSpace;
            }
        }
    }
}
