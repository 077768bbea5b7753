/*
 * Layout that shows a remaining time either as a day count or as separate hour, minute and second
 * text views. start cancels any running timer, then switches between the two inflated sub-layouts.
 * Above one day it shows days only; otherwise it runs an inner CountDownTimer that rewrites the
 * three fields from the remaining milliseconds on every tick. Like LimitBrandTimerView, it
 * registers as a lifecycle observer of an AppCompatActivity host, so the timer is cancelled when
 * the activity is destroyed.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.synerel.sdk.ui.R;

/**
 * 大于一天显示 XX天
 */
public class WhiteBgTimerView extends LinearLayout implements LifecycleObserver {

    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Seconds per hour and per minute, used to split the remaining whole seconds.
     */
    private static final long HOUR = 3600L;
    private static final long MINUTE = 60L;
    private String mDayFormat;


    private ViewGroup mMoreDayLayout;
    private ViewGroup mLessDayLayout;

    private TextView mHourTv;
    private TextView mMinuteTv;
    private TextView mSecondTv;

    private TextView mDaysTv;


    private LimitBrandTimer mLimitBrandTimer;

    private TimerFinishListener mFinishListener;

    public WhiteBgTimerView(Context context) {
        super(context);
        init();
    }

    public WhiteBgTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhiteBgTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDayFormat = getResources().getString(R.string.day_format_end);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_white_bg_timerview, this);

        mMoreDayLayout = findViewById(R.id.more_day);
        mLessDayLayout = findViewById(R.id.less_day);


        mHourTv = findViewById(R.id.hour);
        mMinuteTv = findViewById(R.id.minute);
        mSecondTv = findViewById(R.id.second);

        mDaysTv = findViewById(R.id.days);


        // Other hosts get no automatic cancel, and owners must call onStop themselves; failures
        // while registering are ignored.
        if (getContext() instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 单位：毫秒
     */
    public void start(long timerTime) {
        start(timerTime, null);
    }

    public void start(long timerTime, TimerFinishListener finishListener) {
        // The listener is replaced on every start. The one-argument start passes null, which
        // clears any listener set earlier through setTimerFinishListener.
        mFinishListener = finishListener;
        if (mLimitBrandTimer != null) {
            mLimitBrandTimer.cancel();
        }

        // Exactly one day, 86,400,000 ms, still counts down. In day mode no timer runs, so the
        // finish listener is never called.
        if (timerTime > ONE_DAY_TIME) {
            mLessDayLayout.setVisibility(GONE);
            mMoreDayLayout.setVisibility(VISIBLE);
            mDaysTv.setText(formatDay(timerTime));
        } else {
            mLessDayLayout.setVisibility(VISIBLE);
            mMoreDayLayout.setVisibility(GONE);

            // Refers to the inner class below, which shadows the package-level LimitBrandTimer. As
            // a non-static inner class it writes straight to this view's text fields.
            mLimitBrandTimer = new LimitBrandTimer(timerTime, 1000);
            mLimitBrandTimer.start();
        }
    }

    /**
     * Colors only the three time fields; the day text keeps its own color.
     */
    public void setTextColor(int textColor) {
        mHourTv.setTextColor(textColor);
        mMinuteTv.setTextColor(textColor);
        mSecondTv.setTextColor(textColor);
    }

    class LimitBrandTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LimitBrandTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Derived from the reported remaining time on each tick, not from a stored counter.
            // For example, 3723500 ms gives 3723 s, hour 1, minute (3723 − 3600) / 60 = 2, second
            // 3723 % 60 = 3, and partial seconds are dropped.
            long times = millisUntilFinished / 1000;
            long hour = times / HOUR;
            long minute = (times - HOUR * hour) / MINUTE;
            long second = times % MINUTE;

            mHourTv.setText(formatTime(hour));
            mMinuteTv.setText(formatTime(minute));
            mSecondTv.setText(formatTime(second));

        }

        public String formatTime(long timeStr) {
            if (timeStr < 10)
                return "0" + timeStr;
            else
                return Long.toString(timeStr);
        }

        @Override
        public void onFinish() {
            // The digit views are not reset, so they keep the last value onTick wrote.
            if (mFinishListener != null) {
                mFinishListener.onFinish();
            }
        }
    }

    public void onStop() {
        if (null != mLimitBrandTimer) {
            mLimitBrandTimer.cancel();
        }
    }

    private String formatDay(long DAY_COUNT) {
        try {
            // Integer division drops part days, so 2.9 days shows 2. A bad format resource falls
            // back to the number plus a day suffix.
            return String.format(mDayFormat, String.valueOf(DAY_COUNT / ONE_DAY_TIME));
        } catch (Exception e) {
            return String.valueOf(DAY_COUNT / ONE_DAY_TIME) + "天";
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        onStop();
    }

    public void setTimerFinishListener(TimerFinishListener timerFinishListener) {
        this.mFinishListener = timerFinishListener;
    }

    public interface TimerFinishListener {
        void onFinish();
    }

}
