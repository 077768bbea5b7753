/*
 * A ViewPager that pages itself on a timer. startAutoScroll sets the flag and posts mScrollTask,
 * which advances one page and reposts itself every interval while the flag is set. Touch tracking
 * makes ticks skip during a gesture. The window callbacks drop pending posts on detach and restart
 * them on attach.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每 interval 毫秒翻到下一页，最后一页后回到第一页；
 * 手指按住时暂停，离开窗口时暂停、回到窗口时继续。
 */
public class AutoScrollViewPager extends ViewPager {

    private long mInterval = 3000;
    private boolean mAutoScroll;
    private boolean mTouching;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A skipped tick still reposts below, so a held finger only delays paging. Example:
            // with 3 pages on page 2, next is 0, which jumps without animation; other moves scroll
            // smoothly.
            if (mAutoScroll && !mTouching && adapter != null && adapter.getCount() > 1) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            if (mAutoScroll) {
                postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first prevents two self-reposting chains, which would page twice per interval.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Tracked here rather than in onTouchEvent so touches handled by child pages also
            // pause paging.
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mAutoScroll stays true, so onAttachedToWindow resumes scrolling when the view returns.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
