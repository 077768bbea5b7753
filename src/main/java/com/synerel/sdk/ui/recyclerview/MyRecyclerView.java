/*
 * A RecyclerView that asks its parent to stop intercepting at the start of every touch gesture, so
 * an enclosing swipeable layout does not take the drag.
 */
package com.synerel.sdk.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 放在可左右滑动的父布局（如 ViewPager）中的横向列表：按下时请求父布局不拦截触摸，列表自己横向滚动。
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is set only on ACTION_DOWN because parent ViewGroups clear the request at each new
        // gesture, so it holds for one gesture at a time.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
