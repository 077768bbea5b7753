/*
 * Checks the cart timer that loading the cart sets up: a reminder alarm and an expiry alarm,
 * placed from the cart's leftTime against elapsed realtime. Firing the reminder's PendingIntent
 * posts a notification. Firing the expiry makes the app request the cart again, finish an open
 * checkout, and swap the reminder notification for the finished one. The singleton CartSupport is
 * reset by reflection before each test so that it uses that test's Application. With the keyguard
 * locked, the reminder opens a warning screen instead of posting a notification.
 */
package com.jalsalia.hhcws.cart;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.BuyTestSupport.drain;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.cart.activity.CartToTimeWarningActivity;
import com.jalsalia.hhcws.cart.service.CartConstanst;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.checkout.activity.CheckoutActivity;
import com.jalsalia.hhcws.session.TestUser;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.BackendRule;

/**
 * The cart's 20 minutes (leftTime 1200 s in the stand-in's cart): a reminder five minutes before
 * the end, then the expiry, which reloads the cart and closes the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CartExpiryTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Shadows of this test's Application services, taken after the reset so they are the ones the
     * new CartSupport gets.
     */
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    /**
     * Elapsed realtime read just before the cart loads; the alarm times are compared against it.
     */
    private long loadedAt;

    @Before
    public void loadTheCart() throws Exception {
        // CartSupport lives as long as the process and keeps the AlarmManager of the Application it
        // first met; each test here has a new Application, so the test starts from a new one.
        Field instance = CartSupport.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // mInstance is static, so set(null, null) clears it and the next getInstance builds a
        // fresh one.
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestUser.logIn();
        loadedAt = SystemClock.elapsedRealtime();
        Robolectric.buildActivity(CartActivity.class).setup().visible();
        // Gives the cart request time to be answered and the alarms time to be set.
        settle(1000);
    }

    @Test
    public void remindsFiveMinutesBeforeAndExpiresAtTheEnd() throws Exception {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The scheduled list has no fixed order, so the earlier alarm is taken as the reminder.
        ShadowAlarmManager.ScheduledAlarm reminder = scheduled.get(0).getTriggerAtMs() < scheduled.get(1).getTriggerAtMs() ? scheduled.get(0) : scheduled.get(1);
        ShadowAlarmManager.ScheduledAlarm expiry = reminder == scheduled.get(0) ? scheduled.get(1) : scheduled.get(0);
        // The reminder is due at leftTime 1200 s less 300 s, which is 900_000 ms after load. The
        // expiry is checked at 1_202_000 ms. Both allow 3000 ms either way for the time the load
        // took.
        assertTrue(Math.abs(reminder.getTriggerAtMs() - (loadedAt + 900_000)) < 3000);
        assertTrue(Math.abs(expiry.getTriggerAtMs() - (loadedAt + 1_202_000)) < 3000);

        // send() runs the alarm's PendingIntent directly instead of advancing the clock.
        reminder.operation.send();
        settle(200);
        assertNotNull(notifications.getNotification(CartConstanst.CART_FIVE_TIME_ID));

        ActivityController<CheckoutActivity> checkoutScreen = Robolectric.buildActivity(CheckoutActivity.class).setup();
        CheckoutActivity checkout = checkoutScreen.get();
        settle(500);
        // After the checkout is open and settled and drain(backend) has run, the next cart list
        // request read is expected to come from the expiry.
        drain(backend);
        expiry.operation.send();
        settle(300);
        assertNotNull("the cart is asked for again", nextFields(backend, "cart-api.example/wdg/cart/list/v5"));
        assertTrue("the checkout closes", checkout.isFinishing());
        // The expiry replaces the five-minute notification with the finished one.
        assertNull(notifications.getNotification(CartConstanst.CART_FIVE_TIME_ID));
        assertNotNull(notifications.getNotification(CartConstanst.CART_TIME_FINISH_ID));
        // The controller is kept so the checkout can be taken through pause, stop and destroy
        // after it has finished.
        checkoutScreen.pause().stop().destroy();
    }

    @Test
    public void onALockedScreenTheReminderIsAWarningScreen() throws Exception {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // With the keyguard locked, cartNotification is called directly with the reminder id; it
        // must start CartToTimeWarningActivity and post no notification.
        shadowOf(keyguard).setKeyguardLocked(true);
        CartSupport.getInstance().cartNotification(RuntimeEnvironment.getApplication(), CartConstanst.CART_FIVE_TIME_ID, "还剩5分钟");

        assertNotNull(nextStarted(CartToTimeWarningActivity.class));
        assertNull(notifications.getNotification(CartConstanst.CART_FIVE_TIME_ID));
    }
}
