/*
 * Adds a fixed space above the first item, below the last item, or both, of a RecyclerView, chosen
 * by bit flags.
 */
package com.synerel.sdk.ui.recyclerview;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HEADER = 1;
    public static final int FOOTER = 2;
    /**
     * MIXTURE equals HEADER | FOOTER, so both checks pass; with 5 items and space 16, position 0
     * gets top 16 and position 4 bottom 16, and a single item gets both.
     */
    public static final int MIXTURE = 3;

    private int mSpace = 0;
    private int mDecorationModel;

    public HeaderItemDecoration(int space) {
        this(HEADER, space);
    }

    public HeaderItemDecoration(int model, int space) {
        this.mSpace = space;
        this.mDecorationModel = model;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        if ((mDecorationModel & HEADER) != 0 && position == 0){
            outRect.top = mSpace;
        }

        if ((mDecorationModel & FOOTER) != 0 && parent.getAdapter() != null
                && position == parent.getAdapter().getItemCount()-1){
            outRect.bottom = mSpace;
        }

    }
}
