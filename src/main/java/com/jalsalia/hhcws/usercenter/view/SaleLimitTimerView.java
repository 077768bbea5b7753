/*
 * Text view that shows a countdown by driving a LimitSaleTimer, which writes the formatted
 * remaining time back through setText. start replaces any timer that is already running. When the
 * view is created inside an AppCompatActivity, it observes that activity's lifecycle so the timer
 * is cancelled on destroy.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class SaleLimitTimerView extends AppCompatTextView implements LifecycleObserver {
    private static final long DEFAULT_COUNTDOWN_INTERVAL = 1000;
    private LimitSaleTimer limitBrandTimer;

    public SaleLimitTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views in other contexts are not registered as observers, so their callers must call
        // onStop themselves; any exception thrown while registering is ignored.
        if (context instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
            } catch (Exception e) {
            }
        }
    }

    public void start(long time) {
        onStop();
        // Zero shows the all-zero text at once without creating a timer; any other value,
        // including a negative one, starts a new timer that ticks every second.
        if (time == 0) {
            setText("00天00时00分00秒");
        } else {
            // A new start replaces the timer that was already running, which is cancelled above.
            limitBrandTimer = new LimitSaleTimer(this, time, DEFAULT_COUNTDOWN_INTERVAL);
            limitBrandTimer.start();
        }
    }

    public void onStop() {
        if (limitBrandTimer != null) {
            limitBrandTimer.cancel();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        onStop();
    }
}
