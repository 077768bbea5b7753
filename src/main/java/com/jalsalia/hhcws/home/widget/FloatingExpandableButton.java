/*
 * Builds a horizontal bar of a fixed 44 dp icon followed by a hidden white text view. setText
 * fills and shows the text, widening the bar, and close hides it again so only the icon is left.
 * The text keeps its last value while hidden, but a later setText replaces it anyway.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

/**
 * 首页悬浮球（团购订单入口）：setText 展开显示一条提示文字，close 收起只留图标。
 */
public class FloatingExpandableButton extends LinearLayout {
    private final TextView mTextView;

    public FloatingExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.mipmap.ic_shop_avatar);
        int iconSize = AndroidUtils.dip2px(context, 44);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        mTextView = new TextView(context);
        mTextView.setTextColor(getResources().getColor(R.color.white));
        mTextView.setVisibility(GONE);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
    }

    public void close() {
        mTextView.setVisibility(GONE);
    }
}
