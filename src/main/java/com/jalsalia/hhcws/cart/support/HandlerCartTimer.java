/*
 * Schedules the same two cart alerts as the alarm timer, but as delayed runnables on the
 * application's shared Handler that post CartTimeToNotificationEvent and CartTimeFinishEvent on
 * EventBus. Because the runnables are fields, stopCountDownTimer removes exactly what
 * startTickTimer posted. Handler delays run on uptime, which pauses in deep sleep, so alerts can
 * come late if the device sleeps. Unlike the alarm timer, the finish event gets no extra
 * two-second delay.
 */
package com.jalsalia.hhcws.cart.support;

import android.content.Context;
import android.os.Handler;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.hhcws.cart.event.CartTimeFinishEvent;
import com.jalsalia.hhcws.cart.event.CartTimeToNotificationEvent;

import org.greenrobot.eventbus.EventBus;

// 基于Handler的计时实现
class HandlerCartTimer extends CartTimer {
    HandlerCartTimer(CartSupport cartSupport) {
        super(cartSupport);
    }

    private Runnable mLastFiveMinuteNTF = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new CartTimeToNotificationEvent());
        }
    };

    private Runnable mFinishNTF = new Runnable() {
        @Override
        public void run() { // 购物车定时结束
            EventBus.getDefault().post(new CartTimeFinishEvent());
        }
    };

    /**
     * 如果购物车有效，且有剩余时间，则执行此计时器进行计时通知
     */
    @Override
    void startTickTimer(Context context) {
        stopCountDownTimer(); // 首先停止上次的计时器
        if (mCartSupport.isCartEmpty()) { // 如果购物车为空，则不需要下面的操作
            return;
        }

        long remainingTime = mCartSupport.getRemainingTime();
        if (remainingTime <= 0) {
            return;
        }

        Handler handler = BaseApplication.getHandler();
        long notifyTime = mCartSupport.getNotificationTime();
        if (remainingTime > notifyTime) {
            // Example: with 600,000 ms left and a 300,000 ms lead, the warning runs after 300,000
            // ms and the finish after 600,000 ms.
            handler.postDelayed(mLastFiveMinuteNTF, remainingTime - notifyTime);
        }

        // 剩余时间结束时发出结束通知
        handler.postDelayed(mFinishNTF, remainingTime);
    }

    @Override
	    protected void stopCountDownTimer() {
        // removeCallbacks does nothing when nothing is posted, so this is fine to call before any
        // start.
        Handler handler = BaseApplication.getHandler();
        handler.removeCallbacks(mLastFiveMinuteNTF);
        handler.removeCallbacks(mFinishNTF);
    }
}
