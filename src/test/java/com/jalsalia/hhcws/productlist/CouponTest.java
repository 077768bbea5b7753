/*
 * Checks the coupon screens against a local backend rule. It covers my coupon list and what it
 * asks for, the empty list's link to the coupon centre, and asking again for a failed page when
 * scrolling. It also covers claiming coupons in the centre and choosing the cart's coupons.
 * Screens are started through launch with their startMe method and settled for a time or until
 * their list has rows. The requests they sent are then read back from the backend to check their
 * form bodies.
 */
package com.jalsalia.hhcws.productlist;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BrowseTestSupport.requestBody;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.CouponCenterActivity;
import com.jalsalia.hhcws.productlist.activity.CouponCenterBindSuccessActivity;
import com.jalsalia.hhcws.productlist.activity.CouponListActivity;
import com.jalsalia.hhcws.productlist.activity.CouponSelectedActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * Coupons: my coupons listed by status (none: the way to the coupon centre), a coupon of the
 * coupon centre claimed, and the cart's coupons chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void myUsableCouponsAreListed() throws Exception {
        CouponListActivity activity = launch(CouponListActivity.class, CouponListActivity::startMe);
        settle(2000);

        // The list asks for status=1 first, which is found by matching the body of the recorded
        // request.
        assertNotNull(requestBody(backend, "api.shop.example/wdg/personal/center/get_coupon_list/v3", "status=1"));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), texts(activity.getWindow().getDecorView()).contains("全场通用"));
    }

    @Test
    public void noCouponsLeadToTheCouponCentre() throws Exception {
        // An empty first and only page puts the list into its empty state, whose text leads to the
        // coupon centre.
        backend.handle("api.shop.example/wdg/personal/center/get_coupon_list/v3", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"pageNum\":1,\"pageTotal\":1,\"list\":[]}}"));
        CouponListActivity activity = launch(CouponListActivity.class, CouponListActivity::startMe);
        settle(2000);

        clickText(activity.getWindow().getDecorView(), activity.getString(R.string.coupon_empty_go_center));
        assertNotNull(nextStarted(CouponCenterActivity.class));
    }

    @Test
    public void aPageOfMyCouponsThatFailedIsAskedAgainOnTheNextScroll() throws Exception {
        // Filled by the backend handler as requests arrive and read by the test, hence a
        // thread-safe list.
        List<String> pages = new CopyOnWriteArrayList<>();
        backend.handle("api.shop.example/wdg/personal/center/get_coupon_list/v3", request -> {
            // The body is read from a clone because reading an okio buffer consumes it; without
            // the copy, later reads of this recorded request would find it empty.
            String body = request.getBody().clone().readUtf8();
            Matcher page = Pattern.compile("pageNum=(\\d+)").matcher(body);
            String pageNum = page.find() ? page.group(1) : "";
            if (body.contains("status=1")) {
                pages.add(pageNum);
                // the second page fails once
                if (pages.indexOf("2") == pages.size() - 1) {
                    return LocalBackend.json(200, "{\"code\":\"500\",\"msg\":\"\"}");
                }
            }
            StringBuilder coupons = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                coupons.append(i > 0 ? "," : "").append("{\"couponNo\":\"cn").append(i).append("\",\"couponSn\":\"sn").append(i)
                        .append("\",\"couponName\":\"满199减20\",\"couponDesc\":\"全场通用\",\"fav\":\"20\",\"status\":1}");
            }
            // Every page reports three pages in total, so after the first there is always a next
            // page to load.
            return LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"pageNum\":" + pageNum
                    + ",\"pageTotal\":3,\"total\":24,\"list\":[" + coupons + "]}}");
        });
        CouponListActivity activity = launch(CouponListActivity.class, CouponListActivity::startMe);
        settle(2000);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // A long scroll reaches the end of page 1 and asks for page 2, which fails; the first
        // assertion shows the failure alone sends no retry.
        list.scrollBy(0, 5000);
        settle(1500);
        assertEquals(Arrays.asList("1", "2"), pages);

        // Scrolling back a little and to the end again is what asks for page 2 a second time.
        list.scrollBy(0, -200);
        list.scrollBy(0, 5000);
        settle(1500);
        assertEquals("the failed page is asked again", Arrays.asList("1", "2", "2"), pages);
    }

    @Test
    public void aCouponOfTheCentreIsClaimed() throws Exception {
        CouponCenterActivity activity = launch(CouponCenterActivity.class, CouponCenterActivity::startMe);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits until the centre's list has bound rows, since the clicks need an existing child
        // view.
        settleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.coupon_bind_text).performClick();
        settle(1500);

        RecordedRequest bind = request(backend, "api.shop.example/wdg/coupon/bind/v2");
        assertNotNull(bind);
        // The first row's coupon is sent as couponNos=cn5, and success is shown as a toast with
        // the bind success string.
        assertTrue(bind.getBody().readUtf8().contains("couponNos=cn5"));
        assertEquals(activity.getString(R.string.coupon_bind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareCouponClaimedOpensItsSuccessPage() throws Exception {
        CouponCenterActivity activity = launch(CouponCenterActivity.class, CouponCenterActivity::startMe);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        settleUntil(() -> list.getChildCount() > 0);
        // Claiming the second row's coupon starts the success page.
        list.getChildAt(1).findViewById(R.id.coupon_bind_text).performClick();
        settle(1500);

        assertNotNull(nextStarted(CouponCenterBindSuccessActivity.class));
    }

    @Test
    public void theCartsCouponsAreChosen() throws Exception {
        // Started with "sn1" and "1011,1012" as the startMe arguments.
        CouponSelectedActivity activity = launch(CouponSelectedActivity.class,
                host -> CouponSelectedActivity.startMe(host, "sn1", "1011,1012"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        settleUntil(() -> list.getChildCount() > 0);
        // sn1 comes checked; sn2 is checked too, sn3 cannot be used
        list.getChildAt(1).performClick();
        // Clicking the unusable third row must leave the chosen set as sn1 and sn2.
        list.getChildAt(2).performClick();
        activity.findViewById(R.id.coupon_confirm_btn).performClick();
        settle(1500);

        RecordedRequest check = request(backend, "api.shop.example/wdg/cart/selected_coupon/check/v2");
        assertNotNull(check);
        String body = check.getBody().readUtf8();
        // %2C is the URL-encoded comma, so the check request lists sn1 and then sn2.
        assertTrue(body, body.contains("couponSn=sn1%2Csn2"));
        // the cart is asked again with the coupons chosen
        RecordedRequest cart = request(backend, "cart-api.example/wdg/cart/list/v5");
        assertNotNull(cart);
        String cartBody = cart.getBody().readUtf8();
        // The cart reload may list the two numbers in either order; after it, the selection screen
        // must be finishing.
        assertTrue(cartBody, cartBody.contains("couponSn=sn1%2Csn2") || cartBody.contains("couponSn=sn2%2Csn1"));
        assertTrue(activity.isFinishing());
    }
}
