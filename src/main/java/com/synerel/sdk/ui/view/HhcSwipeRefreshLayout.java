/*
 * Pull-to-refresh container that records where each gesture starts and stops intercepting once the
 * finger has moved sideways past the touch slop and further sideways than vertically. The flag it
 * sets lasts until the gesture ends, so the rest of a sideways drag stays with the children even
 * if it later turns vertical. Every other move is left to SwipeRefreshLayout's own interception.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 里面有横向滑动列表的下拉刷新：横向拖动多于竖向时不拦截，交给子 View 横向滚动。
 */
public class HhcSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontalDragging;

    public HhcSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HhcSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop in pixels for this device; sideways movement has to exceed it before the drag
        // counts as horizontal.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Example with a slop of 8 px: 20 px right and 5 px down marks the gesture as
                // sideways, while 20 px right and 30 px down leaves the decision to the parent
                // class.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting at the end of the gesture means the next ACTION_DOWN starts from an
                // undecided state.
                mHorizontalDragging = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
