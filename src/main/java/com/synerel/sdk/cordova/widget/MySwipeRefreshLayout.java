/*
 * Pull-to-refresh container that leaves horizontal drags to its children, swallows errors from the
 * parent's touch handling, and checks the scroll position of its last child.
 */
package com.synerel.sdk.cordova.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	
	private float mLastMotionY;
	private float mLastMotionX;

	public MySwipeRefreshLayout(Context context) {
		super(context);
	}
	
	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Example: down at (100,200), then a move to (140,210), gives xDiff 40 over yDiff 10, so the
	 * child keeps the gesture; equal int-truncated differences still go to SwipeRefreshLayout.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int)Math.abs(x - mLastMotionX);
			int yDiff = (int)Math.abs(y - mLastMotionY);
			if(xDiff > yDiff) {
				return false;
			}
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		}catch (Throwable e) {
			// Any Throwable from the parent is reported as an unconsumed event.
			return false;
		}
	}

	@Override
	public boolean canChildScrollUp() {
		// Only the last child is inspected; an AbsListView showing no children reports false, so a
		// refresh is allowed.
		View view = getChildAt(getChildCount() - 1);
		if (view instanceof AbsListView) {
			AbsListView absView = (AbsListView) view;
			return absView.getChildCount() > 0
					&& (absView.getFirstVisiblePosition() > 0 || absView
							.getChildAt(0).getTop() < absView.getPaddingTop());
		} else if (view instanceof WebView) {
			WebView webView = (WebView) view;
			return webView.getScrollY() > 0;
		} else {
			return view.getScrollY() > 0;
		}

	}
}
