/*
 * Tests TimeTickerView countdowns and BgTimerView on Robolectric's main looper, moving time
 * forward with idleFor so ticks and finishes run on demand. addTicker puts a ticker into a
 * FrameLayout content view and logs every tick and finish to events. A finish entry carries the
 * text the view showed at that moment, so a test can check both how often finish fired and the
 * last text shown.
 */
package com.synerel.sdk.ui.timeticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.synerel.sdk.ui.R;
import com.synerel.sdk.ui.view.BgTimerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeTickerViewTest {

    private AppCompatActivity activity;
    private FrameLayout root;
    /**
     * Shared log of listener calls, e.g. "tick" and "finish 00:00:00", plus the BgTimerView
     * callbacks.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private TimeTickerView addTicker() {
        TimeTickerView ticker = new TimeTickerView(activity);
        root.addView(ticker);
        ticker.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(View view, long millisUntilFinished) {
                events.add("tick");
            }

            @Override
            public void onFinish(View view) {
                events.add("finish " + ((TextView) view).getText());
            }
        });
        return ticker;
    }

    private static void advance(long millis) {
        // idleFor moves the main looper's clock forward and runs whatever became due, including
        // the tickers' delayed messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void unpaidOrderCountdownReachesItsFinishCallbackOnce() {
        TimeTickerView ticker = addTicker();
        ticker.setMillisInFiveMinute(false);
        // start(3, 1000) shows 00:00:03 at once, before any time passes.
        ticker.start(3, 1000);
        assertEquals("00:00:03", ticker.getText().toString());

        // 1100 ms covers one 1000 ms step, which leaves 2 seconds.
        advance(1100);
        assertEquals("00:00:02", ticker.getText().toString());
        // Another 5000 ms runs well past zero. The finish entry must still appear exactly once.
        advance(5000);

        assertEquals("finish 00:00:00", events.get(events.size() - 1));
        assertEquals(1, events.stream().filter(e -> e.startsWith("finish")).count());
    }

    @Test
    public void cartCountdownShowsMinutesAndTenthsInItsLastFiveMinutes() {
        TimeTickerView ticker = addTicker();
        ticker.setTickFormat(TimeTickerView.FORMAT_MINUTE_SECOND);
        // 65 minutes shows as 65:00, so this format does not fold minutes into hours.
        ticker.startInTimeMillis(65 * 60 * 1000L);
        assertEquals("65:00", ticker.getText().toString());

        ticker.startInTimeMillis(90 * 1000L + 500);
        // 90.5 seconds is under five minutes, so the text adds tenths: 01:30.5.
        assertEquals("01:30.5", ticker.getText().toString());
    }

    @Test
    public void stoppedCountdownNeverFinishes() {
        TimeTickerView ticker = addTicker();
        ticker.startInTimeMillis(2000);
        // Stopped before any time passes. The 5000 ms that follow cover the whole 2000 ms
        // countdown.
        ticker.stop();
        advance(5000);
        assertEquals(0, events.stream().filter(e -> e.startsWith("finish")).count());
    }

    @Test
    public void activityTimerFinishesUnderADayAndOnlyShowsDaysAboveOne() {
        BgTimerView timer = new BgTimerView(activity);
        root.addView(timer);
        // 2000 ms shows as 02 in the seconds field.
        timer.start(2000, () -> events.add("finish"));
        assertEquals("02", ((TextView) timer.findViewById(R.id.second)).getText().toString());
        // 2500 ms is past the 2000 ms end, so the finish callback has run exactly once.
        advance(2500);
        assertEquals("[finish]", events.toString());

        // 3 days plus 5 ms. After 10 seconds the day field still reads 3 and more_day is visible.
        // The new timer is not due and the old callback does not run again.
        timer.start(3 * 24 * 3600 * 1000L + 5, () -> events.add("finish again"));
        advance(10_000);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.more_day).getVisibility());
        assertEquals(String.format(activity.getString(R.string.day_format_end), "3"),
                ((TextView) timer.findViewById(R.id.days)).getText().toString());
        assertEquals("[finish]", events.toString());
    }
}
