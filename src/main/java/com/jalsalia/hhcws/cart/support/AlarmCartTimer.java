/*
 * Schedules the cart countdown alerts with the system AlarmManager: a warning alarm when more than
 * the notification lead time remains, and a finish alarm two seconds after the remaining time runs
 * out. Each alarm fires a broadcast with one of two action strings. The receiver, registered on
 * the application context when the manager is first fetched, turns these into
 * CartTimeToNotificationEvent and CartTimeFinishEvent posts on the default EventBus.
 * startTickTimer cancels pending alarms first, so calling it again reschedules instead of
 * stacking.
 */
package com.jalsalia.hhcws.cart.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.hhcws.cart.event.CartTimeFinishEvent;
import com.jalsalia.hhcws.cart.event.CartTimeToNotificationEvent;

import org.greenrobot.eventbus.EventBus;

class AlarmCartTimer extends CartTimer {
    protected AlarmManager mAlarmManager;

    protected final String ACTION_LAST_FIVE_MIN = CartSupport.class.getName() + ".ACTION_LAST_FIVE_MIN";
    protected final String ACTION_FINISH = CartSupport.class.getName() + ".ACTION_FINISH";
    /**
     * Each PendingIntent is created once and kept, so stopCountDownTimer can cancel exactly what
     * startTickTimer scheduled.
     */
    protected PendingIntent mLastFiveMinutePI;
    protected PendingIntent mFinishPI;
    public AlarmCartTimer(CartSupport cartSupport) {
        super(cartSupport);
    }

    /**
     * Fetching the manager and registering mAlarmBC happen together, so the receiver is registered
     * once, when the first alarm is scheduled; synchronized stops two threads from registering it
     * twice.
     */
    protected synchronized AlarmManager getAlarmManager() {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager)BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LAST_FIVE_MIN);
            filter.addAction(ACTION_FINISH);
            BaseApplication.getAppContext().registerReceiver(mAlarmBC, filter);
        }

        return mAlarmManager;
    }

    protected BroadcastReceiver mAlarmBC = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_FINISH.equals(action)) {
                EventBus.getDefault().post(new CartTimeFinishEvent());
            } else if (ACTION_LAST_FIVE_MIN.equals(action)) {
                EventBus.getDefault().post(new CartTimeToNotificationEvent());
            }
        }
    };

    @Override
    protected void startTickTimer(Context context) {
        stopCountDownTimer();
        if (mCartSupport.isCartEmpty()) {
            return;
        }

        // getRemainingTime already subtracts the time elapsed since the last update and clamps at
        // zero, so this also catches a countdown that has already run out.
        long remainingTime = mCartSupport.getRemainingTime();
        if (remainingTime <= 0) {
            return;
        }

        // Android S起PendingIntent需显式指定FLAG_IMMUTABLE
        int flag = Build.VERSION.SDK_INT >= 31
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // Example: with 1,200,000 ms left and the default 300,000 ms lead, the warning fires
        // 900,000 ms from now; with 240,000 ms left it is skipped and only the finish alarm is
        // set.
        long notifyTime = mCartSupport.getNotificationTime();
        if (remainingTime > notifyTime) {
            if (mLastFiveMinutePI == null) {
                // Both intents use request code 0 but differ by action, so they yield separate
                // PendingIntents; FLAG_UPDATE_CURRENT returns the same one on later calls.
                mLastFiveMinutePI = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_LAST_FIVE_MIN), flag);
            }
            AlarmManager am = getAlarmManager();
            // ELAPSED_REALTIME uses the same clock as SystemClock.elapsedRealtime in CartSupport,
            // so sleep time counts and wall-clock changes do not shift it; it does not wake the
            // device, and since KitKat set() may be delivered late.
            am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + remainingTime - notifyTime, mLastFiveMinutePI);
        }

        // 结束提醒在剩余时间到达后再延时2s触发
        if (mFinishPI == null) {
            mFinishPI = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_FINISH), flag);
        }
        // Example: with 60,000 ms left the finish broadcast is due at now + 62,000 ms.
        long triggerTime = SystemClock.elapsedRealtime() + remainingTime + 2000L;
        getAlarmManager().set(AlarmManager.ELAPSED_REALTIME, triggerTime, mFinishPI);
    }

    @Override
    protected void stopCountDownTimer() {
        // Returns early if no alarm was ever scheduled, so stopping does not create the manager or
        // register the receiver.
        if(mAlarmManager == null) return;
        if (mLastFiveMinutePI != null) {
            getAlarmManager().cancel(mLastFiveMinutePI);
        }

        if (mFinishPI != null) {
            getAlarmManager().cancel(mFinishPI);
        }
    }
}
