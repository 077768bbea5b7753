/*
 * Vertical pair of a content TextView and a toggle TextView, both built in code. setText and
 * toggle clicks only record the wanted state and set mRelayout. The next onMeasure measures the
 * text without a line limit and, when it has more than five lines, applies the limit if collapsed
 * and shows the toggle. The state is read from and written back to the caller's SparseBooleanArray
 * at mPosition, so a recycled row picks up the state of the item it now shows.
 */
package com.synerel.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.ui.R;

/**
 * 可展开的长文本：超过 MAX_COLLAPSED_LINES 行时折叠，下面的“全文/收起”切换。
 * 在列表中使用时，每行的折叠状态存在调用方的 SparseBooleanArray 中（按位置，true 为折叠）。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 5;

    private final TextView mContentTv;
    private final TextView mToggleTv;
    private boolean mCollapsed = true;
    /**
     * Set whenever the text or the state changes; onMeasure redoes the two-pass line check only
     * while it is true, so other layout passes keep the current lines and toggle.
     */
    private boolean mRelayout;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentTv = new TextView(context);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentTv.setLineSpacing(0, 1.2f);
        addView(mContentTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleTv = new TextView(context);
        mToggleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleTv.setTextColor(0xFF576B95);
        mToggleTv.setPadding(0, 8, 0, 8);
        mToggleTv.setOnClickListener(this);
        mToggleTv.setVisibility(GONE);
        addView(mToggleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文字，折叠状态取自 collapsedStatus 中 position 的值（默认折叠）。
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // A missing array or a position not yet stored counts as collapsed.
        mCollapsed = collapsedStatus == null || collapsedStatus.get(position, true);
        mToggleTv.setText(mCollapsed ? R.string.expandable_text_expand : R.string.expandable_text_collapse);
        mRelayout = true;
        mContentTv.setText(text);
        // Null or empty text hides the whole view, and onMeasure then skips the line check,
        // leaving mRelayout true until the view is shown again.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            // Writing back keeps the choice when the row scrolls away and is later bound again
            // with the same array.
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        mToggleTv.setText(mCollapsed ? R.string.expandable_text_expand : R.string.expandable_text_collapse);
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先不限行数量出总行数，超过上限才显示切换按钮
        mToggleTv.setVisibility(GONE);
        // The limit must be lifted before measuring, or getLineCount would count only the lines
        // allowed by the previous limit.
        mContentTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Five lines or fewer keeps the unlimited measure and a hidden toggle. Example: seven
        // lines show five plus the toggle when collapsed, and all seven plus the toggle when
        // expanded.
        if (mContentTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mContentTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleTv.setVisibility(VISIBLE);
        // Measured again because maxLines and the toggle's visibility changed the height after the
        // first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
