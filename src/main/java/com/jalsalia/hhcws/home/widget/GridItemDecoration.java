/*
 * Works out each item's left, right and bottom offsets in getItemOffsets, and onDraw paints those
 * same strips in one colour by calling getItemOffsets again for every visible child. isDecorated
 * decides which adapter positions get spacing. isInLastRow finds whether an item shares a grid row
 * with the last decorated item, so that its bottom space can be dropped. Settings come only from a
 * Builder, whose self-typed generics let subclasses reuse its setters.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;

/**
 * Spacing between the cells of a grid list, filled with a colour. Items before the start index,
 * footers and (with dividerFromHeader) headers get no spacing; the line under the last row is
 * drawn only with showLastLine.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final int mStartIndex;
    private final boolean mDividerFromHeader;

    protected GridItemDecoration(Builder<?> builder) {
        mPaint.setColor(builder.color);
        mHorizontalSpan = builder.horizontalSpan;
        mVerticalSpan = builder.verticalSpan;
        mShowLastLine = builder.showLastLine;
        mStartIndex = builder.startIndex;
        mDividerFromHeader = builder.dividerFromHeader;
    }

    /**
     * With an adapter that is not a CommonRecyclerViewAdapter, only the start index filters
     * positions.
     */
    private boolean isDecorated(RecyclerView parent, int position) {
        if (position < mStartIndex) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof CommonRecyclerViewAdapter) {
            CommonRecyclerViewAdapter commonAdapter = (CommonRecyclerViewAdapter) adapter;
            if (commonAdapter.isFooterPostion(position)) {
                return false;
            }
            if (mDividerFromHeader && commonAdapter.isHeaderPosition(position)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed, or not yet bound, reports NO_POSITION and gets no space.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !isDecorated(parent, position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // These defaults treat a non-grid layout as one column, so left and right both come out as
        // 0.
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = manager.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
        }
        // The horizontal span is shared out so that every cell gets the same width.
        int left = spanIndex * mHorizontalSpan / spanCount;
        // With a 30 px span over 3 columns, columns 0, 1 and 2 get left/right of 0/20, 10/10 and
        // 20/0, which is 20 px each. A cell spanning 2 columns from column 0 gets 0/10.
        int right = mHorizontalSpan - (spanIndex + spanSize) * mHorizontalSpan / spanCount;
        int bottom = mVerticalSpan;
        if (!mShowLastLine && isInLastRow(parent, position, spanCount)) {
            bottom = 0;
        }
        outRect.set(left, 0, right, bottom);
    }

    private boolean isInLastRow(RecyclerView parent, int position, int spanCount) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return false;
        }
        // Steps back past trailing items that get no spacing, such as footers, but never below
        // position, to find the last decorated item.
        int last = adapter.getItemCount() - 1;
        while (last > position && !isDecorated(parent, last)) {
            last--;
        }
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return position == last;
        }
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        // Items in the same span group share a row. With 2 columns and decorated items 0 to 4,
        // only item 4 is in the last row; with items 0 to 5, items 4 and 5 both are.
        return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(last, spanCount);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // One Rect serves every child, because getItemOffsets overwrites all four sides each time.
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            // These rectangles fill the left strip, the right strip and the strip under the child.
            // The side strips run down through the bottom gap, which fills the corners, and the
            // top offset is always 0, so nothing is painted above.
            c.drawRect(l - offsets.left, t, l, b + offsets.bottom, mPaint);
            c.drawRect(r, t, r + offsets.right, b + offsets.bottom, mPaint);
            c.drawRect(l, b, r, b + offsets.bottom, mPaint);
        }
    }

    /**
     * Spans are dimension resources, or plain pixel sizes.
     */
    public static class Builder<B extends Builder<B>> {
        private final Context context;
        int color;
        int horizontalSpan;
        int verticalSpan;
        boolean showLastLine;
        int startIndex;
        boolean dividerFromHeader;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A value with any bit set in its top byte is looked up as a dimension resource; smaller
         * values are used as pixels as they stand.
         */
        private int toPixels(int span) {
            return (span & 0xff000000) != 0 ? context.getResources().getDimensionPixelSize(span) : span;
        }

        /**
         * The cast holds because a subclass builder passes itself as B, so chained setters return
         * that subclass and can end in its own build().
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setHorizontalSpan(int span) {
            horizontalSpan = toPixels(span);
            return self();
        }

        public B setVerticalSpan(int span) {
            verticalSpan = toPixels(span);
            return self();
        }

        public B setColorResource(int colorRes) {
            color = context.getResources().getColor(colorRes);
            return self();
        }

        public B setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return self();
        }

        public B setStartIndex(int startIndex) {
            this.startIndex = startIndex;
            return self();
        }

        public B setDividerFromHeader(boolean dividerFromHeader) {
            this.dividerFromHeader = dividerFromHeader;
            return self();
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
