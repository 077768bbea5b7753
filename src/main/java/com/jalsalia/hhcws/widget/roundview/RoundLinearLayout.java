/*
 * A LinearLayout that hands its rounded-rectangle background to a RoundViewDelegate; nothing
 * changes on screen until one of the delegate's setters runs.
 */
package com.jalsalia.hhcws.widget.roundview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * 背景为圆角矩形的 LinearLayout，底色、圆角、描边通过 getDelegate() 设置。
 */
public class RoundLinearLayout extends LinearLayout {

    /**
     * Built after the super constructor returns, so inflation leaves any XML background in place
     * until the first setter call.
     */
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
