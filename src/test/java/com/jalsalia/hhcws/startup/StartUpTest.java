/*
 * Drives the launcher under Robolectric against a local backend, checking what each privacy
 * consent answer leaves in BaseConfig and which activity starts next. Each test builds its
 * activity with setup(), then calls settle to move the clock so delayed work runs, and reads the
 * intent that was started with nextStarted. The consent flags in BaseConfig decide whether the
 * dialog shows. A test that sets agreement before it starts goes straight to the advert-or-wait
 * path. The last two tests leave the launcher during that path and assert that, once it is
 * destroyed, no main screen follows.
 */
package com.jalsalia.hhcws.startup;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.GuideActivity;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.ui.SimpleMainActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.startup.activity.StartUpActivity;
import com.jalsalia.hhcws.warehouse.util.WareHouse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The start: the privacy gate of the launcher and where each answer leads, and the first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Answers the app's HTTP calls; tests register handlers by host and path with handle, and read
     * what was asked through TestUser.request.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void firstStartAsksConsent_agreeOpensMain_secondStartGoesStraightIn() {
        // No consent flag is set yet, so setup() alone is enough to put the privacy dialog up.
        ActivityController<StartUpActivity> first = Robolectric.buildActivity(StartUpActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy dialog shows on a first start", dialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok).performClick();
        // Runs 2.5 s of delayed work, longer than the two seconds the launcher waits before moving
        // on.
        settle(2500);
        assertTrue(BaseConfig.hasAgreePrivacy());
        assertNotNull("agree opens the main screen", nextStarted(MainActivity.class));
        assertTrue(first.get().isFinishing());

        // Counts the dialogs shown so far. getLatestDialog would still return the first start's
        // dialog, so the second start is checked by this count not changing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(StartUpActivity.class).setup();
        settle(2500);
        assertEquals("no dialog on the second start", dialogs, ShadowDialog.getShownDialogs().size());
        assertNotNull(nextStarted(MainActivity.class));
    }

    @Test
    public void rejectOpensTheSimpleProductGrid_whoseCartAsksAgain() {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // Declining on the privacy dialog does not decide yet; the short settle lets the second
        // confirmation dialog appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        settle(100);
        // Declining asks once more; "不同意" there opens the reduced app.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(1200);
        // Rejection is recorded and agreement stays unset, so the launcher picks the reduced
        // screen.
        assertTrue(BaseConfig.hasRejectPrivacy());
        assertFalse(BaseConfig.hasAgreePrivacy());
        Intent simple = nextStarted(SimpleMainActivity.class);
        assertNotNull(simple);
        // The reduced path must not also start the full app.
        assertNull(nextStarted(MainActivity.class));

        // Starts the grid from the very intent the launcher sent, so any extras it carries reach
        // it; visible() attaches the window so its popup can show.
        SimpleMainActivity grid = Robolectric.buildActivity(SimpleMainActivity.class, simple).setup().visible().get();
        settle(1500);
        RecyclerView list = grid.findViewById(R.id.simple_main_recyclerView);
        // More than one item, so the list is filled from the backend's zone data and not left
        // empty.
        assertTrue("the grid shows the products of its zone", list.getAdapter().getItemCount() > 1);

        // Its cart button offers the consent again; "同意并继续" opens the full app.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cart_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        assertTrue(BaseConfig.hasAgreePrivacy());
        assertNotNull(nextStarted(MainActivity.class));
        // Agreeing from the grid both records consent and closes the reduced screen behind the
        // main one.
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theGuideShowsItsPagesInTheirNumberedOrder() {
        ViewPager pager = Robolectric.buildActivity(GuideActivity.class).setup().visible().get().findViewById(R.id.viewpager);
        // the pager adds its current page, the first, then the next one
        ImageView first = pager.getChildAt(0).findViewById(R.id.guide_img_background);
        ImageView second = pager.getChildAt(1).findViewById(R.id.guide_img_background);
        // getCreatedFromResId ties each page's drawable to its resource, so page 0 must be
        // guide_bg_01 and page 1 guide_bg_02.
        assertEquals(R.mipmap.guide_bg_01, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.guide_bg_02, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backDuringTheAdvertLeavesTheAppClosed_thoughItsPictureFailsLater() throws Exception {
        // Consent given and a warehouse saved up front: no dialog shows, and the launcher asks for
        // the advert list.
        BaseConfig.setPrivacyAgree();
        WareHouse.setSavedWarehouse(RuntimeEnvironment.getApplication(), true);
        // One advert whose image URL points at the handler below.
        backend.handle("api.shop.example/wdg/ads/get_list/v2", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":[{\"adImageUrl\":\"https://img.shop.example/startup/ad.jpg\"}]}"));
        // Holds the image response back until after back is pressed and the activity destroyed, so
        // the failure arrives late.
        CountDownLatch answer = new CountDownLatch(1);
        backend.handle("img.shop.example/startup/ad.jpg", request -> {
            try {
                // The wait is bounded at 10 s so a test that never counts down cannot hold the
                // server thread forever.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            // A 404 makes the picture load fail once it is released.
            return new MockResponse().setResponseCode(404);
        });
        ActivityController<StartUpActivity> start = Robolectric.buildActivity(StartUpActivity.class).setup();
        // Waits up to 10 000 ms for the image request, proving the load began before back is
        // pressed.
        assertNotNull("the advert's picture is asked for", TestUser.request(backend, "img.shop.example/startup/ad.jpg", 10000));

        // back while the picture loads; the picture then fails
        start.get().onBackPressed();
        start.pause().stop().destroy();
        // Only now does the picture fail, after the activity is gone; the settle then lets that
        // late callback run.
        answer.countDown();
        settle(1000);
        assertNull("the main screen opens after all", nextStarted(MainActivity.class));
    }

    @Test
    public void backBeforeTheTwoSecondsWithNoAdvertOpensNoMainScreen() {
        BaseConfig.setPrivacyAgree();
        // No warehouse is saved here, so no advert is asked for and only the two-second wait
        // stands between start and main screen.
        ActivityController<StartUpActivity> start = Robolectric.buildActivity(StartUpActivity.class).setup();

        // no warehouse, so no advert; back within the two seconds
        start.get().onBackPressed();
        start.pause().stop().destroy();
        // Longer than the two seconds, so any delayed start would have fired by now.
        settle(2500);
        assertNull("the main screen opens after all", nextStarted(MainActivity.class));
    }
}
