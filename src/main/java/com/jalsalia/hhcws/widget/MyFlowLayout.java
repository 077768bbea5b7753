/*
 * Arranges child views left to right and wraps them onto new rows when the next child would pass
 * the available width, capped by a maximum row count and a maximum child count. onMeasure first
 * calls onMeasureLines, which measures every child and records in mLinesMeasure the exclusive end
 * index of each row. onMeasure then sums the kept rows into its own size, and onLayout walks the
 * same list to place children through layoutChild. Children that do not fit are reported through
 * IXFlowLayoutCallBack and get zero bounds. mLinesMeasure is only valid after a measure pass, so
 * layout and getLines depend on that order.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.hhcws.R;

import java.util.ArrayList;

public class MyFlowLayout extends ViewGroup {
    /**
     * Optional listener told about each child that falls outside the row or count cap; it is
     * called again on every measure pass.
     */
    private IXFlowLayoutCallBack flowLayoutCallBack;
    public int mMaxLines = Integer.MAX_VALUE;
    /**
     * Gap in pixels placed between adjacent children of one row, never before the first child of a
     * row.
     */
    public int mHorizontalSpace = 0;
    /**
     * Gap in pixels placed between rows, never above the first row.
     */
    public int mVertivalSpace = 0;
    //每一行结束位置（子View下标，不含）
    private final ArrayList<Integer> mLinesMeasure = new ArrayList<>();
    /**
     * Index of the first child left out by the caps; it is only written while it is still 0, so it
     * keeps the first value seen across measure passes until reset() clears it.
     */
    private int mNotShowPosition;
    /**
     * Only children with an index below this value are measured into rows and laid out; the rest
     * are treated as hidden.
     */
    private int mMaxCounts = Integer.MAX_VALUE;

    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public MyFlowLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    /**
     * Restores the caps and the hidden position to their defaults; the new values apply on the
     * next measure pass, which this method does not request.
     */
    public void reset() {
        mMaxLines = Integer.MAX_VALUE;
        mMaxCounts = Integer.MAX_VALUE;
        mNotShowPosition = 0;
    }

    /**
     * 设置item 超过最大行数回调
     *
     * @param flowLayoutCallBack
     */
    public void setFlowLayoutCallBack(IXFlowLayoutCallBack flowLayoutCallBack) {
        this.flowLayoutCallBack = flowLayoutCallBack;
    }

    /***********************************************************
     * 方法
     ***********************************************************/
    public void setMaxLines(int maxLines) {
        // Takes effect on the next measure and layout pass; no relayout is requested here.
        mMaxLines = maxLines;
    }

    public void setMaxCounts(int mMaxCounts) {
        this.mMaxCounts = mMaxCounts;

    }

    /**
     * Reads the row cap and both gaps from XML, falling back to the current field values when an
     * attribute is absent.
     */
    private void init(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyFlowLayout);
        mMaxLines = typedArray.getInt(R.styleable.MyFlowLayout_mfl_max_lines, mMaxLines);
        mHorizontalSpace = typedArray.getDimensionPixelOffset(R.styleable.MyFlowLayout_mfl_horizontal_space, mHorizontalSpace);
        mVertivalSpace = typedArray.getDimensionPixelOffset(R.styleable.MyFlowLayout_mfl_vertical_space, mVertivalSpace);
        typedArray.recycle();
    }

    /***********************************************************
     * 重写 onMeasure  不规则 View
     ***********************************************************/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first because it refills mLinesMeasure, which the loop below reads.
        int childState = onMeasureLines(widthMeasureSpec, heightMeasureSpec);

        // Rows past the cap are never counted, even if the list holds more entries.
        int totalLines = Math.min(mLinesMeasure.size(), mMaxLines);

        int calculatedMaxHeight = getPaddingTop() + getPaddingBottom();
        int calculatedMaxWidth = getPaddingLeft() + getPaddingRight();
        int iLine = 0;
        int iLineStart = 0;
        // Stays 0 for the first row so that the vertical gap is only added above the second and
        // later rows.
        int tempVerticalSpace = 0;

        while (iLine < totalLines) {
            int iLineEnd = mLinesMeasure.get(iLine);
            int accumulatedLineWidth = 0;
            int currentLineHeight = 0;
            int tempHorizontalSpace = 0;

            for (int i = iLineStart; i < iLineEnd; i++) {
                // Children at or past the count cap add nothing to the size, even if they sit
                // inside a recorded row.
                if (i >= mMaxCounts) {
                    break;
                }
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

                int childWidthWithMargins = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                int childHeightWithMargins = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

                accumulatedLineWidth += childWidthWithMargins + tempHorizontalSpace;
                tempHorizontalSpace = mHorizontalSpace;
                // The vertical gap is folded into the row height, so a later row of 40 px children
                // with a 10 px gap adds 50 px.
                currentLineHeight = Math.max(currentLineHeight, childHeightWithMargins + tempVerticalSpace);


            }
            calculatedMaxWidth = Math.max(calculatedMaxWidth, accumulatedLineWidth + getPaddingLeft() + getPaddingRight());
            calculatedMaxHeight += currentLineHeight;
            tempVerticalSpace = mVertivalSpace;

            iLine++;
            iLineStart = iLineEnd;
        }
        // The children's measured states are passed through so that a too-small flag reaches the
        // parent, shifted into the height bits for the height.
        setMeasuredDimension(
                resolveSizeAndState(
                        Math.max(calculatedMaxWidth, getSuggestedMinimumWidth()), widthMeasureSpec, childState
                ),
                resolveSizeAndState(
                        Math.max(calculatedMaxHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT
                )
        );
    }


    /**
     * Measures each visible child and splits the children into rows by width, adding each row's
     * exclusive end index to mLinesMeasure; it returns the combined measured state of the
     * children.
     */
    private int onMeasureLines(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows from an earlier pass must not carry over, since onMeasure and onLayout read this
        // list by index.
        mLinesMeasure.clear();
        int countChildren;
        int leftPaddingSize = getPaddingLeft();
        int rightPaddingSize = getPaddingRight();
        int maxLine = mMaxLines;
        int iChild;
        // The running width starts at the horizontal padding so that it can be compared with the
        // full width spec size.
        int accumulatedLineWidth = leftPaddingSize + rightPaddingSize;
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int currentLineHeight = 0;
        int tempHorizontalSpace = 0;
        int tempVerticalSpace = 0;
        int currentLine = 0;
        int childState = 0;

        countChildren = getChildCount();
        for (iChild = 0; iChild < countChildren; iChild++) {
            View child = getChildAt(iChild);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            // iChild >= mMaxCounts lets indices 0 through mMaxCounts - 1 through, so up to
            // mMaxCounts children are shown.
            if (currentLine >= maxLine || iChild >= mMaxCounts) {
                // Keeps the first index found; later hidden children do not overwrite it until
                // reset() sets it back to 0.
                if (mNotShowPosition == 0) {
                    mNotShowPosition = iChild;
                }
                if (flowLayoutCallBack != null) {
                    flowLayoutCallBack.notShowView(child, maxLine);
                }
                // Hidden children are still measured, with no size limit, so that they hold valid
                // measured sizes and state.
                measureChildWithMargins(child,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
                continue;
            }
            // Nothing is passed as used space, so each child may take the whole width less padding
            // and its margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            //childWidthWithMargins求出当前孩子占位的宽度
            int childWidthWithMargins = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeightWithMargins = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            accumulatedLineWidth += tempHorizontalSpace + childWidthWithMargins;
            currentLineHeight = Math.max(currentLineHeight, childHeightWithMargins + tempVerticalSpace);
            tempHorizontalSpace = mHorizontalSpace;

            // Example: width 300, no padding, gap 10 and children 100 px wide give 100, then 210,
            // then 320 for the third child, which ends row 0 at index 2 and opens the next row.
            if (accumulatedLineWidth > widthSpecSize) {
                //记录下来换行后　当前行坐标位置
                if (iChild == 0) {
                    // A first child that alone is too wide stays on row 0, so that row ends after
                    // it at index 1.
                    mLinesMeasure.add(1);
                } else if (iChild < countChildren) {
                    mLinesMeasure.add(iChild);
                }
                currentLine++;
                //超过最大行数时记录第一个不显示的位置
                if (currentLine >= mMaxLines) {
                    if (mNotShowPosition == 0) {
                        mNotShowPosition = iChild;
                    }
                    if (flowLayoutCallBack != null) {
                        flowLayoutCallBack.notShowView(child, maxLine);
                    }
                }

                //换行了 重新计算
                tempHorizontalSpace = iChild == 0 ? 0 : mHorizontalSpace;
                tempVerticalSpace = mVertivalSpace;
                // The overflowing child opens the new row, so the running width restarts from the
                // padding plus its own width; child 0 closed its own row, so the new row starts empty.
                accumulatedLineWidth = leftPaddingSize + rightPaddingSize + (iChild == 0 ? 0 : childWidthWithMargins);
                // The new row's height starts from the child that opened it.
                currentLineHeight = childHeightWithMargins;
            }
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        //有可能没有换行 而且所有孩子都没有超过最大限制
        if (mLinesMeasure.size() != countChildren && mLinesMeasure.size() < mMaxLines) {
            // Closes the last open row at the child count; in the example above this adds 3,
            // giving rows of indices 0 to 1 and 2.
            mLinesMeasure.add(countChildren);
        }

        return childState;
    }

    /***********************************************************
     * 重写 onLayout 不规则 View
     ***********************************************************/
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the children row by row using the ends from the last measure pass, from the top
        // padding down.
        int curTop = getPaddingTop();
        int iLineStart = 0;
        int iLine = 0;
        // Uses the same cap as onMeasure so that layout matches the measured height.
        int totalLines = Math.min(mLinesMeasure.size(), mMaxLines);
        int tempVerticalSpace = 0;
        int currentLineHeight = 0;
        while (iLine < totalLines) {
            int iLineEnd = mLinesMeasure.get(iLine);
            currentLineHeight = 0;
            for (int i = iLineStart; i < iLineEnd; i++) {
                if (i >= mMaxCounts) {
                    break;
                }
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int childWidthSize = child.getMeasuredWidth();

                //记录当前行最大的高度
                currentLineHeight = Math.max(currentLineHeight, layoutParams.topMargin + layoutParams.bottomMargin
                        + child.getMeasuredHeight());
            }
            // Each row starts at the left padding and at the running top.
            layoutChild(iLineStart, iLineEnd, currentLineHeight, getPaddingLeft(), curTop, tempVerticalSpace);
            tempVerticalSpace = mVertivalSpace;
            //换行 记录高度
            curTop += tempVerticalSpace + currentLineHeight;
            iLine++;
            iLineStart = iLineEnd;
        }

        //不显示的子View布局为 0 尺寸
        int count = getChildCount();
        // Children after the last laid-out row or past mMaxCounts get zero bounds so nothing of
        // them is drawn.
        for (int i = Math.min(iLineStart, mMaxCounts); i < count; i++) {
            View view = getChildAt(i);
            if (view != null && view.getVisibility() != GONE) {
                view.layout(0, 0, 0, 0);
            }
        }
    }

    /**
     * Lays out the children of one row from curLeft, centring each one vertically within the row
     * height and advancing by its margins, width and the horizontal gap.
     */
    private void layoutChild(int iLineStart, int iLineEnd, int currentLineHeight, int curLeft, int curTop, int tempHorizontalSpace) {
        //换行后当前I行开始到结束可布局的子类所有孩子的位置
        for (int i = iLineStart; i < iLineEnd; i++) {
            if (i >= mMaxCounts) {
                break;
            }
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childRealHeight = currentLineHeight - layoutParams.topMargin - layoutParams.bottomMargin;
            int childRealWidth = childWidth;
            //在行内垂直居中
            int childTop = curTop + (childRealHeight - childHeight) / 2;
            // A child is never drawn taller than the row space left after its own margins.
            childHeight = Math.min(childHeight, childRealHeight);
            //当前行的初始位置　加上孩子的topMargin
            int left = curLeft + layoutParams.leftMargin;
            int top = childTop + layoutParams.topMargin;
            int right = left + childRealWidth;
            int bottom = top + childHeight;
            child.layout(left, top, right, bottom);
            //当前位置增加一个孩子的宽度
            curLeft += layoutParams.leftMargin + childWidth + mHorizontalSpace + layoutParams.rightMargin;
        }
    }

    /***********************************************************
     * 重写LayoutParams
     ***********************************************************/
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap-content params of this class, so the casts during
        // measure and layout hold.
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        // Params read from XML carry the margins used in the row width and height.
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Keeps margins when the source already has them; plain params get only width and height.
        if (layoutParams instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) layoutParams);
        } else if (layoutParams instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) layoutParams);
        } else {
            return new LayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Any other params type is rejected, so the container converts it through
        // generateLayoutParams first.
        return layoutParams instanceof LayoutParams;
    }

    /**
     * Number of rows recorded by the last measure pass; before any measure it is 0.
     */
    public int getLines() {
        return mLinesMeasure.size();
    }


    /**
     * Margin-aware params, needed because every row computation adds each child's four margins.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Copy constructor. Clones the width, height, and margin values of the source.
         *
         * @param source The layout params to clone from.
         */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Copy constructor. Clones the width and height values of the source.
         *
         * @param source The layout params to clone from.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

    /**
     * Index of the first child left out by the caps, or 0 when none was recorded since the last
     * reset().
     */
    public int getNotShowPosition() {
        return mNotShowPosition;
    }

    /**
     * Receives each child left out by the caps together with the row cap in force.
     */
    public interface IXFlowLayoutCallBack {
        void notShowView(View view, int maxLines);
    }
}
