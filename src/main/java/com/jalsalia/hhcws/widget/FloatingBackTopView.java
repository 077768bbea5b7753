/*
 * A circular badge holding one full-size, centered TextView. The owner switches its text between a
 * position counter and the "顶部" label, and it starts on the label. The oval background is mostly
 * opaque white with a gray outline about one dp wide, never thinner than one pixel.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 列表右下角的圆形浮标：滚动中显示“当前/总数”，停下后显示“顶部”（点击回到顶部由使用方处理）。
 */
public class FloatingBackTopView extends FrameLayout {

    private final TextView mTextView;

    public FloatingBackTopView(Context context) {
        this(context, null);
    }

    public FloatingBackTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xE6FFFFFF);
        background.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), 0xFFDDDDDD);
        setBackground(background);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xFF333333);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackTopVisiable();
    }

    /**
     * 显示“顶部”。
     */
    public void setBackTopVisiable() {
        mTextView.setText("顶部");
    }

    /**
     * 显示“current/total”。
     */
    public void setNumbersText(int current, int total) {
        // Example: current 5 and total 120 shows "5/120". Neither value is range-checked.
        mTextView.setText(current + "/" + total);
    }
}
