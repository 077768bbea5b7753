/*
 * Text view that shows either a whole-day count or an hh:mm:ss countdown driven by
 * LimitBrandTimer. start cancels any running timer before it picks a mode. When the view sits in
 * an AppCompatActivity it registers as a lifecycle observer, so the timer is cancelled when the
 * activity is destroyed.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.synerel.sdk.ui.R;

public class LimitBrandTimerView extends androidx.appcompat.widget.AppCompatTextView implements LifecycleObserver {
    private LimitBrandTimer limitBrandTimer;
    /**
     * 86,400,000 ms. Only durations strictly above this show days; exactly one day still counts
     * down.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    private String mDayFormat;
    private static final long DEFAULT_COUNTDOWN_INTERVAL = 1000;

    public LimitBrandTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDayFormat = getResources().getString(R.string.day_format);
        // Registration happens only for an AppCompatActivity context, and any failure is ignored;
        // in other hosts the owner must call onStop to cancel the timer.
        if (context instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
            } catch (Exception e) {
            }
        }
    }

    public void start(long DAY) {
        start(DAY, null);
    }

    /**
     * 超过一天显示天数，否则开始倒计时；activity 销毁时通过 Lifecycle 取消 timer
     */
    public void start(long DAY, LimitBrandTimer.TimerFinishListener listener) {
        if (limitBrandTimer != null) {
            limitBrandTimer.cancel();
        }
        if (DAY > ONE_DAY_TIME) {
            setText(formatDay(DAY));
        } else {
            limitBrandTimer = new LimitBrandTimer(this, DAY, DEFAULT_COUNTDOWN_INTERVAL);
            limitBrandTimer.setTimerFinishListener(listener);
            limitBrandTimer.start();
        }
    }

    public void onStop() {
        if (null != limitBrandTimer) {
            limitBrandTimer.cancel();
        }
    }

    private String formatDay(long DAY_COUNT) {
        try {
            // Integer division drops part days, so 1.5 days shows 1. If the format resource fails,
            // it falls back to the number plus a day suffix.
            return String.format(mDayFormat, String.valueOf(DAY_COUNT / ONE_DAY_TIME));
        } catch (Exception e) {
            return String.valueOf(DAY_COUNT / ONE_DAY_TIME) + "天";
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        onStop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
