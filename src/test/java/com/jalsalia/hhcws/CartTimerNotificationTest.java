/*
 * Drives the app's cart-timer handling through EventBus with the app started and the local backend
 * running. A reminder event posted before login must leave no notification. After TestUser.logIn
 * the same event must post the reminder under CART_FIVE_TIME_ID with its string resource as text.
 * A finish event must then remove that reminder and post the expiry under CART_TIME_FINISH_ID.
 */
package com.jalsalia.hhcws;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalsalia.hhcws.cart.event.CartTimeFinishEvent;
import com.jalsalia.hhcws.cart.event.CartTimeToNotificationEvent;
import com.jalsalia.hhcws.cart.service.CartConstanst;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.session.UserEntityKeeper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.BackendRule;

/**
 * The cart timers' events become notifications from the Application, only for a logged-in user:
 * first the reminder, then the expiry, which replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTimerNotificationTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void logout() {
        UserEntityKeeper.clear();
    }

    @Test
    public void cartTimersNotifyOnlyALoggedInUser() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestUser.startApp();

        EventBus.getDefault().post(new CartTimeToNotificationEvent());
        // Checked right after post with no settle, so the reminder handling must complete before
        // post returns for this assertion to be meaningful.
        assertNull(notifications.getNotification(CartConstanst.CART_FIVE_TIME_ID));

        TestUser.logIn();

        EventBus.getDefault().post(new CartTimeToNotificationEvent());
        Notification reminder = notifications.getNotification(CartConstanst.CART_FIVE_TIME_ID);
        assertNotNull(reminder);
        // Compares the notification's EXTRA_TEXT with the app's string resource, so a change of
        // wording in resources still passes.
        assertEquals(app.getString(R.string.notification_clear_cart_content), reminder.extras.getString(Notification.EXTRA_TEXT));

        EventBus.getDefault().post(new CartTimeFinishEvent());
        // The expiry is checked only after settle(500), which gives its handling time on the
        // looper or background threads before the notifications are read.
        settle(500);
        assertNull("the expiry replaces the reminder", notifications.getNotification(CartConstanst.CART_FIVE_TIME_ID));
        Notification expired = notifications.getNotification(CartConstanst.CART_TIME_FINISH_ID);
        assertEquals(app.getString(R.string.notification_clear_cart_content2), expired.extras.getString(Notification.EXTRA_TEXT));
    }
}
