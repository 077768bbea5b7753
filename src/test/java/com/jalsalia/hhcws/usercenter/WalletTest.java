/*
 * Drives the wallet screens under Robolectric against the backend rule. Each test logs a test user
 * in and builds MyCoinsActivity. It waits for the detail list request, then follows each screen
 * the app starts by taking the next started intent and building that activity from it.
 * openWithdraw chains the header's withdraw button, the route request and the bound-card request
 * into a ready withdraw screen, which two tests share. The route the backend answers decides which
 * screen follows a withdraw click. Each request is checked by awaiting its URL on the backend, so
 * the await must come after the click that sends it.
 */
package com.jalsalia.hhcws.usercenter;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.usercenter.ui.GongmallAgreementActivity;
import com.jalsalia.hhcws.usercenter.ui.GongmallCoinWithdrawActivity;
import com.jalsalia.hhcws.usercenter.ui.GongmallExchangeResultActivity;
import com.jalsalia.hhcws.usercenter.ui.GongmallResultActivity;
import com.jalsalia.hhcws.usercenter.ui.GongmallSignActivity;
import com.jalsalia.hhcws.usercenter.ui.MyCoinsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The wallet: the coin balance and its records, then a withdraw to the bound bank card through the route the
 * server gives (Gongmall), with its limit checks and a refused withdraw, and the signing with the stored details.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Path of the withdraw submission: the success test awaits it to read the posted form, and the
     * refusal test overrides its answer before any screen opens.
     */
    private static final String WITHDRAWAL = "api.shop.example/wdg/cash/gongmall/withdrawal";

    /**
     * JUnit builds a new test instance per test, so each test gets its own rule; handlers are
     * registered on it before the screens that call those paths are built.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Every screen below assumes a logged-in user, so this runs before each test.
        TestUser.logIn();
    }

    private static String text(View root, int id) {
        // The cast throws ClassCastException if the id names a non-text view, and an id missing
        // under root fails with a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** From the wallet's withdraw button to the withdraw screen, with the bank list loaded. */
    private GongmallCoinWithdrawActivity openWithdraw() throws Exception {
        // visible() attaches the activity so the RecyclerView is laid out and holds view holders
        // to look up.
        MyCoinsActivity coins = Robolectric.buildActivity(MyCoinsActivity.class).setup().visible().get();
        // The balance and records arrive with this request, so the list is read only after it is
        // seen.
        TestUser.await(backend, "api.shop.example/wdg/user/point/detail_list/v1");
        RecyclerView list = coins.findViewById(R.id.recyclerview);
        // Position 0 is the header with the balance and the withdraw button; the records start at
        // position 1, as the earnings test reads.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // This 128.50 balance is what the withdraw limits are checked against: 200 is above it,
        // 100 is below it.
        assertEquals("128.50", text(header, R.id.money));
        header.findViewById(R.id.withdraw).performClick();
        // The withdraw click first asks the server for a route; the default answer routes to the
        // withdraw screen, as the assertion message says.
        TestUser.await(backend, "api.shop.example/wdg/cash/withdraw/get_route");
        Intent intent = nextStarted(GongmallCoinWithdrawActivity.class);
        assertNotNull("route 4 opens the Gongmall withdraw", intent);
        // Robolectric only records started intents and never launches them, so the next screen is
        // built by hand from the intent.
        GongmallCoinWithdrawActivity withdraw = Robolectric.buildActivity(GongmallCoinWithdrawActivity.class, intent).setup().get();
        // The withdraw screen loads the bound card on creation; its label is checked only after
        // this request is seen.
        TestUser.await(backend, "api.shop.example/wdg/cash/gongmall/get_bind_bank");
        assertEquals("工商银行(1234)", text(withdraw.getWindow().getDecorView(), R.id.bank));
        return withdraw;
    }

    @Test
    public void anOrdersEarningsReadAsIncome() throws Exception {
        MyCoinsActivity coins = Robolectric.buildActivity(MyCoinsActivity.class).setup().visible().get();
        TestUser.await(backend, "api.shop.example/wdg/user/point/detail_list/v1");
        // Position 1 is the first record after the header; income is shown with a leading plus
        // sign.
        View row = ((RecyclerView) coins.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("订单收益", text(row, R.id.title));
        assertEquals("+28.50元", text(row, R.id.money));
    }

    @Test
    public void coinsAreWithdrawnToTheBankCard() throws Exception {
        GongmallCoinWithdrawActivity withdraw = openWithdraw();
        EditText money = withdraw.findViewById(R.id.withdraw_money);
        View error = withdraw.findViewById(R.id.input_error);

        money.setText("200");
        // settle(300) gives the screen time to handle the text change before the error view is
        // read; 200 exceeds the 128.50 balance.
        settle(300);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("提现金额超过可提现金额", ((TextView) error).getText().toString());
        // 0.5 is below the screen's lower limit, so the same error view switches to the
        // minimum-amount message.
        money.setText("0.5");
        settle(300);
        assertEquals("提现金额不能低于1元", ((TextView) error).getText().toString());
        // 100 lies within both limits: the error view turns INVISIBLE rather than GONE, and submit
        // is enabled.
        money.setText("100");
        settle(300);
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertTrue(withdraw.findViewById(R.id.submit).isEnabled());

        withdraw.findViewById(R.id.submit).performClick();
        // The posted body carries the typed amount and the card id c1 that the screen got with the
        // bound card.
        String body = TestUser.await(backend, WITHDRAWAL);
        assertTrue(body.contains("amount=100"));
        assertTrue(body.contains("bankCardId=c1"));
        Intent result = nextStarted(GongmallExchangeResultActivity.class);
        assertNotNull(result);
        // A true extra_exchange_status marks success, and the withdraw screen finishes once it
        // hands over to the result screen.
        assertTrue(result.getBooleanExtra("extra_exchange_status", false));
        assertTrue(withdraw.isFinishing());

        // Built from that intent, the result page shows its success container for a true status.
        GongmallExchangeResultActivity done = Robolectric.buildActivity(GongmallExchangeResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.success_container).getVisibility());
    }

    @Test
    public void aRefusedWithdrawShowsTheServersReason() throws Exception {
        // Registered before the screen opens: the answer is HTTP 200, but its body holds a
        // non-success code and a message, which the app treats as a refusal.
        backend.handle(WITHDRAWAL, request -> LocalBackend.json(200, "{\"code\":\"1900013\",\"msg\":\"银行卡审核中\"}"));
        GongmallCoinWithdrawActivity withdraw = openWithdraw();
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("100");
        withdraw.findViewById(R.id.submit).performClick();
        TestUser.await(backend, WITHDRAWAL);

        // A refusal goes to GongmallResultActivity rather than the exchange result screen, and the
        // error text shown is the answer's msg field.
        Intent result = nextStarted(GongmallResultActivity.class);
        assertNotNull(result);
        GongmallResultActivity page = Robolectric.buildActivity(GongmallResultActivity.class, result).setup().get();
        assertEquals("提现失败", text(page.getWindow().getDecorView(), R.id.gongmall_result_status_text));
        assertEquals("银行卡审核中", text(page.getWindow().getDecorView(), R.id.gongmall_result_status_error_msg));
        // Unlike the success path, the withdraw screen is not finished after a refusal.
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void theStoredPhoneIsSignedWithWhenLeftUntouched() throws Exception {
        // Route 13 replaces the default route, so the withdraw button leads to the agreement
        // screen instead of the withdraw screen.
        backend.handle("api.shop.example/wdg/cash/withdraw/get_route", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"route\":13}}"));
        // The sign details come back masked; the test never types a phone, so signing has to use
        // the stored one.
        backend.handle("api.shop.example/wdg/cash/gongmall/get_sign_info", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"idNameMask\":\"张*\",\"idNumberMask\":\"1101**********1234\","
                        + "\"bankcardNoMask\":\"6222 **** 1234\",\"phoneMask\":\"138****5678\"}}"));
        MyCoinsActivity coins = Robolectric.buildActivity(MyCoinsActivity.class).setup().visible().get();
        TestUser.await(backend, "api.shop.example/wdg/user/point/detail_list/v1");
        ((RecyclerView) coins.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.withdraw).performClick();
        TestUser.await(backend, "api.shop.example/wdg/cash/withdraw/get_route");
        assertNotNull("route 13 opens the agreement", nextStarted(GongmallAgreementActivity.class));

        // The sign screen is built directly. It loads the masked details on creation, and its
        // submit button is enabled once they arrive.
        GongmallSignActivity sign = Robolectric.buildActivity(GongmallSignActivity.class).setup().get();
        TestUser.await(backend, "api.shop.example/wdg/cash/gongmall/get_sign_info");
        assertTrue(sign.findViewById(R.id.gongmall_sign_bank_submit_btn).isEnabled());
        sign.findViewById(R.id.gongmall_sign_bank_submit_btn).performClick();
        // The contract request must still carry a phoneEncrypt field, even though the phone field
        // shows only the masked value.
        assertTrue(TestUser.await(backend, "api.shop.example/wdg/cash/yzh/sign_contract/v1").contains("phoneEncrypt="));
    }
}
