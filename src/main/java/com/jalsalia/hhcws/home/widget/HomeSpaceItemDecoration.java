package com.jalsalia.hhcws.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds mSpace below every item, and above the first item only when its view type is 6.
 */
public class HomeSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HomeSpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition can return NO_POSITION (-1) for a view being removed, so the top
        // check is skipped for it.
        if (position == 0 && parent.getAdapter().getItemViewType(position) == 6) {
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;
    }
}
