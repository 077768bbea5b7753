/*
 * Checks the order screens against a local backend rule. It covers the order list split into tabs
 * by state, the keyword search and its paging, and an order's detail with its return and
 * logistics. It also covers how the pay button depends on the time left, and a phone recharge.
 * Every test runs with a logged-in user and a list handler that filters the backend's orders by
 * the requested statusType. Activities are built from intents made here or from the intent the
 * previous screen started. settleNetwork delivers the answers before texts and request fields are
 * checked.
 */
package com.jalsalia.hhcws.order;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BuyTestSupport.fields;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static com.jalsalia.hhcws.BuyTestSupport.standIn;
import static com.jalsalia.hhcws.BuyTestSupport.settleNetwork;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.utils.RSAUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.activity.RechargeCheckoutActivity;
import com.jalsalia.hhcws.order.ui.LogisticsActivity;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.order.ui.OrderSearchActivity;
import com.jalsalia.hhcws.order.ui.RechargeCenterActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnOrderActivity;
import com.jalsalia.hhcws.session.TestUser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The order list by state, the search, an order opened and its logistics, with the stand-in's
 * orders: 20261214000001 unpaid, 20261201000009 delivered; and a phone recharge chosen in the
 * recharge centre.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Order list endpoint; the handler below serves the backend's own list for it, filtered per
     * tab.
     */
    private static final String LIST = "api.mall.example/wdg/order/get_list/v2";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        TestUser.logIn();
    }

    /** The stand-in answers each tab with the orders of its state (statusType 0 = all). */
    @Before
    public void ordersByState() {
        // Starts from the backend's full answer for this endpoint and keeps only the entries whose
        // status, as text, equals the statusType field; "0" keeps them all. For example,
        // statusType "1" against orders of status 1 and 3 keeps only the first. The rest of the
        // answer goes back unchanged.
        backend.handle(LIST, request -> {
            Map<String, String> fields = fields(request);
            try {
                JSONObject answer = new JSONObject(standIn(LIST));
                JSONArray all = answer.getJSONObject("data").getJSONArray("list");
                JSONArray list = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    // Status is compared as a string because request fields arrive as strings.
                    String status = String.valueOf(all.getJSONObject(i).getInt("status"));
                    if ("0".equals(fields.get("statusType")) || status.equals(fields.get("statusType"))) {
                        list.put(all.getJSONObject(i));
                    }
                }
                answer.getJSONObject("data").put("list", list);
                return LocalBackend.json(200, answer.toString());
            } catch (JSONException e) {
                // A malformed answer makes the handler throw, so the request fails rather than
                // returning a partial list.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void listedByState() throws Exception {
        // Opened with the Deliver type; the assertion below shows that this selects pager tab 3.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, listIntent(OrderType.Deliver)).setup().visible().get();
        settleNetwork(backend);

        ViewPager pager = orders.findViewById(R.id.viewpager);
        assertEquals("the delivered tab is shown", 3, pager.getCurrentItem());
        List<String> shown = texts(currentPage(orders));
        assertTrue(shown.toString(), shown.contains("订单号:20261201000009"));
        assertTrue(shown.contains("查看物流"));
        assertFalse(shown.contains("订单号:20261214000001"));

        // Moving to tab 1 makes that tab's fragment request its own list, hence the settle before
        // reading it.
        pager.setCurrentItem(1);
        settleNetwork(backend);
        shown = texts(currentPage(orders));
        assertTrue(shown.toString(), shown.contains("订单号:20261214000001"));
        assertTrue(shown.contains("去支付"));
        assertFalse(shown.contains("订单号:20261201000009"));
    }

    /** The intent OrderListActivity.startMe makes (it starts from an activity, here the test has none). */
    private static Intent listIntent(OrderType type) {
        // The order type goes in as type.to() under key_order_type, which is the extra the list
        // screen reads to pick its starting tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("key_order_type", type.to());
        return intent;
    }

    /** The list of the pager's current tab. */
    private static View currentPage(OrderListActivity orders) {
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each page fragment as "android:switcher:" plus the pager id, a
        // colon and the position, so position 3 gives a tag ending in ":3". findFragmentByTag
        // returns null if that page was never created.
        String tag = "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem();
        return orders.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Opens the order search and submits the keyword typed into its field. */
    private OrderSearchActivity searchFor(String keyword) {
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class).setup().visible().get();
        settleNetwork(backend);
        EditText edit = search.findViewById(R.id.search_edit);
        // The field is also set as the activity's current focus on its shadow, so the activity
        // reports it as focused when submit is clicked.
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit);
        edit.setText(keyword);
        search.findViewById(R.id.search_sumbit).performClick();
        return search;
    }

    @Test
    public void searchedByAnEncryptedKeyword() throws Exception {
        OrderSearchActivity search = searchFor("牛仔裤");

        Map<String, String> query = nextFields(backend, "api.mall.example/wdg/order/query_list/v2");
        // The keyword travels only as RSA cipher text in queryKeyCipher; decrypting it with the
        // private key NativeSign returns for this activity must give back the typed word.
        String keyword = RSAUtils.decryptByPrivateKey(query.get("queryKeyCipher"), NativeSign.getRSAPrivateKey(search));
        assertEquals("牛仔裤", keyword);
        settleNetwork(backend);
        assertTrue(texts(search.getWindow().getDecorView()).contains("订单号:20261201000009"));
    }

    /** A search found on two pages: scrolling to the end of the first asks for the second, the last. */
    @Test
    public void theLastPageOfASearchIsLoaded() throws Exception {
        String query = "api.mall.example/wdg/order/query_list/v2";
        // Answers every page with ten copies of the first listed order, echoes the requested
        // pageNum as page and reports two pages in total, so page 2 is the last one that should be
        // asked for.
        backend.handle(query, request -> {
            try {
                JSONObject answer = new JSONObject(standIn(query));
                JSONObject data = answer.getJSONObject("data");
                JSONArray list = new JSONArray();
                for (int i = 0; i < 10; i++) {
                    list.put(data.getJSONArray("list").getJSONObject(0));
                }
                data.put("list", list).put("page", Integer.parseInt(fields(request).get("pageNum"))).put("pageTotal", 2);
                return LocalBackend.json(200, answer.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        OrderSearchActivity search = searchFor("牛仔裤");
        assertEquals("1", nextFields(backend, query).get("pageNum"));
        settleNetwork(backend);

        RecyclerView results = search.findViewById(R.id.recyclerview);
        // Ten scrolls of 1000 pixels move well past the ten results of page 1, which should
        // trigger loading the next page.
        for (int i = 0; i < 10; i++) {
            results.scrollBy(0, 1000);
        }
        // If scrolling sent no further request, the not-null check below fails before the page
        // number is compared.
        Map<String, String> next = nextFields(backend, query);
        assertNotNull("the last page is asked for", next);
        assertEquals("2", next.get("pageNum"));
    }

    @Test
    public void openedWithItsLogisticsAndReturn() throws Exception {
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, listIntent(OrderType.Deliver)).setup().visible().get();
        settleNetwork(backend);
        // Clicking the number row in the delivered tab starts the detail with that number as
        // extra_ordersn.
        clickText(currentPage(orders), "订单号:20261201000009");
        Intent intent = nextStarted(OrderDetailActivity.class);
        assertEquals("20261201000009", intent.getStringExtra("extra_ordersn"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
        // Checked before settling, because the detail request is already sent while the activity
        // is set up.
        assertEquals("20261201000009", nextFields(backend, "api.mall.example/wdg/order/get_detail/v2").get("orderSn"));
        settleNetwork(backend);
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已发货"));
        assertTrue(texts.contains("王五"));
        assertTrue(texts.contains("¥159.00"));
        // This delivered order keeps the pay button hidden; the unpaid test shows when it appears.
        assertEquals(View.GONE, detail.findViewById(R.id.unpay_button).getVisibility());

        // Return and logistics each start their own screen, carrying the same order number.
        detail.findViewById(R.id.return_button).performClick();
        assertEquals("20261201000009", nextStarted(ReturnOrderActivity.class).getStringExtra("extra_ordersn"));

        detail.findViewById(R.id.logistics_button).performClick();
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, nextStarted(LogisticsActivity.class)).setup().visible().get();
        assertEquals("20261201000009", nextFields(backend, "api.mall.example/wdg/mini/order/track/v2").get("orderSn"));
        settleNetwork(backend);
        texts = texts(logistics.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("SF1234567890"));
        assertTrue(texts.contains("包裹已到达广州转运中心"));
    }

    @Test
    public void anUnpaidOrderCanBePaidOnlyBeforeItsTimeRunsOut() throws Exception {
        // Both answers set payBtn 1 and differ only in hourglass, so the button's visibility
        // follows the seconds left: 1800 shows it and 0 hides it.
        assertEquals(View.VISIBLE, unpaidDetail(1800).findViewById(R.id.unpay_button).getVisibility());
        assertEquals(View.GONE, unpaidDetail(0).findViewById(R.id.unpay_button).getVisibility());
    }

    private OrderDetailActivity unpaidDetail(long secondsLeft) {
        // Registers a detail answer for an unpaid order whose hourglass is the given number of
        // seconds.
        backend.handle("api.mall.example/wdg/order/get_detail/v2", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"orderSn\":\"20261214000001\",\"orderId\":\"880001\",\"statusName\":\"待支付\","
                        + "\"payBtn\":1,\"hourglass\":" + secondsLeft + ",\"userAddress\":{\"addressId\":\"1002\"}}}"));
        // Built from createIntent with the order number and a null third argument, and not made
        // visible, because only the button's visibility is read.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "20261214000001", null)).setup().get();
        settleNetwork(backend);
        return detail;
    }


    @Test
    public void aPhoneIsRechargedWithAnAmountOfTheRechargeCentre() throws Exception {
        RechargeCenterActivity recharge = Robolectric.buildActivity(RechargeCenterActivity.class).setup().visible().get();
        settleNetwork(backend);
        assertTrue(texts(recharge.getWindow().getDecorView()).contains("售价49.80元"));

        ((EditText) recharge.findViewById(R.id.phone_et)).setText("13800000002");
        // Typing the number makes the screen look it up, and the carrier name from the answer
        // appears only after settling.
        settleNetwork(backend);
        assertTrue(texts(recharge.getWindow().getDecorView()).contains("广东移动"));
        // Choosing an amount opens a confirmation dialog; confirming it and waiting 300 ms starts
        // the checkout.
        clickText(recharge.getWindow().getDecorView(), "50元");
        settleNetwork(backend);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle(300);
        Intent checkout = nextStarted(RechargeCheckoutActivity.class);
        // The checkout receives the chosen option's goods id and the typed number as the account.
        assertEquals("9001", checkout.getStringExtra("extra_goodsid"));
        assertEquals("13800000002", checkout.getStringExtra("extra_account"));
    }

    @Test
    public void noRechargeIsOfferedBeforeAPhoneNumberIsTyped() throws Exception {
        RechargeCenterActivity recharge = Robolectric.buildActivity(RechargeCenterActivity.class).setup().visible().get();
        settleNetwork(backend);
        clickText(recharge.getWindow().getDecorView(), "50元");
        settleNetwork(backend);
        // With no number typed, the amount click must not bring up the confirmation: either no
        // dialog exists or the latest one is not showing.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("nothing to confirm without a number", confirm == null || !confirm.isShowing());
    }
}
