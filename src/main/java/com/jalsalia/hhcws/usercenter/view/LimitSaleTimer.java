/*
 * Counts down a remaining time and writes it to a SaleLimitTimerView as days, hours, minutes and
 * seconds, each padded to two digits. The constructor splits the starting milliseconds into those
 * four fields. Each onTick shows the current fields and then steps them back one second with
 * borrowing, rather than recomputing them from millisUntilFinished, which is only stored for
 * getLeaving. onFinish and the all-zero case show zeros.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.os.CountDownTimer;

public class LimitSaleTimer extends CountDownTimer {

    private static final String Default_format = "%s天%s时%s分%s秒";
    private SaleLimitTimerView rapidProductText;
    private String header = "";
    private int day;
    private int hour;
    private int min;
    private int sec;
    /**
     * Set only in onTick, so getLeaving returns 0 until the first tick.
     */
    private long leaving;

    public LimitSaleTimer(SaleLimitTimerView rapidProductText, long leaving, long countDownInterval) {
        super(leaving, countDownInterval);
        this.rapidProductText = rapidProductText;
        if (leaving > 0) {
            // Example: 90061000 ms gives 1 day with 3661000 left over, then 1 hour with 61000
            // left, then 1 minute and 1 second, so the header reads 01天01时01分01秒.
            day = (int) (leaving / (1000 * 60 * 60 * 24));
            hour = (int) ((leaving - (day * 1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
            min = (int) ((leaving - (day * 1000L * 60 * 60 * 24) - (hour * 1000L * 60 * 60)) / (1000 * 60));
            sec = (int) ((leaving - (day * 1000L * 60 * 60 * 24) - (hour * 1000L * 60 * 60) - (min * 60 * 1000L)) / (1000));
            header = getHeader(day,hour,min,sec);
        } else if (leaving == 0) {
            header = getHeader(0, 0, 0, 0);
        }
    }

    private String getHeader(int day, int hour, int min, int sec){
        return String.format(getFormat(),
                formatTime(day),formatTime(hour),
                formatTime(min),formatTime(sec));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.leaving = millisUntilFinished;
        int lastDay = day;
        int lastHour = hour;
        int lastMin = min;
        int lastSec = sec;
        String lastHeader = header = getHeader(lastDay,lastHour,lastMin,lastSec);
        // Borrowing works like a clock: 00 seconds become 59 and one minute is taken, and so on up
        // the chain, so 1 day 00:00:00 becomes 0 days 23:59:59.
        if (lastSec == 0) {
            lastSec = 59;

            if (lastMin == 0) {
                lastMin = 59;

                if(lastHour==0){
                    lastHour=23;
                    if(lastDay ==0){
                        // When every field is zero, zeros are shown and the fields are not written
                        // back, so every later tick also shows zeros.
                        header = getHeader(0,0,0,0);
                        rapidProductText.setText(header);
                        return;
                    }
                    lastDay--;
                } else {
                    lastHour--;
                }
            } else {
                lastMin--;
            }
        } else {
            lastSec--;
        }
        rapidProductText.setText(lastHeader);

        this.day=lastDay;
        this.hour=lastHour;
        this.min=lastMin;
        this.sec=lastSec;
    }

    /**
     * Pads single digits, so 7 becomes 07, while 12 stays 12.
     */
    public static String formatTime(int time) {
        if (time < 10)
            return "0" + time;
        else
            return Integer.toString(time);
    }

    @Override
    public void onFinish() {
        header = getHeader(0, 0, 0, 0);
        rapidProductText.setText(header);

    }

    public long getLeaving() {
        return leaving;
    }

    /**
     * Subclasses can override this to change the text, but the format must take four string
     * arguments in day, hour, minute, second order.
     */
    protected String getFormat() {
        return Default_format;
    }
}
