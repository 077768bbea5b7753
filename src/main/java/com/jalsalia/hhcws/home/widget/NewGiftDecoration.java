/*
 * Sets item spacing for a RecyclerView whose first item spans the full width and whose other items
 * alternate between two sides. getItemOffsets leaves layout position 0 without offsets. It gives
 * odd positions the left padding and even positions the right padding, with half the horizontal
 * span on the inner side and the vertical span below each item. Instances are made only through
 * Builder, which turns dimension resources into pixel values. The drawing helpers compute divider
 * strips with a ColorDrawable in the chosen color.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class NewGiftDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mHorizonSpan;
    private int mVerticalSpan;
    private boolean mShowLastLine;
    private boolean mDividerFromHeader;
    private int mLeftPadding;
    private int mRightPadding;

    /**
     * Private so that instances come only from Builder.build.
     */
    private NewGiftDecoration(int horizontalSpan,int  verticalSpan, int color, boolean showLastLine, boolean dividerFromHeader, int leftPadding, int rightPadding) {
        mHorizonSpan = horizontalSpan;
        mShowLastLine = showLastLine;
        mVerticalSpan = verticalSpan;
        mDividerFromHeader = dividerFromHeader;
        mLeftPadding = leftPadding;
        mRightPadding = rightPadding;
        mDivider = new ColorDrawable(color);
    }

    /**
     * Draws nothing over the items, so the decoration's visible effect comes from the offsets
     * alone.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // Starts at child index 1, skipping the first attached child, which is not necessarily
        // adapter position 0.
        for (int i = 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Unless mShowLastLine is set, no divider is drawn under children in the last row.
            if (isLastRaw(parent, i, getSpanCount(parent), childCount) && !mShowLastLine) { // 如果是最后一行，则不需要绘制底部
                continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;

            // The strip starts under the child's bottom margin and is mHorizonSpan tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mHorizonSpan;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            int po = holder.getAdapterPosition();
            // Skips items that end a row; with two spans these are positions 1, 3, 5 and so on. If
            // getSpanCount returns -1, (po + 1) % -1 is always 0, so every item is skipped.
            if((po + 1)%getSpanCount(parent)==0)
                continue;

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();


            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin + mHorizonSpan;

            final int right1 = child.getRight();
            final int left1 = right1 + params.rightMargin;


            // The branch depends on how many children are attached, not on the item. With an odd
            // count it draws a strip from x = 0 to mLeftPadding; with an even count it draws one
            // strip mVerticalSpan wide left of the child and one at its right edge.
            if(childCount%2==1) {
                int left11 = 0;
                int right11 = mLeftPadding;
                mDivider.setBounds(left11, top, right11, bottom);
                mDivider.draw(canvas);
            }else {
                int left2 = child.getLeft() - mVerticalSpan;
                int right2 = child.getLeft();
                mDivider.setBounds(left2, top, right2, bottom);
                mDivider.draw(canvas);

                int left3 = child.getRight();
                int right3 = child.getLeft() + mRightPadding;
                mDivider.setBounds(left3, top, right3, bottom);
                mDivider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Despite its name, this is the item's layout position, not a span index.
        final int spanIndex = layoutParams.getViewLayoutPosition();
        if (spanIndex < 1) {
            return;//标题内容第一个不需要padding和margin。
        }

        // Position parity picks the column. For example, with left padding 20, horizontal span 10,
        // vertical span 8 and right padding 20, position 1 gets (20, 0, 5, 8) and position 2 gets
        // (5, 0, 20, 8), which leaves a 10px gap between the pair.
        if(spanIndex%2==1)
            outRect.set(mLeftPadding,0,mHorizonSpan/2,mVerticalSpan);
        else
            outRect.set(mHorizonSpan/2,0,mRightPadding,mVerticalSpan);
    }

    private int getSpanCount(RecyclerView parent) {
        // Returns -1 for layout managers other than GridLayoutManager or
        // StaggeredGridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof  StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * For a horizontal staggered grid, an item counts as last when it ends a span group, (pos + 1)
     * % spanCount == 0. Other layout managers always return false.
     */
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return getResult(pos, spanCount, childCount);
        } else if (layoutManager instanceof  StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return getResult(pos, spanCount, childCount);
            } else {
                if ((pos+1)%spanCount == 0)
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the last row as the final remainder of items, or a full spanCount if there is no
     * remainder. For example, childCount 7 and span 2 give remainder 1, so only pos 6 counts;
     * childCount 6 gives pos 4 and 5.
     */
    private boolean getResult(int pos, int spanCount, int childCount) {
        int reminder = childCount % spanCount;
        if (reminder == 0) {
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else {
            if (pos >= childCount - reminder) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private Context mContext;
        private Resources mResources;

        private boolean mShowLastLine;
        private int mHorizonSpan;
        private int mVerticalSpan;
        private int mColor;
        private boolean mDividerFromHeader;
        private int mLeftPadding;
        private int mRightPadding;

        public Builder(Context context) {
            mContext = context;
            mResources = context.getResources();
            // Defaults: the last line is shown, both spans are 0, the color is white, and the
            // paddings stay 0 from field initialization.
            mShowLastLine = true;
            mHorizonSpan = 0;
            mVerticalSpan = 0;
            mColor = Color.WHITE;
        }

        public Builder setColorResource(@ColorRes int colorId) {
            // Resolves the color resource through ContextCompat before storing it as a color int.
            setColor(ContextCompat.getColor(mContext, colorId));
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            mColor = color;
            return this;
        }

        /**
         * An int argument selects this overload and is read as a dimension resource id; a raw
         * pixel value must go through the float version.
         */
        public Builder setVerticalSpan(@DimenRes int verticalSpan) {
            mVerticalSpan = mResources.getDimensionPixelSize(verticalSpan);
            return this;
        }

        public Builder setLeftPadding(@DimenRes int leftPadding) {
            mLeftPadding = mResources.getDimensionPixelSize(leftPadding);
            return this;
        }

        public Builder setRightPadding(@DimenRes int rightPadding) {
            mRightPadding = mResources.getDimensionPixelSize(rightPadding);
            return this;
        }

        public Builder setVerticalSpan(float verticalSpan) {
            // COMPLEX_UNIT_PX returns the value unchanged, so this only truncates; 7.9f becomes
            // 7px.
            mVerticalSpan = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, verticalSpan, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setHorizontalSpan(@DimenRes int horizontalSpan) {
            mHorizonSpan = mResources.getDimensionPixelSize(horizontalSpan);
            return this;
        }

        public Builder setHorizontalSpan(float horizontalSpan) {
            mHorizonSpan = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, horizontalSpan, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            mShowLastLine = showLastLine;
            return this;
        }

        public Builder setDividerFromHeader(boolean dividerFromHeader) {
            mDividerFromHeader = dividerFromHeader;
            return this;
        }

        /**
         * Copies the current settings into a new decoration, so later builder changes do not
         * affect decorations already built.
         */
        public NewGiftDecoration build() {
            return new NewGiftDecoration(mHorizonSpan, mVerticalSpan, mColor, mShowLastLine, mDividerFromHeader, mLeftPadding, mRightPadding);
        }

    }
}
