/*
 * While holding is on, every event that reaches this list asks its ancestors not to intercept. The
 * UP or CANCEL that ends the gesture lifts the request, so the next gesture is free. With holding
 * off, events pass straight to RecyclerView.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a scrolling parent: when asked to hold touch events, it keeps the parents
 * from taking over a gesture that starts on it, so horizontal swipes scroll this list.
 */
public class InterceptTouchRecyclerView extends RecyclerView {
    private boolean mShouldHoldTouchEvent;

    public InterceptTouchRecyclerView(Context context) {
        super(context);
    }

    public void setShouldHoldTouchEvent(boolean shouldHoldTouchEvent) {
        this.mShouldHoldTouchEvent = shouldHoldTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A view with no parent has no one to ask, so the call is skipped.
        if (mShouldHoldTouchEvent && getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
