/*
 * Shows the time left until a limited sale ends. start picks a static day count when more than one
 * day remains, and otherwise runs a CountDownTimer that rewrites hour, minute and second fields
 * every second. Any running timer is cancelled when start is called again, when onStop is called,
 * and at the host activity's ON_DESTROY event. That event is observed only when the view's context
 * is an AppCompatActivity. The optional finish listener runs only when the per-second countdown
 * ends.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalsalia.hhcws.R;

public class LimitedTimerView extends LinearLayout implements LifecycleObserver {
    /**
     * One day in milliseconds; HOUR and MINUTE are in seconds because onTick converts to seconds
     * before dividing.
     */
    private static final long ONE_DAY_TIME = 24 * 3600 * 1000;
    private static final long HOUR = 3600;
    private static final long MINUTE = 60;
    private TextView mHourTv, mMinuteTv, mSecondTv;
    private LimitBrandTimer mLimitBrandTimer;
    private TimerFinishListener mFinishListener;
    private ViewGroup mLessDayLayout, mMoreDayLayout;
    private TextView mDaysTv;
    private String mDayFormat;

    public LimitedTimerView(Context context) {
        super(context);
        init();
    }

    public LimitedTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitedTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDayFormat = getResources().getString(R.string.day_format_end);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_limited_timerview, this);
        mMoreDayLayout = (ViewGroup) findViewById(R.id.more_day);
        mLessDayLayout = (ViewGroup) findViewById(R.id.less_day);
        mHourTv = (TextView) findViewById(R.id.hour);
        mMinuteTv = (TextView) findViewById(R.id.minute);
        mSecondTv = (TextView) findViewById(R.id.second);
        mDaysTv = (TextView) findViewById(R.id.days);

        // Only a context that is itself an AppCompatActivity gets lifecycle cancellation; with any
        // other context, only an explicit onStop call stops the timer.
        if (getContext() instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
            } catch (Exception e) {

            }
        }
    }

    public void start(long duration) {
        start(duration, null);
    }

    /**
     * The old timer is cancelled first, so a reused view never has two timers writing the same
     * text fields. In the day branch no new timer is created, so the finish listener is not
     * called.
     */
    public void start(long duration, TimerFinishListener finishListener) {
        mFinishListener = finishListener;
        if (mLimitBrandTimer != null) {
            mLimitBrandTimer.cancel();
        }

        // The comparison is strict: exactly one day uses the hour display, starting at 23:59:59
        // after the first tick.
        if (duration > ONE_DAY_TIME) {
            mLessDayLayout.setVisibility(View.GONE);
            mMoreDayLayout.setVisibility(View.VISIBLE);
            mDaysTv.setText(formatDay(duration));
        } else {
            mLessDayLayout.setVisibility(View.VISIBLE);
            mMoreDayLayout.setVisibility(View.GONE);
            // Ticks every 1000 ms.
            mLimitBrandTimer = new LimitBrandTimer(duration, 1000);
            mLimitBrandTimer.start();
        }
    }

    public void setTextColor(int color) {
        mHourTv.setTextColor(color);
        mMinuteTv.setTextColor(color);
        mSecondTv.setTextColor(color);
    }

    public void doNotShowBackground() {
        mHourTv.setBackgroundResource(0);
        mMinuteTv.setBackgroundResource(0);
        mSecondTv.setBackgroundResource(0);
    }

    public void onStop() {
        if (mLimitBrandTimer != null) {
            mLimitBrandTimer.cancel();
        }
    }

    /**
     * Whole days are truncated, e.g. 216,000,000 ms gives "2". When the format string throws, the
     * number is followed by "天" instead.
     */
    private String formatDay(long duration) {
        try {
            return String.format(mDayFormat, String.valueOf(duration / ONE_DAY_TIME));
        } catch (Exception e) {
            return String.valueOf(duration / ONE_DAY_TIME) + "天";
        }
    }

    public void setTimerFinishListener(TimerFinishListener listener) {
        mFinishListener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        onStop();
    }

    class LimitBrandTimer extends CountDownTimer {
        public LimitBrandTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // E.g. 3,725,400 ms becomes 3725 s, which gives hour 1, minute (3725 − 3600) / 60 = 2
            // and second 3725 % 60 = 5, shown as "01", "02", "05".
            millisUntilFinished = millisUntilFinished / 1000;
            long hour = millisUntilFinished / HOUR;
            long minute = (millisUntilFinished - hour * HOUR) / MINUTE;
            long second = millisUntilFinished % MINUTE;
            mHourTv.setText(formatTime(hour));
            mMinuteTv.setText(formatTime(minute));
            mSecondTv.setText(formatTime(second));
        }

        /**
         * Pads single digits with a leading zero; values of 10 or more, including hours above 99,
         * are shown in full.
         */
        public String formatTime(long computeTime) {
            String result;
            if (computeTime < 10) {
                result = "0" + computeTime;
            } else {
                result = computeTime + "";
            }
            return result;
        }

        @Override
        public void onFinish() {
            if (mFinishListener != null) {
                mFinishListener.onFinish();
            }
        }
    }

    public interface TimerFinishListener {
        void onFinish();
    }

}
