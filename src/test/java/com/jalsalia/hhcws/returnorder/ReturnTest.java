/*
 * Drives a return on one delivered order through the return screens, each built by Robolectric
 * against a backend rule that records every request and answers it. chooseTheJeans opens the
 * return screen, checks which goods can be returned and their size prices, and ticks the
 * returnable item with a reason. openPreview then builds the activity that the last click started.
 * The tests follow one order each time: a click, then nextFields to read the request it sent, then
 * settleNetwork to deliver the answer before views or started intents are read.
 */
package com.jalsalia.hhcws.returnorder;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static com.jalsalia.hhcws.BuyTestSupport.settleNetwork;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.activity.LogisticsSubmitActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnOrderActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnPickupDetailActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnPickupProcessActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnPreviewInfoActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnSechduleInfoActivity;
import com.jalsalia.hhcws.returnorder.widget.ReturnPickupDateSelectFragment;
import com.jalsalia.hhcws.session.TestUser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;

/**
 * A return applied for on the delivered order 20261201000009 (the jeans can be returned, the socks
 * cannot): sent back by the user, or picked up at a chosen time; the pickup's detail and progress;
 * the return's logistics filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnTest {
    /**
     * Prefix of the return endpoints; a path such as "preview/v1" is appended so nextFields can
     * match the recorded request by its full address.
     */
    private static final String RETURN = "gateway.example/wdg/order/order_return/";
    /**
     * Passed in the launching intent and expected back in the fields of the preview, create and
     * visit-time requests.
     */
    private static final String ORDER_SN = "20261201000009";

    /**
     * Each test gets its own backend; settleNetwork and nextFields both take it, so requests from
     * one test never reach another.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        // Runs before each test, so every screen opens as a logged-in user.
        TestUser.logIn();
    }

    /** The return screen of the order with the jeans chosen, for the reason picked in its dialog. */
    private ReturnOrderActivity chooseTheJeans() {
        // The order number travels under "extra_ordersn", the same key the pickup detail intent is
        // checked for later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnOrderActivity.class);
        intent.putExtra("extra_ordersn", ORDER_SN);
        // setup().visible() takes the activity through create, start and resume and attaches its
        // window, so its views can be clicked.
        ReturnOrderActivity apply = Robolectric.buildActivity(ReturnOrderActivity.class, intent).setup().visible().get();
        // Delivers the answers to the requests sent on opening; reading the texts before this
        // would find the goods list still empty.
        settleNetwork(backend);
        List<String> texts = texts(apply.getWindow().getDecorView());
        // The jeans are listed as returnable, and the socks sit under the heading for goods that
        // cannot be returned.
        assertTrue(texts.toString(), texts.contains("示例品牌A 示例牛仔裤"));
        assertTrue(texts.contains("以下商品不支持退货"));
        // both goods ask for their sizes' prices: each size row shows its price beside its quantity
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("30", "¥159.00", "X2")) >= 0);
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("均码", "¥9.90", "X1")) >= 0);
        // The next button stays disabled until an item is ticked and a reason is given.
        assertFalse("nothing chosen yet", apply.findViewById(R.id.next).isEnabled());

        // findViewById returns the first checkbox in the tree, which is the jeans' row; ticking it
        // opens the reason dialog once the reasons have loaded.
        apply.findViewById(R.id.checkbox).performClick();
        settleNetwork(backend);
        // getLatestDialog is the reason dialog that the tick just opened.
        Dialog reasons = ShadowDialog.getLatestDialog();
        clickText(reasons.getWindow().getDecorView(), "尺码不合适");
        settleNetwork(backend);
        // With an item and a reason chosen, the next button is enabled, and the activity is
        // returned so callers can pick next or pickup.
        assertTrue(apply.findViewById(R.id.next).isEnabled());
        return apply;
    }

    private ReturnPreviewInfoActivity openPreview() {
        // nextStarted returns the intent the last click started, so the preview gets the extras
        // the return screen put in it.
        ReturnPreviewInfoActivity preview = Robolectric.buildActivity(ReturnPreviewInfoActivity.class, nextStarted(ReturnPreviewInfoActivity.class)).setup().visible().get();
        settleNetwork(backend);
        return preview;
    }

    @Test
    public void appliedForAndSentBackByTheUser() throws Exception {
        // Next chooses the way where the user sends the goods back.
        chooseTheJeans().findViewById(R.id.next).performClick();
        ReturnPreviewInfoActivity preview = openPreview();
        // nextFields returns the form fields of the next request recorded for that address;
        // goodsBackWay is "1" here and "2" in the pickup test.
        Map<String, String> asked = nextFields(backend, RETURN + "preview/v1");
        assertEquals("1", asked.get("goodsBackWay"));
        // Only one of the two pieces of size 56003 is asked for, which matches the refund of a
        // single ¥159.00 checked below.
        assertEquals("[{\"sizeId\":\"56003\",\"num\":1}]", asked.get("sizeInfo"));
        List<String> texts = texts(preview.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("示例退货仓"));
        assertEquals("¥159.00", ((TextView) preview.findViewById(R.id.return_money)).getText().toString());

        preview.findViewById(R.id.submit).performClick();
        // The create request repeats the chosen size and adds reasonId "1", the reason picked in
        // the dialog.
        Map<String, String> created = nextFields(backend, RETURN + "create/v2");
        assertEquals(ORDER_SN, created.get("orderSn"));
        assertEquals("[{\"sizeId\":\"56003\",\"num\":1,\"reasonId\":\"1\"}]", created.get("sizeInfo"));
        settleNetwork(backend);
        // The return id from the create answer goes to the schedule screen under "returnId", and
        // the preview finishes so Back does not reopen it.
        assertEquals("R9001", nextStarted(ReturnSechduleInfoActivity.class).getStringExtra("returnId"));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void pickedUpAtTheChosenTime() throws Exception {
        // The pickup button chooses the other way, where the goods are fetched from the user's
        // address.
        chooseTheJeans().findViewById(R.id.pickup).performClick();
        ReturnPreviewInfoActivity preview = openPreview();
        assertEquals("2", nextFields(backend, RETURN + "preview/v1").get("goodsBackWay"));
        String consignee = ((TextView) preview.findViewById(R.id.return_address_consignee)).getText().toString();
        // A consignee is shown, so the preview filled in an address without the user choosing one.
        assertTrue("the pickup address is the first of the book", consignee.length() > 0);

        preview.findViewById(R.id.submit).performClick();
        settleNetwork(backend);
        // Submitting before a visit time is chosen only shows this toast.
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());

        // Tapping the date row asks for the visit times of this order; the picker fragment exists
        // only after the answer is settled.
        preview.findViewById(R.id.return_date_edit_layout).performClick();
        Map<String, String> times = nextFields(backend, "gateway.example/wdg/order/return/get_visit_time/v1");
        assertEquals(ORDER_SN, times.get("orderSn"));
        settleNetwork(backend);
        // Confirming the picker's preselected slot writes it into the visit-time row as day,
        // weekday and hour range.
        dateFragment(preview).getView().findViewById(R.id.return_pickup_date_confirm).performClick();
        settleNetwork(backend);
        assertEquals("12月16日 周三 09:00-11:00", ((TextView) preview.findViewById(R.id.return_address_visit_time)).getText().toString());

        preview.findViewById(R.id.submit).performClick();
        Map<String, String> created = nextFields(backend, RETURN + "create/v2");
        assertEquals("2", created.get("goodsBackWay"));
        // The create request splits the chosen slot into a day field and an hour field.
        assertEquals("2026-12-16", created.get("returnsVisitTime"));
        assertEquals("09:00-11:00", created.get("returnsVisitHour"));
        // The address id sent with create is the one the visit-time request used, so the slot and
        // the pickup belong to the same address.
        assertEquals(times.get("addressId"), created.get("addressId"));
        settleNetwork(backend);
        // A pickup return opens the pickup detail with both the return id and the order number,
        // not the schedule screen.
        Intent detail = nextStarted(ReturnPickupDetailActivity.class);
        assertEquals("R9001", detail.getStringExtra("extra_returnid"));
        assertEquals(ORDER_SN, detail.getStringExtra("extra_ordersn"));
    }

    @Test
    public void thePickupsDetailAndProgress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnPickupDetailActivity.class);
        intent.putExtra("extra_returnid", "R9001");
        intent.putExtra("extra_ordersn", ORDER_SN);
        // Opened directly with the same extras the create step passes, so this test does not
        // depend on the previous one.
        ReturnPickupDetailActivity detail = Robolectric.buildActivity(ReturnPickupDetailActivity.class, intent).setup().visible().get();
        settleNetwork(backend);
        assertEquals("R9001", nextFields(backend, RETURN + "detail/v2").get("returnId"));
        List<String> texts = texts(detail.getWindow().getDecorView());
        // The detail shows the waiting status, the consignee, the booked slot, the goods (brand
        // and name joined by two spaces) and the cancel action.
        assertTrue(texts.toString(), texts.contains("等待上门取件"));
        assertTrue(texts.contains("王五"));
        assertTrue(texts.contains("12月16日 周三 09:00-11:00"));
        assertTrue(texts.contains("示例品牌A  示例牛仔裤"));
        assertTrue(texts.contains("取消退货"));

        // another time: the new one is sent, then the detail reloads
        detail.findViewById(R.id.return_date_edit_layout).performClick();
        // Settling delivers the visit times, so dateFragment can find the picker.
        settleNetwork(backend);
        dateFragment(detail).getView().findViewById(R.id.return_pickup_date_confirm).performClick();
        // The update is read right after confirm without settling, because it is sent at once;
        // settling is not needed to record it.
        Map<String, String> update = nextFields(backend, "gateway.example/wdg/order/return/update_visit/v1");
        assertEquals("R9001", update.get("returnId"));
        assertEquals("2026-12-16", update.get("returnsVisitTime"));
        // A second detail request shows that the page reloads after the update.
        assertNotNull(nextFields(backend, RETURN + "detail/v2"));

        detail.findViewById(R.id.return_process_description).performClick();
        // Tapping the progress description starts the process screen, which is built from the
        // started intent.
        ReturnPickupProcessActivity process = Robolectric.buildActivity(ReturnPickupProcessActivity.class, nextStarted(ReturnPickupProcessActivity.class)).setup().visible().get();
        settleNetwork(backend);
        texts = texts(process.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("退货申请已提交"));
        assertTrue(texts.contains("快递员将按约定时间上门取件"));
    }

    @Test
    public void theReturnsLogisticsFilledIn() throws Exception {
        // The logistics screen takes its return id from an Extra object under "extra_data" instead
        // of a plain string extra.
        LogisticsSubmitActivity.Extra extra = new LogisticsSubmitActivity.Extra();
        extra.applyId = "R9001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsSubmitActivity.class);
        intent.putExtra("extra_data", extra);
        // The screen is not settled after opening: the carrier list is only loaded when its row is
        // tapped.
        LogisticsSubmitActivity submit = Robolectric.buildActivity(LogisticsSubmitActivity.class, intent).setup().visible().get();

        submit.findViewById(R.id.submit).performClick();
        settleNetwork(backend);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        // assertNull shows that the empty submit sent no transport request.
        assertNull(nextFields(backend, RETURN + "update_return_transport/v1"));

        // Tapping the carrier row loads the carriers and opens a dialog to pick one from.
        submit.findViewById(R.id.logistics_carrier).performClick();
        settleNetwork(backend);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "示例快递");
        ((EditText) submit.findViewById(R.id.logistics_transport_no)).setText("SF0000000001");
        submit.findViewById(R.id.submit).performClick();

        Map<String, String> sent = nextFields(backend, RETURN + "update_return_transport/v1");
        assertEquals("R9001", sent.get("returnId"));
        // The carrier code comes from the carrier list's answer for the name picked, not from the
        // text shown.
        assertEquals("SFX", sent.get("carriersCode"));
        assertEquals("SF0000000001", sent.get("transportNo"));
        settleNetwork(backend);
        // The screen closes only after the transport answer is settled.
        assertTrue(submit.isFinishing());
    }

    /**
     * Scans the support fragment manager for the visit-time picker; throwing AssertionError fails
     * the test with a message instead of a null pointer.
     */
    private static ReturnPickupDateSelectFragment dateFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReturnPickupDateSelectFragment) {
                return (ReturnPickupDateSelectFragment) fragment;
            }
        }
        throw new AssertionError("no date picker");
    }
}
