/*
 * Checks two notice screens filled by the local backend. The notification list is built and read
 * without a login. The group-buy notice centre needs a logged-in user; it lists notices by their
 * times, and clicking one starts the order detail page for that notice's order, which is read back
 * through nextStarted.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalia.hhcws.home.ui.NotifyListActivity;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.store.activity.GroupBuyNotiCenterActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;

/**
 * The notification list shows the notices of the stand-in; a group-buy notice opens its order.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyListTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheNotices() {
        // No login is set up here, so the list loads as a logged-out user.
        NotifyListActivity activity = Robolectric.buildActivity(NotifyListActivity.class).setup().visible().get();
        settle(1500);
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("系统通知"));
    }

    @Test
    public void aGroupBuyNoticeOpensItsOrder() {
        // The group-buy notice centre is opened with a logged-in user.
        TestUser.logIn();
        GroupBuyNotiCenterActivity activity = Robolectric.buildActivity(GroupBuyNotiCenterActivity.class).setup().visible().get();
        settle(1500);
        List<String> texts = texts(activity.getWindow().getDecorView());
        // Notices show their time, so times are what the test finds and clicks.
        assertTrue(texts.toString(), texts.contains("2026-12-01 09:30"));

        // Clicking the notice with this time starts the order detail page, and extra_ordersn
        // carries that notice's order number.
        clickText(activity.getWindow().getDecorView(), "2026-12-14 10:00");
        assertEquals("20261214000001", nextStarted(OrderDetailActivity.class).getStringExtra("extra_ordersn"));
    }
}
