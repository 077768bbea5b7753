/*
 * Checks the prompts MainActivity starts once it has loaded the tips route, whose answer each test
 * chooses through prompt. setUp logs a user in, marks a warehouse as saved and serves a 75 x 100
 * picture whose URL the prompt JSON points at. Each test starts MainActivity, waits, takes the
 * prompt's intent with nextStarted and builds the prompt activity from that intent to act on its
 * views. The coupon test also relies on the last prompt time that WholesalePreferenceUtils keeps
 * to suppress a second prompt on the same day.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.ui.HomeAdPromptActivity;
import com.jalsalia.hhcws.home.ui.HomeCouponGetSuccessActivity;
import com.jalsalia.hhcws.home.ui.HomeCouponPromptActivity;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.ui.TodaySaleActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.warehouse.util.WareHouse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The home prompts of the main screen: the coupon prompt, and the advert prompt when there is no
 * coupon; each at most once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePromptTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The URL of a 75 x 100 picture the stand-in serves. */
    private String image;

    @Before
    public void setUp() throws Exception {
        // Logging in and saving the warehouse come before any test builds MainActivity, so the
        // main screen goes on to ask for the prompt.
        TestUser.logIn();
        WareHouse.setSavedWarehouse(RuntimeEnvironment.getApplication(), true);
        // handlePicture serves a 75 x 100 picture at that path and returns its URL, which the
        // prompt JSON embeds.
        image = backend.handlePicture("prompt/image.png", 75, 100);
    }

    /**
     * Wraps data in an envelope with code "200" and serves it at the tips route for every request
     * in the test, including the second main screen of the coupon test.
     */
    private void prompt(String data) {
        backend.handle("api.shop.example/wdg/ad/tips/info/v2", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":" + data + "}"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the image as the device does
    public void couponPromptShowsOncePerDay() throws Exception {
        // An empty adInfoList with hasCoupon true selects the coupon prompt; the coupon numbers
        // travel as one comma-separated string.
        prompt("{\"adInfoList\":[],\"couponInfo\":{\"hasCoupon\":true,\"couponNos\":\"C100,C200\",\"backImage\":\"" + image + "\"}}");
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle(3000);
        Intent intent = nextStarted(HomeCouponPromptActivity.class);
        assertNotNull(intent);
        // The string reaches the prompt unchanged, commas included.
        assertEquals("C100,C200", intent.getStringExtra("key_couponnos"));

        ActivityController<HomeCouponPromptActivity> coupon = Robolectric.buildActivity(HomeCouponPromptActivity.class, intent).setup();
        // The prompt time is recorded during setup, before any click; this stored time is what
        // keeps the second main screen below from prompting.
        assertTrue(WholesalePreferenceUtils.getCouponPromptLastTime(RuntimeEnvironment.getApplication()) > 0);
        settle(1000);
        // After a further second the prompt is still open, so it does not close itself.
        assertFalse(coupon.get().isFinishing());
        // the 75 x 100 image (taller than wide), not Glide's square error icon
        Drawable shown = ((ImageView) coupon.get().findViewById(R.id.ad_image)).getDrawable();
        assertTrue(shown.getIntrinsicHeight() > shown.getIntrinsicWidth());
        // The close button finishes the prompt without claiming the coupons.
        coupon.get().findViewById(R.id.close).performClick();
        assertTrue(coupon.get().isFinishing());

        // The same day, a new main screen does not prompt again.
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle(3000);
        // Same stored time, same day: nextStarted finds no new coupon prompt.
        assertNull(nextStarted(HomeCouponPromptActivity.class));

        // a tap on the image claims the coupons for the logged-in user
        ActivityController<HomeCouponPromptActivity> again = Robolectric.buildActivity(HomeCouponPromptActivity.class, intent).setup();
        again.get().findViewById(R.id.ad_image).performClick();
        // await waits for a request on the bind route and returns its content, which must hold
        // both coupon numbers.
        assertTrue(TestUser.await(backend, "api.shop.example/wdg/coupon/bind/v2").contains("C100,C200"));
        assertNotNull(nextStarted(HomeCouponGetSuccessActivity.class));
        // After claiming, the prompt opens the success page and finishes itself.
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void advertPromptOpensItsAdvert() {
        // With no couponInfo, the prompt shows this single advert of type 22.
        prompt("{\"adInfoList\":[{\"id\":\"6001\",\"adType\":22,\"adDesc\":\"今日特卖\",\"adImageUrl\":\"" + image + "\"}]}");
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle(3000);
        Intent intent = nextStarted(HomeAdPromptActivity.class);
        assertNotNull(intent);

        ActivityController<HomeAdPromptActivity> ad = Robolectric.buildActivity(HomeAdPromptActivity.class, intent).setup();
        // A tap on the image finishes the prompt and routes its advert; type 22 leads to
        // TodaySaleActivity.
        ad.get().findViewById(R.id.ad_image).performClick();
        assertTrue(ad.get().isFinishing());
        assertNotNull(nextStarted(TodaySaleActivity.class));
    }
}
