/*
 * Shows a countdown either as a single days label or as hour, minute and second cells, switching
 * between the two layouts inflated in init. start cancels any running timer through onStop. It
 * then either writes the whole-day count and stops there, or shows the remaining time at once and
 * runs a CountDownTimer that refreshes the cells every second and calls the listener at zero. The
 * timer is the only state the methods share: onStop and the ON_DESTROY hook both cancel it. The
 * colour and background setters only touch the views found in init, so they work any time after
 * construction.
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
 * 倒计时：时、分、秒各在一个带背景的格子里；剩余超过一天时只显示“X天”。
 * 背景、数字、冒号与天数的颜色可单独设置。
 */
public class BgTimerView extends LinearLayout implements LifecycleObserver {

    /**
     * Threshold in milliseconds for the days display, while HOUR and MINUTE below are in seconds
     * because showTime divides by 1000 before using them.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000L;
    private static final long HOUR = 3600L;
    private static final long MINUTE = 60L;

    private String mDayFormat;
    private ViewGroup mMoreDayLayout;
    private ViewGroup mLessDayLayout;
    private TextView mHourTv;
    private TextView mMinuteTv;
    private TextView mSecondTv;
    private TextView mColon1Tv;
    private TextView mColon2Tv;
    private TextView mDaysTv;

    /**
     * Held so that a later start, onStop or destroy can cancel the running countdown; null when
     * none is running.
     */
    private CountDownTimer mTimer;
    private TimerFinishListener mFinishListener;

    public BgTimerView(Context context) {
        super(context);
        init();
    }

    public BgTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BgTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDayFormat = getResources().getString(R.string.day_format_end);
        // Inflating with this view as root attaches the layout's children, so the findViewById
        // calls below must come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bg_timerview, this);
        mMoreDayLayout = findViewById(R.id.more_day);
        mLessDayLayout = findViewById(R.id.less_day);
        mHourTv = findViewById(R.id.hour);
        mMinuteTv = findViewById(R.id.minute);
        mSecondTv = findViewById(R.id.second);
        mColon1Tv = findViewById(R.id.colon1);
        mColon2Tv = findViewById(R.id.colon2);
        mDaysTv = findViewById(R.id.days);
        // 在 AppCompatActivity 中随页面销毁停止计时
        if (getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
        }
    }

    /**
     * 开始倒计时，timerTime 单位毫秒；超过一天时只显示天数，不计时也不回调结束。
     */
    public void start(long timerTime, TimerFinishListener finishListener) {
        mFinishListener = finishListener;
        // Cancels any earlier countdown so that two timers never update the same cells when start
        // is called again.
        onStop();
        // Strictly greater, so exactly 86,400,000 ms still counts down from 24:00:00. Above it the
        // day count is cut down to whole days, so 1.5 days shows 1, and no timer runs, so the
        // listener is never called.
        if (timerTime > ONE_DAY_TIME) {
            mLessDayLayout.setVisibility(GONE);
            mMoreDayLayout.setVisibility(VISIBLE);
            mDaysTv.setText(formatDay(timerTime));
            return;
        }
        mLessDayLayout.setVisibility(VISIBLE);
        mMoreDayLayout.setVisibility(GONE);
        // Clamping to zero makes a negative time show 00:00:00 and gives a zero-length timer,
        // which CountDownTimer finishes straight away.
        showTime(Math.max(0, timerTime));
        mTimer = new CountDownTimer(Math.max(0, timerTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Sets 00:00:00 explicitly, since the last onTick may still have shown a second or
                // more left.
                showTime(0);
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    private void showTime(long millis) {
        // Works in whole seconds and drops the remainder: 3,661,999 ms gives 3661 s, then hour 1,
        // minute (3661 - 3600) / 60 = 1 and second 3661 % 60 = 1, shown as 01:01:01. Hours are not
        // wrapped, so the hour cell can show 24.
        long times = millis / 1000;
        long hour = times / HOUR;
        long minute = (times - HOUR * hour) / MINUTE;
        long second = times % MINUTE;
        mHourTv.setText(formatTime(hour));
        mMinuteTv.setText(formatTime(minute));
        mSecondTv.setText(formatTime(second));
    }

    private static String formatTime(long value) {
        // Pads single digits to two characters; values of 10 or more print unchanged.
        return value < 10 ? "0" + value : Long.toString(value);
    }

    private String formatDay(long millis) {
        // mDayFormat comes from a string resource and receives the day count as a String argument,
        // so the resource must hold one string placeholder.
        return String.format(mDayFormat, String.valueOf(millis / ONE_DAY_TIME));
    }

    /**
     * 时、分、秒格子的背景。
     */
    public void setTimerBackground(int resId) {
        mHourTv.setBackgroundResource(resId);
        mMinuteTv.setBackgroundResource(resId);
        mSecondTv.setBackgroundResource(resId);
    }

    public void setTimerTextColor(int color) {
        mHourTv.setTextColor(color);
        mMinuteTv.setTextColor(color);
        mSecondTv.setTextColor(color);
    }

    public void setColonColor(int color) {
        mColon1Tv.setTextColor(color);
        mColon2Tv.setTextColor(color);
    }

    public void setDaysTextColor(int color) {
        mDaysTv.setTextColor(color);
    }

    /**
     * Calling it again does nothing, because the field is cleared after the cancel.
     */
    public void onStop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Only registered when the context is an AppCompatActivity; in any other host the caller has
     * to call onStop to end the timer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        onStop();
    }

    public interface TimerFinishListener {
        void onFinish();
    }
}
