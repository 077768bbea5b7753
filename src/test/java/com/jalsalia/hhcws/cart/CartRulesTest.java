/*
 * Tests CartSupport's rules on a cart loaded through CartPresenter for a logged-in user. It covers
 * how a list of GoodState results maps to a success code, which size ids are selected after
 * loading and after edits, and how the cart's coupon codes go on cart list requests. Before each
 * test the shared CartSupport is emptied of its cart and coupons, then getCart runs and the test
 * waits until getCartInfo is set. A final test answers the cart route with an error code and
 * checks that the cart is cleared.
 */
package com.jalsalia.hhcws.cart;

import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static com.jalsalia.hhcws.BuyTestSupport.settleNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.model.GoodState;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.session.TestUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The rules the cart rests on: what an add/update answer counts as, which sizes are selected, and
 * how the cart's coupons travel with its requests; a failed cart answer empties the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    /**
     * The cart list route that every cart load uses and that the failure test answers with an
     * error.
     */
    private static final String CART = "cart-api.example/wdg/cart/list/v5";

    @Rule
    public BackendRule backend = new BackendRule();

    private CartPresenter presenter;

    @Before
    public void loadTheCart() {
        TestUser.logIn();
        // CartSupport is process-wide, so the cart and coupon codes left by an earlier test are
        // cleared before loading.
        CartSupport.getInstance().clearCart();
        CartSupport.getInstance().clearCouponSn();
        presenter = new CartPresenter(RuntimeEnvironment.getApplication());
        presenter.getCart();
        settleNetwork(backend);
        // Waits for the cart info that the answer sets, because the tests read it at once.
        settleUntil(() -> CartSupport.getInstance().getCartInfo() != null);
    }

    private static GoodState state(int result) {
        // Sets only result, the one field the success code reads.
        GoodState state = new GoodState();
        state.result = result;
        return state;
    }

    @Test
    public void anAnswerCountsAsAllPartOrNothing() {
        CartSupport cart = CartSupport.getInstance();
        // All results of 1 give 1, a mix gives 2, and none gives 3; an empty or null list counts
        // as none and also gives 3.
        assertEquals(1, cart.isUpdateCartSuccess(Arrays.asList(state(1), state(1))));
        assertEquals(2, cart.isUpdateCartSuccess(Arrays.asList(state(1), state(0))));
        assertEquals(3, cart.isUpdateCartSuccess(Arrays.asList(state(0), state(0))));
        assertEquals(3, cart.isUpdateCartSuccess(new ArrayList<>()));
        assertEquals(3, cart.isUpdateCartSuccess(null));
    }

    @Test
    public void onlyAvailableSizesWithPiecesStartSelected() {
        CartInfo info = CartSupport.getInstance().getCartInfo();
        GoodInfo dress = info.getAllGoods().get(0);
        // After loading the dress counts as selected, and the requested ids are its two sizes;
        // they are sorted because the order of the joined string is not relied on.
        assertTrue(dress.isSelected());
        List<String> selected = new ArrayList<>(Arrays.asList(CartSupport.getInstance().getRequestSizeIds().split(",")));
        selected.sort(null);
        assertEquals(Arrays.asList("50001", "50002"), selected);

        // nothing selected any more
        info.removeAllSizeIds();
        assertFalse(dress.isSelected());
        // With nothing selected the joined ids are null, not an empty string.
        assertNull(CartSupport.getInstance().getRequestSizeIds());

        // a size added twice is asked for once; a size without pieces is not selected
        info.addRequestSizeId("50001");
        info.addRequestSizeId("50001");
        // Adding the same id twice leaves a single id.
        assertEquals("50001", CartSupport.getInstance().getRequestSizeIds());
        // Setting the first size's num to 0 makes the dress unselected, even though an id is still
        // requested.
        dress.sizes.get(0).num = 0;
        assertFalse(dress.isSelected());
    }

    @Test
    public void theCartsCouponsGoWithItUntilItChanges() throws Exception {
        // The first load stored the coupon codes from its answer.
        assertEquals(Arrays.asList("CP1001"), CartSupport.getInstance().getCouponSn());
        presenter.getCart();
        settleNetwork(backend);
        Map<String, String> asked = nextFields(backend, CART);
        // Read twice, because the first recorded request is the load from setUp and the second is
        // this getCart; the second sends the stored coupon and asks for automatic coupons.
        asked = nextFields(backend, CART);
        assertEquals("CP1001", asked.get("couponSn"));
        assertEquals("true", asked.get("isAutoCoupon"));

        // a quantity change lets the server choose the coupons again
        presenter.updateCart(50001L, 3, null);
        settleNetwork(backend);
        Map<String, String> after = null;
        // Reads cart requests in order and stops at the first one without couponSn, since earlier
        // reloads may still carry it; if none is left, after keeps the last one read.
        for (Map<String, String> next = nextFields(backend, CART); next != null; next = nextFields(backend, CART)) {
            after = next;
            if (!next.containsKey("couponSn")) {
                break;
            }
        }
        assertFalse("no coupon codes after the change", after.containsKey("couponSn"));
    }

    @Test
    public void aFailedCartAnswerEmptiesTheCart() {
        // HTTP 200 with a body code of 500 is a failed answer, after which the cart info, the
        // count and the empty flag must all show an empty cart.
        backend.handle(CART, request -> LocalBackend.json(200, "{\"code\":\"500\",\"msg\":\"服务繁忙\",\"data\":null}"));
        presenter.getCart();
        settleNetwork(backend);
        assertNull(CartSupport.getInstance().getCartInfo());
        assertEquals(0, CartSupport.getInstance().getCartNum());
        assertTrue(CartSupport.getInstance().isCartEmpty());
    }
}
