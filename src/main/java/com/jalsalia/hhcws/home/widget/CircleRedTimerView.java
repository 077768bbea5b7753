/*
 * Shows a countdown in one of two layouts chosen by start: for more than a day, a static whole-day
 * count; otherwise hours, minutes and seconds refreshed each second by an inner CountDownTimer,
 * which writes into the view's TextViews and calls the finish listener at the end. Each start
 * cancels any running timer first. When the host context is an AppCompatActivity, the view
 * observes its lifecycle so the timer is cancelled on destroy. Subclasses can swap the layout
 * through initLayout.
 */
package com.jalsalia.hhcws.home.widget;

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

public class CircleRedTimerView extends LinearLayout implements LifecycleObserver {
    /**
     * In seconds, because onTick divides the remaining milliseconds by 1000 before splitting them.
     */
    private static final long HOUR = 60 * 60;
    private static final long MINUTE = 60;
    /**
     * Milliseconds; start and formatDay repeat the same value as a literal rather than using this
     * constant.
     */
    public static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    protected String mDayFormat;
    private ViewGroup mLessDayLayout, mMoreDayLayout;
    private TextView mHourTv, mMinuteTv, mSecondTv, mDaysTv;
    private LimitBrandTimer mLimitBrandTimer;
    private TimerFinishListener mFinishListener;

    public CircleRedTimerView(Context context) {
        super(context);
        init();
    }

    public CircleRedTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleRedTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so an override of initLayout executes before a subclass's own
     * fields are initialized; the inflated layout must provide the more_day, less_day, hour,
     * minute, second and days ids.
     */
    protected void init() {
        mDayFormat = getResources().getString(R.string.day_format_end);
        int layout = initLayout();
        LayoutInflater.from(getContext()).inflate(layout, this);
        mMoreDayLayout = (ViewGroup) findViewById(R.id.more_day);
        mLessDayLayout = (ViewGroup) findViewById(R.id.less_day);
        mHourTv = (TextView) findViewById(R.id.hour);
        mMinuteTv = (TextView) findViewById(R.id.minute);
        mSecondTv = (TextView) findViewById(R.id.second);
        mDaysTv = (TextView) findViewById(R.id.days);

        Context context = getContext();
        // Registration failures are swallowed, and in any other context only an explicit onStop
        // call cancels the timer.
        if (context instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) context).getLifecycle().addObserver(this);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Passes a null listener, which also clears one set earlier through setTimerFinishListener.
     */
    public void start(long time) {
        start(time, null);
    }

    public void start(long time, TimerFinishListener listener) {
        mFinishListener = listener;
        if (mLimitBrandTimer != null) {
            mLimitBrandTimer.cancel();
        }
        // Exactly one day (86,400,000 ms) takes the countdown branch and starts at 24:00:00;
        // longer times show only days and start no timer, so the finish listener is never called.
        if (time > (24 * 60 * 60 * 1000)) {
            mLessDayLayout.setVisibility(View.GONE);
            mMoreDayLayout.setVisibility(View.VISIBLE);
            mDaysTv.setText(formatDay(time));
        } else {
            mLessDayLayout.setVisibility(View.VISIBLE);
            mMoreDayLayout.setVisibility(View.GONE);
            mLimitBrandTimer = new LimitBrandTimer(time, 1000);
            mLimitBrandTimer.start();
        }
    }

    public void onStop() {
        if (mLimitBrandTimer != null) {
            mLimitBrandTimer.cancel();
        }
    }

    /**
     * Integer division truncates, so 90,000,000 ms gives 1; if the format string cannot be
     * applied, the bare count with a literal suffix is returned instead.
     */
    private String formatDay(long time) {
        try {
            return String.format(mDayFormat, String.valueOf(time / (24 * 60 * 60 * 1000)));
        } catch (Exception e) {
            return String.valueOf(time / (24 * 60 * 60 * 1000)) + "天";
        }
    }

    public void setTimerFinishListener(TimerFinishListener listener) {
        mFinishListener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        onStop();
    }

    public interface TimerFinishListener {
        void onFinish();
    }

    class LimitBrandTimer extends CountDownTimer {

        public LimitBrandTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3,725,999 ms becomes 3725 s, giving hour 1, minute (3725 - 3600) / 60 = 2
            // and second 3725 % 60 = 5, shown as 01, 02, 05.
            millisUntilFinished = millisUntilFinished / 1000;

            long hour = millisUntilFinished / HOUR;
            long minute = (millisUntilFinished - hour * HOUR) / MINUTE;
            long second = millisUntilFinished % MINUTE;

            mHourTv.setText(formatTime(hour));
            mMinuteTv.setText(formatTime(minute));
            mSecondTv.setText(formatTime(second));
        }

        /**
         * Pads single digits to two characters; values of 10 or more, such as 24 hours, are
         * printed as they are.
         */
        public String formatTime(long time) {
            if (time < 10) {
                return "0" + time;
            } else {
                return Long.toString(time);
            }
        }

        @Override
        public void onFinish() {
            if (mFinishListener != null) {
                mFinishListener.onFinish();
            }
        }
    }

    protected int initLayout() {
        return R.layout.layout_circle_red_timerview;
    }
}
