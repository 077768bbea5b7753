/*
 * Lays out children left to right and wraps to a new line when the next child would pass the
 * available width, with mHMargin between items and mVMargin between lines. onMeasure first calls
 * onMeasureLines, which measures the children and records where each line ends in mLinesMeasure.
 * onMeasure and onLayout then both walk those same entries, so a measure pass must fill the list
 * before layout. Children beyond mMaxLines are reported to the callback, measured with no size and
 * laid out at zero size, so they are not drawn. Child margins come from the inner LayoutParams.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vchat2.R;

import java.util.ArrayList;

public class XFlowLayout extends ViewGroup {
    private static final Class TAG = XFlowLayout.class;
    /**
     * mGravity values used by layoutChild: 0 centers each child vertically in its line, TOP (1)
     * aligns it to the line top and 2 aligns it to the line bottom.
     */
    private static final int TOP = 1;
    private IXFlowLayoutCallBack flowLayoutCallBack;
    public int mMaxLines = Integer.MAX_VALUE;
    public int mGravity = 0;
    public int mHMargin = 0;
    public int mVMargin = 0;
    private final ArrayList<Integer> mLinesMeasure = new ArrayList<>();

    public interface IXFlowLayoutCallBack {
        /**
         * Called during measurement for each visible child reached after mMaxLines lines have been
         * closed.
         */
        void notShowView(View view, int maxLines);
    }

    /**
     * Skips init, so gravity stays centered, the line count is unlimited and both gaps are 0.
     */
    public XFlowLayout(Context context) {
        super(context);
    }

    public XFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setFlowLayoutCallBack(IXFlowLayoutCallBack flowLayoutCallBack) {
        this.flowLayoutCallBack = flowLayoutCallBack;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XFlowLayout);
        this.mGravity = ta.getInt(R.styleable.XFlowLayout_xfl_item_gravity, this.mGravity);
        this.mMaxLines = ta.getInt(R.styleable.XFlowLayout_xfl_max_lines, this.mMaxLines);
        this.mHMargin = ta.getDimensionPixelOffset(R.styleable.XFlowLayout_xfl_h_margin, this.mHMargin);
        this.mVMargin = ta.getDimensionPixelOffset(R.styleable.XFlowLayout_xfl_v_margin, this.mVMargin);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Returns the children's combined measured state, which is later passed to
        // resolveSizeAndState so that a too-small flag reaches the parent.
        int measureStateFlag = onMeasureLines(widthMeasureSpec, heightMeasureSpec);
        int lineCount = 0;
        int maxHeight = 0;
        int size = this.mLinesMeasure.size();
        int maxLines = this.mMaxLines;
        // Only the first mMaxLines entries count towards the size.
        if (size <= maxLines) {
            lineCount = this.mLinesMeasure.size();
        } else {
            lineCount = maxLines;
        }
        int maxWidth = 0;
        int beginIndex = 0;
        int topMargin = 0;
        for (int line = 0; line < lineCount; line++) {
            int endIndex = this.mLinesMeasure.get(line).intValue();
            int lineMaxHeight = 0;
            int lineWidth = 0;
            int leftMargin = 0;
            for (int childIndex = beginIndex; childIndex < endIndex; childIndex++) {
                View view = getChildAt(childIndex);
                if (view != null && view.getVisibility() != View.GONE) {
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    int childWidth = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    int childHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    lineWidth += childWidth + leftMargin;
                    leftMargin = this.mHMargin;
                    // Lines after the first carry mVMargin in their height, so the sum below
                    // includes the gaps. Example: two lines of 40 and 30 px with mVMargin 8 give
                    // 40 + 38 = 78, before padding.
                    lineMaxHeight = Math.max(lineMaxHeight, childHeight + topMargin);
                }
            }
            maxWidth = Math.max(maxWidth, lineWidth);
            maxHeight += lineMaxHeight;
            topMargin = this.mVMargin;
            beginIndex = endIndex;
        }
        // Padding is added here because the line widths above leave it out, unlike the widths in
        // onMeasureLines.
        int heightWithPadding = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        // The shift moves the combined state into the bits that resolveSizeAndState expects for a
        // height.
        int measureHeight = resolveSizeAndState(heightWithPadding, heightMeasureSpec, measureStateFlag << MEASURED_HEIGHT_STATE_SHIFT);
        setMeasuredDimension(resolveSizeAndState(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec, measureStateFlag), measureHeight);
    }

    // Splits the children into lines; each entry of mLinesMeasure is the exclusive end index of a line.
    private int onMeasureLines(int widthMeasureSpec, int heightMeasureSpec) {
        this.mLinesMeasure.clear();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Lines are wrapped against the spec size, and lineWidth starts with both paddings already
        // included.
        int selfWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int maxLines = this.mMaxLines;
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;
        int measureStateFlag = 0;
        int leftMargin = 0;
        int lineCount = 0;
        int topMargin = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                // Once maxLines lines are closed, the remaining children are still measured with a
                // zero unspecified spec so they get a measured size, and the callback hears about
                // each one.
                if (lineCount >= maxLines) {
                    if (this.flowLayoutCallBack != null) {
                        this.flowLayoutCallBack.notShowView(child, maxLines);
                    }
                    measureChildWithMargins(child, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
                } else {
                    // Children are measured against the full spec with no width used, so each one
                    // can be as wide as the layout itself.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    lineWidth = lineWidth + leftMargin + childWidth;
                    lineHeight = Math.max(lineHeight, childHeight + topMargin);
                    leftMargin = this.mHMargin;
                    // Wrapping trace with width 300, no padding and mHMargin 10: three children of
                    // 120 give 120, then 250, then 380, which passes 300. So 2 is recorded as the
                    // end of the first line, and the third child starts the next line at 120.
                    if (lineWidth > selfWidth) {
                        // A first child wider than the layout gets a line to itself, and the next
                        // line starts empty. Any later child that overflows starts the new line
                        // instead.
                        if (i == 0) {
                            this.mLinesMeasure.add(Integer.valueOf(i + 1));
                        } else if (i < childCount) {
                            this.mLinesMeasure.add(Integer.valueOf(i));
                        }
                        lineCount++;
                        // The new line's width starts from padding; when the first child took a
                        // line of its own, the new line starts empty.
                        lineWidth = paddingLeft + paddingRight + (i == 0 ? 0 : childWidth);
                        lineHeight = i == 0 ? 0 : childHeight;
                        leftMargin = i == 0 ? 0 : this.mHMargin;
                        topMargin = this.mVMargin;
                    }
                }
                // Children that end up on hidden lines also feed the measured state.
                measureStateFlag = combineMeasuredStates(measureStateFlag, child.getMeasuredState());
            }
        }
        // Closes the last open line at childCount while fewer than maxLines lines are recorded.
        // Nothing is added when the recorded count equals childCount.
        if (this.mLinesMeasure.size() != childCount && this.mLinesMeasure.size() < maxLines) {
            this.mLinesMeasure.add(Integer.valueOf(childCount));
        }
        return measureStateFlag;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineCount = 0;
        int top = getPaddingTop();
        int size = this.mLinesMeasure.size();
        int maxLines = this.mMaxLines;
        // Uses the same line count as onMeasure so that the laid-out lines match the measured
        // height.
        if (size <= maxLines) {
            lineCount = this.mLinesMeasure.size();
        } else {
            lineCount = maxLines;
        }
        int lastIndex = 0;
        int vMargin = 0;
        for (int line = 0; line < lineCount; line++) {
            int maxLineIndex = this.mLinesMeasure.get(line).intValue();
            int lineMaxHeight = 0;
            for (int childIndex = lastIndex; childIndex < maxLineIndex; childIndex++) {
                View view = getChildAt(childIndex);
                if (view != null && view.getVisibility() != View.GONE) {
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    int childHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    // Here the line height leaves out mVMargin, which is added to top instead when
                    // moving to the next line.
                    lineMaxHeight = Math.max(lineMaxHeight, childHeight);
                }
            }
            layoutChild(lastIndex, maxLineIndex, lineMaxHeight, getPaddingLeft(), top, vMargin);
            vMargin = this.mVMargin;
            top += vMargin + lineMaxHeight;
            lastIndex = maxLineIndex;
        }
        // Children after the last laid-out line get an empty frame at the origin, so they take no
        // space and are not drawn.
        for (int childIndex = lastIndex; childIndex < getChildCount(); childIndex++) {
            View view = getChildAt(childIndex);
            if (view != null && view.getVisibility() != View.GONE) {
                view.layout(0, 0, 0, 0);
            }
        }
    }

    private void layoutChild(int begin, int end, int lineMaxHeight, int preLeft, int top, int vMargin) {
        int childLeft = preLeft;
        for (int i = begin; i < end; i++) {
            View view = getChildAt(i);
            if (view != null && view.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                int availableHeight = lineMaxHeight - lp.topMargin - lp.bottomMargin;
                // A child taller than the space its line leaves after its margins is cut down to
                // that space.
                int calculateHeight = Math.min(childHeight, availableHeight);
                int childTop = 0;
                int gravity = this.mGravity;
                if (gravity == 0) {
                    // Centering example: lineMaxHeight 50 with top and bottom margins of 5 leaves
                    // 40. A child 20 high gets offset 10, so it starts 15 below the line top.
                    int offset = (availableHeight - childHeight) / 2;
                    childTop = top + offset + lp.topMargin;
                } else if (gravity == TOP) {
                    childTop = top + lp.topMargin;
                } else if (gravity == 2) {
                    childTop = ((lineMaxHeight - calculateHeight) - lp.bottomMargin) + top;
                }
                childLeft += lp.leftMargin;
                view.layout(childLeft, childTop, childLeft + childWidth, childTop + calculateHeight);
                // The next child starts after this one's right margin plus mHMargin.
                childLeft += lp.rightMargin + childWidth + this.mHMargin;
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Used when a child arrives with params that fail checkLayoutParams. Margins are kept when the
     * source has them.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
