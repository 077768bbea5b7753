/*
 * Inflates the title bar into itself and routes its three buttons. Back finishes the hosting
 * activity; search and share call the listeners set by their setters and do nothing while none is
 * set. The constructor also switches the host window to draw under a transparent status bar.
 * refreshDefaultView recolours the background from the app bar offset.
 */
package com.jalsalia.hhcws.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

/**
 * 天天低价标题栏（盖在状态栏上）：返回、搜索、分享。头部收起时由透明渐变为实色背景。
 */
public class EdlpNavigationView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch();
    }

    public interface OnShareListener {
        void onShare();
    }

    private OnSearchListener mOnSearchListener;
    private OnShareListener mOnShareListener;

    public EdlpNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.edlp_title_bar, this, true);
        findViewById(R.id.btn_head_back).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        findViewById(R.id.btn_header_search).setOnClickListener(v -> {
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearch();
            }
        });
        findViewById(R.id.btn_header_share).setOnClickListener(v -> {
            if (mOnShareListener != null) {
                mOnShareListener.onShare();
            }
        });
        // The layout-fullscreen and stable flags with a transparent status bar let page content
        // and this bar draw beneath the status bar; this changes the whole host window, not just
        // this view.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ((Activity) context).getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.mOnSearchListener = listener;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.mOnShareListener = listener;
    }

    /**
     * The bar is transparent over the header and turns solid over the first 100 dp of scrolling
     * (verticalOffset is the app bar's offset, 0 or negative).
     */
    public void refreshDefaultView(int verticalOffset) {
        int range = AndroidUtils.dip2px(getContext(), 100);
        // At 3 pixels per dp the range is 300 pixels. An offset of −150 gives fraction 0.5 and
        // alpha (int) 127.5 = 127, and an offset of −300 or beyond stays at 255.
        float fraction = Math.min(1f, Math.abs(verticalOffset) / (float) range);
        int color = getResources().getColor(R.color.red);
        setBackgroundColor(Color.argb((int) (255 * fraction), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
