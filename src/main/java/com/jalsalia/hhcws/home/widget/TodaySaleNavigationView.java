/*
 * Title bar for the today-sale screen, with a back button that finishes the hosting Activity and a
 * share button that forwards to an optional listener. refreshDefauleView switches between two
 * background drawables. It also lets the Activity's content draw under a transparent status bar.
 */
package com.jalsalia.hhcws.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsalia.hhcws.R;

public class TodaySaleNavigationView extends LinearLayout {

    /**
     * Optional; a share click with no listener set does nothing.
     */
    OnShareListener onShareListener;

    View btnShare;

    boolean showBg;

    public TodaySaleNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.todaysale_title_bar, this, true);
        findView();
        // Starts with the first background drawable; the context must be an Activity because
        // refreshDefauleView casts it.
        refreshDefauleView(true);
    }

    private void findView() {
        btnShare = findViewById(R.id.btn_header_share);

        findViewById(R.id.btn_head_back).setOnClickListener(v -> onClickBack());

        btnShare.setOnClickListener(v -> onClickShare());
    }

    void onClickBack() {
        // The back click finishes only when the context is an Activity; in any other context it is
        // ignored.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    void onClickShare() {
        if (onShareListener != null) {
            onShareListener.onShare();
        }
    }

    public void setOnShareListener(OnShareListener listener) {
        this.onShareListener = listener;
    }

    /**
     * Each call also reapplies the fullscreen layout flags and the transparent status bar, and
     * throws ClassCastException if the context is not an Activity.
     */
    public void refreshDefauleView(boolean showBg) {
        this.showBg = showBg;
        if (showBg) {
            setBackgroundResource(R.drawable.bg_shape_alpha_0);
        } else {
            setBackgroundResource(R.drawable.bg_shape_ec2f38_0);
        }


        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//布局延伸到状态栏下
        ((Activity) getContext()).getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏背景色透明
    }

    public void setShowShare(boolean show){
        btnShare.setVisibility(show ? VISIBLE : GONE);
    }

    public interface OnShareListener {
        void onShare();
    }
}
