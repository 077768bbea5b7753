/*
 * Checks the shop owner's mini-shop centre and the screens reached from it, with every answer
 * coming from a local backend rule. Each test starts from the centre built in the @Before method
 * and clicks one of its controls. It then uses open to take the intent that click started and
 * build the next screen from it. Requests are read back with nextFields to check their form
 * fields, and views are checked by their text after settleNetwork has delivered the answers.
 */
package com.jalsalia.hhcws.mini;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static com.jalsalia.hhcws.BuyTestSupport.settleNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.ui.StoreTabHolderActivity;
import com.jalsalia.hhcws.mini.activity.MiniCustomerListActivity;
import com.jalsalia.hhcws.mini.activity.MiniCustomerOrderDetailActivity;
import com.jalsalia.hhcws.mini.activity.MiniCustomerOrderListActivity;
import com.jalsalia.hhcws.mini.activity.MiniShareActivity;
import com.jalsalia.hhcws.mini.activity.MyShopperListActivity;
import com.jalsalia.hhcws.mini.activity.MyStoreManagerInvitedActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.store.model.result.StoreDetail;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The mini-shop centre of a shop owner (store tab on the store page) and the screens it opens,
 * each with the stand-in's data: sales, customer orders and their detail, customers, shop owners,
 * the invited owners' summary and the shop poster.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniShopTest {
    /**
     * Common prefix of the mini-shop personal endpoints; tests append a path such as
     * "sale_summary/v2" to name the request whose fields they read back.
     */
    private static final String MINI = "api.minishop.example/wdg/mini/personal/";

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity centre;

    @Before
    public void openTheMiniShopCentre() {
        // The user is logged in and both handlers are registered before the activity is built, so
        // any request the centre sends while being set up finds an answer.
        TestUser.logIn();
        // The store switch answers with redirectTo 3; the store detail supplies the store name and
        // description that the poster test later finds in the intent and on screen.
        backend.handle("api.shop.example/wdg/mini/store/switch/v2",
                request -> LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"redirectTo\":3}}"));
        backend.handle("wpc-api.example/wdg/store/detail/v2", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"storeId\":\"S1\",\"storeName\":\"小李的店\",\"storeDesc\":\"精选好货\","
                        + "\"miniStoreUrl\":\"https://mini.example/store/S1\",\"miniStorePath\":\"pages/store?id=S1\",\"allowModify\":1}}"));
        centre = Robolectric.buildActivity(StoreTabHolderActivity.class).setup().visible().get();
        // Delivers the answers to the centre's first requests, so every test starts with the
        // figures already filled in.
        settleNetwork(backend);
    }

    /**
     * Fails with the type's name if the last click started nothing, and builds the activity from
     * that intent so it gets the same extras, then delivers its first answers.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted(type);
        assertNotNull(type.getSimpleName() + " started", intent);
        T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        settleNetwork(backend);
        return screen;
    }

    @Test
    public void theCentreShowsSalesAndOrderCountsByPeriod() throws Exception {
        assertEquals("¥3280.00", ((TextView) centre.findViewById(R.id.total_sale_tv)).getText().toString());
        assertEquals("¥328.00", ((TextView) centre.findViewById(R.id.profit_tv)).getText().toString());
        assertEquals("12", ((TextView) centre.findViewById(R.id.pv_tv)).getText().toString());
        // Read after the texts: the sale summary was first asked with statType "1", and the week
        // panel click below sends a second request with statType "2".
        assertEquals("1", nextFields(backend, MINI + "sale_summary/v2").get("statType"));
        assertEquals("2", ((TextView) centre.findViewById(R.id.order_btn_daizhifu).findViewById(R.id.btn_point)).getText().toString());

        centre.findViewById(R.id.store_panel_week).performClick();
        assertEquals("2", nextFields(backend, MINI + "sale_summary/v2").get("statType"));
    }

    @Test
    public void customerOrdersAndTheirDetail() throws Exception {
        centre.findViewById(R.id.order_btn_daifahuo).performClick();
        MiniCustomerOrderListActivity orders = open(MiniCustomerOrderListActivity.class);
        List<String> texts = texts(orders.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("顾客小王"));
        assertTrue(texts.contains("订单号:M20261210000001"));
        assertTrue(texts.contains("佣金¥8.90"));

        // Clicking the order number row opens its detail, whose request carries that number as
        // orderSn.
        clickText(orders.getWindow().getDecorView(), "订单号:M20261210000001");
        MiniCustomerOrderDetailActivity detail = open(MiniCustomerOrderDetailActivity.class);
        assertEquals("M20261210000001", nextFields(backend, MINI + "order/detail/v2").get("orderSn"));
        texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("待发货"));
        // The address may be shown inside a longer text, so the joined list is searched as well as
        // the exact entries.
        assertTrue(texts.contains("文三路2号") || texts.toString().contains("文三路2号"));
        assertTrue(texts.contains("店主小李  ¥8.90"));
    }

    @Test
    public void customersShopOwnersAndTheInvitedSummary() throws Exception {
        // The centre stays the same activity across the three clicks, so each open picks up only
        // the intent started by the click just before it.
        centre.findViewById(R.id.sale_more_data).performClick();
        assertTrue(texts(open(MiniCustomerListActivity.class).getWindow().getDecorView()).contains("顾客小王"));

        centre.findViewById(R.id.myshoper_manager).performClick();
        List<String> owners = texts(open(MyShopperListActivity.class).getWindow().getDecorView());
        assertTrue(owners.toString(), owners.contains("店主小李"));
        assertTrue(owners.contains("139****0001"));

        centre.findViewById(R.id.find_shoper).performClick();
        MyStoreManagerInvitedActivity invited = open(MyStoreManagerInvitedActivity.class);
        assertEquals("¥1760.00", ((TextView) invited.findViewById(R.id.invited_sales_sum)).getText().toString());
        assertEquals("¥88.00 (5%)", ((TextView) invited.findViewById(R.id.invited_director_reward)).getText().toString());
    }

    @Test
    public void theShopPosterIsMadeFromTheStore() throws Exception {
        centre.findViewById(R.id.share_poster).performClick();
        Intent intent = nextStarted(MiniShareActivity.class);
        // The poster screen gets the centre's store detail as a serialized extra, so its name
        // matches the store detail answer registered in the @Before method.
        assertEquals("小李的店", ((StoreDetail) intent.getSerializableExtra("intent_extra_key1")).storeName);
        MiniShareActivity poster = Robolectric.buildActivity(MiniShareActivity.class, intent).setup().visible().get();
        // Settled repeatedly because answers handled in one round may start further loads, and the
        // texts are read only after all of them.
        for (int i = 0; i < 20; i++) {
            settleNetwork(backend);
        }
        List<String> texts = texts(poster.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小李的店"));
        assertTrue(texts.contains("精选好货"));

        poster.findViewById(R.id.share_button).performClick();
        Intent share = org.robolectric.Shadows.shadowOf(poster).getNextStartedActivity();
        assertNotNull("the poster picture is handed to a share", share);
    }
}
