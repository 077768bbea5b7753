/*
 * Wraps a click handler so that clicks arriving faster than a set interval are dropped. Plain view
 * clicks pass null data, while triggerClick passes a value through to the abstract onClick.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.view.View;

public abstract class VipClickableListener<T> implements View.OnClickListener {
    private int mTimeInterval = 1000;
    private long lastClickTime = 0;

    protected abstract void onClick(View v, T t);

    public VipClickableListener() {
    }

    public VipClickableListener(int duration) {
        this.mTimeInterval = duration;
    }

    @Override
    public void onClick(View view) {
        doClick(view, null);
    }

    public void triggerClick(View view, T data) {
        doClick(view, data);
    }

    // Ignores clicks that arrive within mTimeInterval ms of the last accepted one.
    private void doClick(View view, T data) {
        long nowTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. A click exactly mTimeInterval ms
        // after the last one is still dropped.
        if (nowTime - this.lastClickTime > this.mTimeInterval) {
            onClick(view, data);
            this.lastClickTime = nowTime;
        }
    }
}
