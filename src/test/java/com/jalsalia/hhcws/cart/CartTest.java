/*
 * Drives the cart screen under Robolectric against a local backend whose cart-list route answers
 * either the default body from standIn or a rewritten one. Each test logs in and builds the
 * activity in openCart. It then clicks views, reads the form fields the app posted with
 * nextFields, and waits with settle before reading the totals back. cartAfterChange links the two
 * routes a test touches: the update or delete handler flips a shared AtomicBoolean, and from then
 * on the cart route serves new totals, so only the reload after a change shows them.
 */
package com.jalsalia.hhcws.cart;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BuyTestSupport.drain;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static com.jalsalia.hhcws.BuyTestSupport.standIn;
import static com.jalsalia.hhcws.BuyTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.session.TestUser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The cart screen with the stand-in's cart: its goods and totals, a quantity changed and a size
 * removed, each sent to the server and the cart reloaded with the new totals.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * The cart-list route: every test reads it or rewires its handler, and a nextFields on it
     * confirms that a reload was requested.
     */
    private static final String CART = "cart-api.example/wdg/cart/list/v5";

    /**
     * Gives each test its own backend with handlers registered per route; the last test registers
     * the cart route twice and expects the second answer to be served.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private CartActivity cart;

    /**
     * Login comes before the activity is built because the first test reads totals straight after
     * setup; settle(1500) lets that first load reach the views.
     */
    @Before
    public void openCart() {
        TestUser.logIn();
        cart = Robolectric.buildActivity(CartActivity.class).setup().visible().get();
        settle(1500);
    }

    private View root() {
        return cart.getWindow().getDecorView();
    }

    /** After the change was sent, the cart answers with these totals. */
    private void cartAfterChange(AtomicBoolean changed, String payTotal, int goodTotalNum) {
        backend.handle(CART, request -> {
            String body = standIn(CART);
            // Until the change handler runs, the default body is served, so the first load still
            // shows 257.00 and 3 pieces; after that the two fields are swapped by plain string
            // replacement, which only matches while the body holds exactly these substrings.
            if (changed.get()) {
                body = body.replace("\"payTotal\":\"257.00\"", "\"payTotal\":\"" + payTotal + "\"")
                        .replace("\"goodTotalNum\":3", "\"goodTotalNum\":" + goodTotalNum);
            }
            return LocalBackend.json(200, body);
        });
    }


    @Test
    public void showsTheGoodsAndTheTotals() {
        List<String> texts = texts(root());
        assertTrue(texts.toString(), texts.contains("6001  示例连衣裙"));
        // A 20-minute expiry counted down since the load; settle and the test's own work can use
        // up one or two seconds, so either reading is accepted.
        assertTrue("the cart expires in 20 minutes: " + texts, texts.contains("19:58") || texts.contains("19:59"));
        assertEquals("¥257.00", ((TextView) cart.findViewById(R.id.cart_total_amount)).getText().toString());
        assertEquals("去结算(3)", ((TextView) cart.findViewById(R.id.cart_checkout_button)).getText().toString());
        assertTrue("全选: every size is chosen", ((CheckBox) cart.findViewById(R.id.cart_goods_selected_cb)).isChecked());
        assertEquals("优惠¥20.00  预计收益¥25.70", ((TextView) cart.findViewById(R.id.cart_other_amount)).getText().toString());

        // the discounts in detail
        cart.findViewById(R.id.cart_bottom_activeinfo_layout).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_activeinfo_dialog).getVisibility());
        // The goods amount ¥277.00 less the ¥20.00 discount below gives the ¥257.00 total asserted
        // above.
        assertEquals("¥277.00", ((TextView) cart.findViewById(R.id.dialog_activeinfo_goods_amount)).getText().toString());
        assertEquals("-¥20.00", ((TextView) cart.findViewById(R.id.dialog_activeinfo_active_amount)).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.dialog_activeinfo_coupon_layout).getVisibility());
    }

    @Test
    public void aQuantityChangeIsSentAndTheTotalsReload() throws Exception {
        AtomicBoolean changed = new AtomicBoolean();
        // Before the click the cart says 257.00 and 3 pieces; once the update handler sets
        // changed, the reload gets 346.00 and 4.
        cartAfterChange(changed, "346.00", 4);
        backend.handle("api.shop.example/xpf/cart/update/v2", request -> {
            changed.set(true);
            // Answers with a per-size result for the same sizeId that the click below must send.
            return LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"goodStates\":[{\"result\":1,\"sizeId\":\"50001\"}]}}");
        });
        // the first size row is M with 2 pieces
        cart.findViewById(R.id.size_add_button).performClick();

        // The first row holds 2 pieces, so one press of the add button must post sizeNum 3 for
        // size 50001: 2 + 1 = 3.
        Map<String, String> update = nextFields(backend, "api.shop.example/xpf/cart/update/v2");
        assertEquals("50001", update.get("sizeId"));
        assertEquals("3", update.get("sizeNum"));
        // A cart request after the update shows that the screen reloads the cart rather than
        // working out the new totals itself.
        assertNotNull(nextFields(backend, CART));
        // Lets the reload's answer reach the views before the new totals are read.
        settle(500);
        assertEquals("¥346.00", ((TextView) cart.findViewById(R.id.cart_total_amount)).getText().toString());
        assertEquals("去结算(4)", ((TextView) cart.findViewById(R.id.cart_checkout_button)).getText().toString());
    }

    @Test
    public void aSizeRemovedAfterConfirmation() throws Exception {
        AtomicBoolean changed = new AtomicBoolean();
        cartAfterChange(changed, "178.00", 2);
        backend.handle("api.shop.example/xpf/cart/batch/delete/v2", request -> {
            changed.set(true);
            return LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"goodStates\":[{\"result\":1,\"sizeId\":\"50002\"}]}}");
        });
        // withText finds the label showing size L; the loop climbs its parents up to the child
        // that sits directly in the RecyclerView, because the whole row is what gets the long
        // click.
        View sizeRow = withText(root(), "L");
        while (!(sizeRow.getParent() instanceof RecyclerView)) {
            sizeRow = (View) sizeRow.getParent();
        }
        sizeRow.performLongClick();
        // The long click raises a confirmation dialog, and pressing its positive button sends the
        // delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // With one row removed the delete posts just 50002 under sizeIds, and the reloaded total
        // drops from 257.00 to 178.00.
        assertEquals("50002", nextFields(backend, "api.shop.example/xpf/cart/batch/delete/v2").get("sizeIds"));
        assertNotNull(nextFields(backend, CART));
        settle(500);
        assertEquals("¥178.00", ((TextView) cart.findViewById(R.id.cart_total_amount)).getText().toString());
    }

    @Test
    public void selectAllCanBeUntickedAfterTheCartFailedToReload() throws Exception {
        // From here every cart load answers code 500 inside an HTTP 200 body, so the failure is in
        // the payload, not the transport.
        backend.handle(CART, request -> LocalBackend.json(200, "{\"code\":\"500\",\"msg\":\"系统繁忙\",\"data\":null}"));
        View selectAll = cart.findViewById(R.id.cart_goods_selected_layout);
        CheckBox box = cart.findViewById(R.id.cart_goods_selected_cb);
        // Called before the clicks so that the CART request awaited below is one that they cause.
        drain(backend);
        // The first click unticks select-all, leaving no size chosen.
        selectAll.performClick();
        // ticking it again reloads the cart, which fails this time
        selectAll.performClick();
        assertNotNull(nextFields(backend, CART));
        settle(500);
        // The reload failed, yet the box stays ticked, and the next click must still be able to
        // untick it.
        assertTrue(box.isChecked());
        selectAll.performClick();
        assertFalse(box.isChecked());
        // With nothing selected the checkout label drops its piece count: 去结算(3) becomes 去结算.
        assertEquals("去结算", ((TextView) cart.findViewById(R.id.cart_checkout_button)).getText().toString());
        // the cart loads again once the server answers
        backend.handle(CART, request -> LocalBackend.json(200, standIn(CART)));
        // With the normal answer restored, ticking again must request the cart once more, so the
        // failed load has not stopped later reloads.
        selectAll.performClick();
        assertNotNull(nextFields(backend, CART));
        settle(500);
    }
}
