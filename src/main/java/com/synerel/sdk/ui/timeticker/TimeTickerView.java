/*
 * Shows a countdown as text, driven by a CountDownTimer. start and startInTimeMillis set the
 * refresh interval and pass milliseconds to begin, which records the end time and runs the timer.
 * When that mode is on, runTimer restarts itself with 0.1 s steps once the remaining time reaches
 * five minutes. mEndTime is what survives detaching: onDetachedFromWindow drops only the timer,
 * and onAttachedToWindow rebuilds it from the time left.
 */
package com.synerel.sdk.ui.timeticker;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时文字：按 tickFormat 显示剩余时间（0：时:分:秒，1：分:秒），最后五分钟默认精确到 0.1 秒。
 * 每跳一次回调 TimerListener.onTick，到 0 时回调 onFinish。离开窗口时暂停，回到窗口时按结束时刻继续。
 */
public class TimeTickerView extends AppCompatTextView {

    /** 时:分:秒 */
    public static final int FORMAT_HOUR_MINUTE_SECOND = 0;
    /** 分:秒（小时折算进分钟） */
    public static final int FORMAT_MINUTE_SECOND = 1;

    private static final long FIVE_MINUTES = 5 * 60 * 1000L;
    private static final long MILLIS_INTERVAL = 100L;

    private int mTickFormat = FORMAT_HOUR_MINUTE_SECOND;
    private boolean mMillisInFiveMinute = true;
    /**
     * Tick interval used whenever useMillis is false for the remaining time.
     */
    private long mInterval = 1000L;
    /** 结束时刻（SystemClock.elapsedRealtime），0 表示没有在计时 */
    private long mEndTime;
    private CountDownTimer mTimer;
    private TimerListener mTimerListener;

    public TimeTickerView(Context context) {
        super(context);
    }

    public TimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimerListener(TimerListener timerListener) {
        mTimerListener = timerListener;
    }

    /**
     * FORMAT_HOUR_MINUTE_SECOND(0) 或 FORMAT_MINUTE_SECOND(1)。
     */
    public void setTickFormat(int tickFormat) {
        mTickFormat = tickFormat;
    }

    /**
     * 最后五分钟是否显示并按 0.1 秒刷新，默认 true。
     */
    public void setMillisInFiveMinute(boolean millisInFiveMinute) {
        mMillisInFiveMinute = millisInFiveMinute;
    }

    /**
     * 倒计时 seconds 秒，每 interval 毫秒刷新一次。
     */
    public void start(long seconds, long interval) {
        // Zero or negative intervals fall back to one second.
        mInterval = interval > 0 ? interval : 1000L;
        begin(seconds * 1000L);
    }

    /**
     * 倒计时 millis 毫秒，每秒刷新一次。
     */
    public void startInTimeMillis(long millis) {
        mInterval = 1000L;
        begin(millis);
    }

    /**
     * 停止计时，不回调 onFinish。
     */
    public void stop() {
        cancelTimer();
        // Clearing the end time keeps onAttachedToWindow from restarting a stopped countdown.
        mEndTime = 0;
    }

    private void begin(long millis) {
        cancelTimer();
        // Zero or negative time, including a resume after the end passed while detached, shows
        // zero and calls onFinish at once.
        if (millis <= 0) {
            mEndTime = 0;
            showTime(0);
            if (mTimerListener != null) {
                mTimerListener.onFinish(this);
            }
            return;
        }
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so the end
        // point stays fixed.
        mEndTime = SystemClock.elapsedRealtime() + millis;
        runTimer(millis);
    }

    private void runTimer(long millis) {
        showTime(millis);
        long interval = useMillis(millis) ? MILLIS_INTERVAL : mInterval;
        mTimer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
                if (mTimerListener != null) {
                    mTimerListener.onTick(TimeTickerView.this, millisUntilFinished);
                }
                // 进入最后五分钟时换成 0.1 秒刷新
                if (interval != MILLIS_INTERVAL && useMillis(millisUntilFinished)) {
                    // Example: 10 minutes with a 1 s interval ticks each second; the first tick at
                    // or under 300,000 ms cancels that timer and starts a new one at 100 ms for
                    // the rest.
                    cancelTimer();
                    runTimer(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clearing both marks the countdown as done, so reattaching does not run it again.
                mTimer = null;
                mEndTime = 0;
                showTime(0);
                if (mTimerListener != null) {
                    mTimerListener.onFinish(TimeTickerView.this);
                }
            }
        };
        mTimer.start();
    }

    private boolean useMillis(long millis) {
        return mMillisInFiveMinute && millis <= FIVE_MINUTES;
    }

    private void showTime(long millis) {
        // Example: 3,725,400 ms gives 1 h 2 min 5 s, shown as 01:02:05, or 62:05 in minute format;
        // 65,432 ms in the last five minutes gives 00:01:05.4.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String text;
        if (mTickFormat == FORMAT_MINUTE_SECOND) {
            text = String.format(Locale.US, "%02d:%02d", hours * 60 + minutes, seconds);
        } else {
            text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        // Tenths are added only in the last five minutes and above zero, so the final display has
        // no decimal.
        if (useMillis(millis) && millis > 0) {
            text = text + "." + (millis % 1000 / 100);
        }
        setText(text);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a countdown that was running and lost its timer on detach.
        if (mEndTime > 0 && mTimer == null) {
            long left = mEndTime - SystemClock.elapsedRealtime();
            begin(left);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mEndTime is kept, so the countdown resumes from the real time left.
        cancelTimer();
    }

    public interface TimerListener {
        void onTick(View view, long millisUntilFinished);

        void onFinish(View view);
    }
}
