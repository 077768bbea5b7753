/*
 * A blank spacer view whose requested height is replaced by the status bar height from
 * Utils.getStatusBarHeight, while width is measured normally.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

/**
 * 取当前状态栏高度占位
 *
 */
public class StatusBarHeightView extends View {
    public StatusBarHeightView(Context context) {
        super(context);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // The parent's mode is kept and only the size is swapped. Under EXACTLY or AT_MOST, View's
        // default measuring takes this size; under UNSPECIFIED it uses the suggested minimum
        // height instead.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Utils.getStatusBarHeight(getContext()), heightSpecMode));
    }
}
