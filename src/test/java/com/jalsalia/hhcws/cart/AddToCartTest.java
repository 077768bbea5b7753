/*
 * Drives adding to the cart through real screens. The detail page for goods g101 is opened, size M
 * is clicked and the add button pressed; then the add request's form fields, the cart reload, the
 * success toast and the cart count are checked. A second test opens a goods list, switches its
 * layout, taps an item's add button and checks that the size sheet dialog counts the chosen piece.
 * settleNetwork lets pending requests and their answers run between steps.
 */
package com.jalsalia.hhcws.cart;

import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.nextFields;
import static com.jalsalia.hhcws.BuyTestSupport.settleNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.session.TestUser;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * A size added to the cart from the goods' detail page (the stand-in's goods g101), and the cart
 * loaded again; a goods list's size sheet shows how many pieces are chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    @Rule
    public BackendRule backend = new BackendRule();


    @Test
    public void aSizeChosenOnTheDetailPageGoesIntoTheCart() throws Exception {
        TestUser.logIn();
        // The add route answers with one good state of result 1 for size 1012, the id that the
        // sizeInfo check ties to the clicked size.
        backend.handle("cart-api.example/wdg/cart/add/v3", request ->
                LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"goodStates\":[{\"result\":1,\"sizeId\":\"1012\"}]}}"));
        // The detail page is opened the way the app opens it, through startMe with the goods id.
        ProductDetailActivity detail = launch(ProductDetailActivity.class, host -> ProductDetailActivity.startMe(host, "g101"));
        settleNetwork(backend);

        clickText(detail.getWindow().getDecorView(), "M");
        detail.findViewById(R.id.detail_add_cart_button).performClick();

        // nextFields returns the form fields of the next request to that route; sizeInfo maps a
        // size id to its quantity, here one piece.
        Map<String, String> added = nextFields(backend, "cart-api.example/wdg/cart/add/v3");
        assertEquals("g101", added.get("goodsId"));
        assertEquals("{\"1012\":\"1\"}", added.get("sizeInfo"));
        // A successful add is followed by a cart list request.
        assertNotNull("the cart is loaded again", nextFields(backend, "cart-api.example/wdg/cart/list/v5"));
        settleNetwork(backend);
        assertEquals(detail.getString(R.string.cart_add_success), ShadowToast.getTextOfLatestToast());
        // The count comes from the reloaded cart, so it is the backend cart's total of 3 rather
        // than the single piece added.
        assertEquals(3, CartSupport.getInstance().getCartNum());
    }

    @Test
    public void theSizeSheetOfAGoodsListShowsHowManyAreChosen() {
        TestUser.logIn();
        ProductListActivity list = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settleNetwork(backend);
        // grid_iv switches the list's layout, and the add button is then found by its text inside
        // that layout.
        list.findViewById(R.id.grid_iv).performClick();
        settleNetwork(backend);
        clickText(list.findViewById(R.id.recyclerview), "加购");
        settleNetwork(backend);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // One tap on the size's add button, after which the sheet's summary must count one piece.
        sheet.findViewById(R.id.size_add_button).performClick();
        assertTrue(texts(sheet).toString(), texts(sheet).contains("已选1件"));
    }
}
