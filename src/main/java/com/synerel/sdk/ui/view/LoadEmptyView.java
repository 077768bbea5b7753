/*
 * Linear layout that inflates an empty-state layout into itself and lets callers set its hint text
 * and icon afterwards. Both constructors run the same inflation, so the text and icon views exist
 * before any setter is called.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.ui.R;

/************************************************************************************
 *
 * <p/> Description: 空页面
 *
 ************************************************************************************
 */
public class LoadEmptyView extends LinearLayout {

    /**
     * 空页面文字提示
     */
    private TextView mEmptyTextTV;

    /**
     * 空页面icon
     */
    private ImageView mEmptyIcon;

    public LoadEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public LoadEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with this view as parent and attached, so its contents become
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.load_empty_view_layout, this);
        mEmptyTextTV = (TextView) findViewById(R.id.empty_text);
        mEmptyIcon = (ImageView) findViewById(R.id.empty_icon);
    }

    /**
     * 设置空提示文字
     */
    public void setEmptyText(String text) {
        // Null or empty text is ignored, and the view keeps the text it already shows.
        if (!TextUtils.isEmpty(text)) {
            mEmptyTextTV.setText(text);
        }
    }

    public void setEmptyIcon(int id) {
        mEmptyIcon.setImageResource(id);
    }

}
