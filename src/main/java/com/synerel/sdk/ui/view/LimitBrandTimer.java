/*
 * Drives a CountDownTimer that writes an "hh:mm:ss" countdown into a LimitBrandTimerView. The
 * constructor splits the total duration into hour, minute and second fields. Each onTick shows
 * those fields and then steps them back one second, so the text comes from this counter and not
 * from the remaining time passed to onTick. onFinish writes 00:00:00 and hands the view to an
 * optional finish listener.
 */
package com.synerel.sdk.ui.view;

import android.os.CountDownTimer;
import android.view.View;

public class LimitBrandTimer extends CountDownTimer {
    private TimerFinishListener mTimerFinishListener;

    /**
     * Countdown state that onTick displays and then decrements; the constructor seeds it.
     */
    private int hour;
    private int min;
    private int sec;
    private int milliseconds;

    private long leaving;

    private static final String Default_format = "%s:%s:%s";

    private String header = "";

    private LimitBrandTimerView rapidProductText;

    public LimitBrandTimer(LimitBrandTimerView limitBrandTimerView, long DAY, long interval) {
        super(DAY, interval);
        rapidProductText = limitBrandTimerView;
        // Works in tenths of a second: 36000 per hour, 600 per minute, 10 per second. For example,
        // 3723000 ms gives 37230, so hour 1, remainder 1230, minute 2, remainder 30, second 3,
        // header "01:02:03". A negative duration leaves header empty.
        long time = DAY / 100;
        long temp;
        if (time > 0) {
            temp = time % 36000;
            hour = (int) (time / 36000);
            min = (int) (temp / 600);
            temp = temp % 600;
            sec = (int) (temp / 10);
            header = getHeader(hour, min, sec);
        } else if (time == 0) {
            header = getHeader(0, 0, 0);
        }
    }

    private String getHeader(int h, int m, int s) {
        return String.format(getFormat(), formatTime(h), formatTime(m),
                formatTime(s));
    }

    @Override
    public void onTick(long leaving) {
        this.leaving = leaving;
        int temp_h = hour;
        int temp_m = min;
        int temp_s = sec;
        int temp_mil = milliseconds;

        // The value is displayed before the decrement, so 01:00:00 is shown and 00:59:59 is stored
        // for the next tick.
        header = getHeader(temp_h, temp_m, temp_s);
        // 显示当前时间后倒退一秒，逐级借位
        if (temp_s == 0) {
            temp_s = 59;
            if (temp_m == 0) {
                // At 00:00:00 the fields stay unchanged, so any later ticks keep showing zeros.
                if (temp_h == 0) {
                    header = getHeader(0, 0, 0);
                    rapidProductText.setText(header);
                    return;
                }
                temp_h -= 1;
                temp_m = 59;
            } else {
                temp_m -= 1;
            }
        } else {
            temp_s -= 1;
        }
        rapidProductText.setText(header);

        hour = temp_h;
        min = temp_m;
        sec = temp_s;
        milliseconds = temp_mil;

    }

    /**
     * Overrides must return a format that takes three string arguments, in hour, minute, second
     * order.
     */
    protected String getFormat() {
        return Default_format;
    }

    public static String formatTime(int timeStr) {
        if (timeStr < 10)
            return "0" + timeStr;
        else
            return Integer.toString(timeStr);
    }

    @Override
    public void onFinish() {
        header = getHeader(0, 0, 0);
        rapidProductText.setText(header);
        if (mTimerFinishListener != null) {
            mTimerFinishListener.onFinish(rapidProductText);
        }
    }

    public long getLeaving() {
        return leaving;
    }

    public interface TimerFinishListener {
        void onFinish(View view);
    }

    public void setTimerFinishListener(TimerFinishListener timerFinishListener) {
        this.mTimerFinishListener = timerFinishListener;
    }
}
