package com.jalsalia.hhcws.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.home.model.HotSellModel;

/**
 * Adds mSpace below every item, and above the first item only when it is the filter bar.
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
        if (position == 0 && parent.getAdapter().getItemViewType(position) == HotSellModel.TYPE_ITEM_FILTER) {
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;
    }
}
