/*
 * A plain AppCompatTextView subclass that only forwards the three standard constructors, so
 * layouts can inflate it with or without a default style attribute.
 */
package com.jalsalia.hhcws.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带说明图标（布局里的 drawableRight）的价格文字，点击弹出拼团说明。
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
