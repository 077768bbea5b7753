/*
 * Walks the order-and-pay flow under Robolectric. openCheckout opens the cart, presses its
 * checkout button and builds CheckoutActivity from the intent that click started, so the order is
 * made from the cart's own selection. Each test then chooses a pay type, presses the order button
 * and reads the posted forms with nextFields, in order: create-order, then pay, then the paid
 * callback. PayTask.setNextResultStatus decides what the Alipay call returns. Activities built
 * through open are kept in screens and torn down after each test. waitForThreads leaves time for
 * background payment work before the started activities are checked.
 */
package com.jalsalia.hhcws.checkout;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static com.jalsalia.hhcws.BuyTestSupport.standIn;
import static com.jalsalia.hhcws.BuyTestSupport.started;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.jalsalia.hhcws.checkout.event.CheckPayPassEvent;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.checkout.activity.BuyNowCheckoutActivity;
import com.jalsalia.hhcws.checkout.activity.CheckoutActivity;
import com.jalsalia.hhcws.checkout.activity.NewPersonGiftPaySuccessActivity;
import com.jalsalia.hhcws.checkout.activity.PayResultActivity;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * Checkout from the cart: the address and the cart's coupon go into the order, then the payment
 * through the Alipay and WeChat stand-ins, unpaid unless the test itself pays; and a newcomer
 * gift bought at once from its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Routes the flow hits in turn: the order is created, the third-party payment is requested,
     * and the paid orders are reported back on the callback route.
     */
    private static final String CREATE_ORDER = "api.shop.example/wdg/cart/checkout/create_order/v3";
    private static final String PAY = "api.shop.example/wdg/third/pay/v1";
    private static final String PAY_CALLBACK = "api.shop.example/wdg/third/pay/callback_batch/v1";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every controller created by open, so that closeScreens can take each of them through pause,
     * stop and destroy after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() {
        TestUser.logIn();
    }

    /** Screens left open would still take the next test's pay events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, and visible attaches the window so that clicks and
        // layout work on the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        screens.add(controller);
        return controller.get();
    }

    /** The cart tab as the user sees it, then its checkout button: the checkout screen with the address and pay types loaded. */
    private CheckoutActivity openCheckout() {
        CartActivity cart = open(CartActivity.class, null);
        settle(1500);
        // The button starts CheckoutActivity rather than the test building it, so the intent
        // carries what the cart selected.
        cart.findViewById(R.id.cart_checkout_button).performClick();
        // A null here means the click opened no checkout, and the assertion fails before open
        // could build the screen without its extras.
        Intent intent = nextStarted(CheckoutActivity.class);
        assertNotNull(intent);
        CheckoutActivity checkout = open(CheckoutActivity.class, intent);
        settle(1500);
        return checkout;
    }

    /**
     * About one second in ten settle(100) steps, so results posted back during the wait are
     * handled between them.
     */
    private static void waitForThreads() {
        for (int i = 0; i < 10; i++) {
            settle(100);
        }
    }

    @Test
    public void orderWithAddressAndCouponPaidByAlipayOpensTheResult() throws Exception {
        CheckoutActivity checkout = openCheckout();
        String consignee = ((TextView) checkout.findViewById(R.id.username)).getText().toString();
        assertTrue("the first address of the book is shown", consignee.length() > 0);

        checkout.findViewById(R.id.paytype_alipay_layout).performClick();
        // With status 9000 the test expects the result screen and the paid callback; with 8000,
        // further down, it expects neither.
        PayTask.setNextResultStatus("9000");
        checkout.findViewById(R.id.checkout_order_button).performClick();

        Map<String, String> order = nextFields(backend, CREATE_ORDER);
        // CP1001 is the cart's coupon, carried into the order without being picked on this screen.
        assertEquals("CP1001", order.get("couponSn"));
        // Choosing the Alipay row sends payType 4 and payId 102; WeChat, the default, sends
        // payType 2.
        assertEquals("4", order.get("payType"));
        assertEquals("102", order.get("payId"));
        assertTrue(order.get("addressId").startsWith("100"));
        // The order of sizeIds is not fixed, so the list is sorted before comparing: 50002,50001
        // becomes 50001,50002.
        assertEquals("50001,50002", sorted(order.get("sizeIds")));
        Map<String, String> pay = nextFields(backend, PAY);
        assertEquals("4", pay.get("payType"));
        // The pay request names the created order's serial, the same one that the result screen
        // receives below.
        assertTrue(pay.get("orders").contains("20261214000001"));
        waitForThreads();

        Intent result = nextStarted(PayResultActivity.class);
        assertNotNull("paid: the result screen", result);
        assertEquals("20261214000001", result.getStringExtra("extra_ordersn"));
        assertNotNull("the paid orders are reported", nextFields(backend, PAY_CALLBACK));
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void alipayUnpaidLeadsToTheOrderListNotTheResult() throws Exception {
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.paytype_alipay_layout).performClick();
        // No result status is set here, and the test expects the order to go unpaid.
        checkout.findViewById(R.id.checkout_order_button).performClick();
        assertNotNull(nextFields(backend, CREATE_ORDER));
        waitForThreads();

        List<String> started = started();
        assertFalse(started.contains(PayResultActivity.class.getName()));
        assertTrue("unpaid: the order waits in the order list", started.contains(OrderListActivity.class.getName()));
        // nextFields gives null when no such request arrived, which is how the test asserts that
        // something was not sent.
        assertNull("nothing is reported paid", nextFields(backend, PAY_CALLBACK));
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void wechatPaysOnlyWhenWechatAnswersPaid() throws Exception {
        CheckoutActivity checkout = openCheckout();
        // WeChat is chosen by default when the pay types come
        checkout.findViewById(R.id.checkout_order_button).performClick();
        assertEquals("2", nextFields(backend, CREATE_ORDER).get("payType"));
        assertNotNull(nextFields(backend, PAY));
        waitForThreads();
        // With no WeChat app present, the pay call leaves the order unpaid and the checkout open
        // until an answer comes.
        assertFalse("no WeChat app: nothing is paid", started().contains(PayResultActivity.class.getName()));
        assertFalse(checkout.isFinishing());

        // WeChat answers the payment to its entry screen
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        settle(300);
        assertNotNull("paid: the result screen", nextStarted(PayResultActivity.class));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutAnAddressNoOrderIsCreated() throws Exception {
        // An empty address page (list empty, one page in total), so checkout shows the add-address
        // prompt instead of a consignee.
        backend.handle("shop-api.example/wdg/address/get_page/v1",
                request -> LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"pageNum\":1,\"pageTotal\":1,\"list\":[]}}"));
        CheckoutActivity checkout = openCheckout();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.add_address_text).getVisibility());

        checkout.findViewById(R.id.checkout_order_button).performClick();
        settle(300);
        // Compared with the app's own string resource, so a change of wording in the resources
        // keeps the test valid.
        assertEquals(checkout.getString(R.string.order_choose_address_toast), ShadowToast.getTextOfLatestToast());
        assertNull(nextFields(backend, CREATE_ORDER));
    }

    @Test
    public void aConfirmingAlipayAnswerIsNotTakenAsPaid() throws Exception {
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.paytype_alipay_layout).performClick();
        PayTask.setNextResultStatus("8000");
        checkout.findViewById(R.id.checkout_order_button).performClick();
        assertNotNull(nextFields(backend, PAY));
        waitForThreads();
        assertFalse(started().contains(PayResultActivity.class.getName()));
        assertNull(nextFields(backend, PAY_CALLBACK));
        // Unlike the unpaid answer without a status, which moves on to the order list and
        // finishes, this status keeps the checkout open.
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void anAddressTheServerRefusesIsToBeCorrected() throws Exception {
        // The server refuses the order with a code and a message inside an HTTP 200 body; the
        // message must reach the user in a dialog, and no payment is requested.
        backend.handle(CREATE_ORDER, request -> LocalBackend.json(200, "{\"code\":\"600028\",\"msg\":\"收货地址不完整，请修改\",\"data\":null}"));
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.checkout_order_button).performClick();
        assertNotNull(nextFields(backend, CREATE_ORDER));
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("收货地址不完整，请修改"));
        assertNull("nothing to pay", nextFields(backend, PAY));
    }

    @Test
    public void balanceCoveringTheOrderPaysAtOnce() throws Exception {
        // realPayTotal 0 with a 300.00 balance, so the balance covers the whole order.
        backend.handle("cart-api.example/wdg/cart/list/v5", request -> LocalBackend.json(200, standIn("cart-api.example/wdg/cart/list/v5")
                .replace("\"realPayTotal\":\"257.00\"", "\"realPayTotal\":\"0\"").replace("\"virtualMoney\":\"0\"", "\"virtualMoney\":\"300.00\"")));
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.paytype_money_layout).performClick();
        checkout.findViewById(R.id.checkout_order_button).performClick();

        Map<String, String> order = nextFields(backend, CREATE_ORDER);
        // The balance row posts payType 136 with vmoney 1; since nothing is left to pay, no
        // third-party pay route is called.
        assertEquals("136", order.get("payType"));
        assertEquals("1", order.get("vmoney"));
        settle(300);
        assertNotNull("paid from the balance", nextStarted(PayResultActivity.class));
        assertNull("no third-party payment", nextFields(backend, PAY));
    }

    @Test
    public void aBalancePaymentNeedingThePasswordWaitsForIt() throws Exception {
        // needPassword becomes 1 with a 100.00 balance, so choosing the balance must first ask for
        // the pay password.
        backend.handle("cart-api.example/wdg/cart/list/v5", request -> LocalBackend.json(200, standIn("cart-api.example/wdg/cart/list/v5")
                .replace("\"needPassword\":\"0\"", "\"needPassword\":\"1\"").replace("\"virtualMoney\":\"0\"", "\"virtualMoney\":\"100.00\"")));
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.paytype_money_layout).performClick();
        checkout.findViewById(R.id.checkout_order_button).performClick();

        // The password check opens in a web screen whose url starts with the check page and
        // carries a callback parameter.
        Intent check = nextStarted(CommonWebActivity.class);
        assertTrue(check.getStringExtra("url").startsWith("https://pay.shop.example/check_pay_pass.html?callbackUrl="));
        assertNull("no order before the password", nextFields(backend, CREATE_ORDER));

        // Posted on the default EventBus as the check page would after a correct password; the
        // checkout creates the order only after this and passes the token as password.
        CheckPayPassEvent passed = new CheckPayPassEvent();
        passed.token = "pass-token-1";
        EventBus.getDefault().post(passed);
        Map<String, String> order = nextFields(backend, CREATE_ORDER);
        assertEquals("pass-token-1", order.get("password"));
        assertEquals("1", order.get("vmoney"));
    }

    @Test
    public void aNewcomerGiftIsBoughtAtOnceAndPaidToItsSuccessPage() throws Exception {
        // Opens the detail of goods g110 through its startMe entry; settle(2500) lets the detail
        // and its sizes load.
        ProductDetailActivity gift = launch(ProductDetailActivity.class, host -> ProductDetailActivity.startMe(host, "g110"));
        settle(2500);
        View buy = gift.findViewById(R.id.detail_newpersongift_button);
        assertEquals("the gift's own buy button", View.VISIBLE, buy.getVisibility());
        // A size is chosen by its label before buying, and its size id 1101 is what buy-now posts
        // below.
        clickText(gift.getWindow().getDecorView(), "S");
        buy.performClick();
        settle(1000);

        // Buying at once skips the cart: BuyNowCheckoutActivity posts to the buy-now create-order
        // route instead of the cart one.
        BuyNowCheckoutActivity checkout = open(BuyNowCheckoutActivity.class, nextStarted(BuyNowCheckoutActivity.class));
        settle(1500);
        checkout.findViewById(R.id.paytype_alipay_layout).performClick();
        PayTask.setNextResultStatus("9000");
        checkout.findViewById(R.id.checkout_order_button).performClick();
        assertEquals("1101", nextFields(backend, "api.shop.example/wdg/cart/buy_now/create_order/v1").get("sizeId"));
        waitForThreads();
        assertNotNull("paid: the gift's success page", nextStarted(NewPersonGiftPaySuccessActivity.class));
    }

    /**
     * Sorts the items of a comma list as strings so the comparison ignores their order; an empty
     * string comes back empty.
     */
    private static String sorted(String commaList) {
        String[] parts = commaList.split(",");
        java.util.Arrays.sort(parts);
        return String.join(",", parts);
    }
}
