/*
 * Drives MainActivity with the local backend serving every ad zone the app asks for, and checks
 * each tab's content, banner routing, login gating and how an intent or Back selects a tab. setUp
 * serves the zones, agrees to privacy, writes and marks a saved warehouse, and only then builds
 * the activity and waits 3000 ms, so every test starts on the loaded home tab. shownTab finds the
 * visible fragment in the main content container, and bannerPage walks the view tree for the
 * banner page tagged with a given advert. After each test the logged-in user is cleared.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.AppTestSupport;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.AppIndexFragment2;
import com.jalsalia.hhcws.home.ui.CartFragment;
import com.jalsalia.hhcws.home.ui.MyCenterFragment;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.session.UserEntityKeeper;
import com.jalsalia.hhcws.session.ui.LoginActivity;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.ui.MainCenterFragment;
import com.jalsalia.hhcws.home.ui.NewFlowBrandFragment;
import com.jalsalia.hhcws.home.ui.V2CategoryMainFragment;
import com.jalsalia.hhcws.productlist.activity.LimitedGoodsActivity;
import com.jalsalia.hhcws.warehouse.model.WarehouseSavedInfo;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.youth.banner.Banner;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BackendRule;

/**
 * The main screen: its tabs with the stand-in's data, a home banner advert opening its route, and how an
 * intent or Back picks the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept so a test can deliver new intents to the same running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Zones are served before the activity exists, so its very first advert requests are
        // answered.
        AppTestSupport.serveAskedAdZones(backend.backend());
        BaseConfig.setPrivacyAgree();
        // The warehouse is written and then marked saved; the main screen is built only after
        // both.
        WarehouseSavedInfo info = new WarehouseSavedInfo();
        info.wareHouse = "VIP_NH";
        info.provinceId = "104104";
        info.provinceName = "广东省";
        info.develiryAreaId = "944101103101";
        WareHouse.updateWareHouse(context, info);
        WareHouse.setSavedWarehouse(context, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        settle(3000);
    }

    @After
    public void logOut() {
        // Clearing the user after each test means every test starts logged out unless it logs in
        // itself.
        UserEntityKeeper.clear();
    }

    /**
     * Returns the first visible fragment whose container is the main content layout, or null if
     * none is visible; the id check skips fragments from other containers that share the manager.
     */
    private Fragment shownTab() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The home pages' ViewPager2 keeps its pages in the activity's manager too.
            if (f.getId() == R.id.main_content_layout && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void homeCategoryAndCenterTabsOpenWithTheirData() {
        assertTrue(shownTab() instanceof AppIndexFragment2);
        // Waits until the first category's label has been drawn before reading the page.
        settleUntil(() -> texts(main.getWindow().getDecorView()).contains("女装"));
        List<String> home = texts(main.getWindow().getDecorView());
        assertTrue("home top tab from zone 2107: " + home, home.contains("推荐"));
        assertTrue("category tabs of the home page: " + home, home.contains("女装"));
        assertTrue("brands of the first category: " + home, home.contains("示例品牌A"));
        // a brand's picture tiles end as far from the right edge as they begin on the left
        View big = main.findViewById(R.id.product_big_image);
        View small = ((View) big.getParent()).findViewById(R.id.product_small_image2);
        // The left tile's x must equal the window width minus the right tile's right edge, within
        // 1 px; for a width of 1080, a big tile at x 30 and a small tile at x 900 that is 150
        // wide, 1080 - 900 - 150 = 30 passes.
        int[] left = new int[2];
        int[] right = new int[2];
        big.getLocationInWindow(left);
        small.getLocationInWindow(right);
        assertEquals(left[0], main.getWindow().getDecorView().getWidth() - right[0] - small.getWidth(), 1);

        // Index 1 is the category tab.
        main.switchFragment(1);
        settle(1500);
        assertTrue(shownTab() instanceof V2CategoryMainFragment);
        List<String> category = texts(shownTab().getView());
        assertTrue(category.toString(), category.contains("男装"));
        // The brand appears by its logo and goods count, so the count text is what the test can
        // find.
        assertTrue("brands of the first category, shown by logo and count: " + category, category.contains("共120款"));

        main.switchFragment(2);
        settle(2000);
        Fragment center = shownTab();
        assertTrue(center instanceof MainCenterFragment);
        // The centre tab hosts its content in a child fragment, here the flow brand list.
        assertTrue(center.getChildFragmentManager().getFragments().get(0) instanceof NewFlowBrandFragment);
        List<String> centerTexts = texts(center.getView());
        assertTrue(centerTexts.toString(), centerTexts.contains("今日专场"));
        assertTrue(centerTexts.toString(), centerTexts.contains("专场品牌C"));
        assertTrue("goods of the flow ad: " + centerTexts, centerTexts.contains("专场新品连衣裙"));
        assertTrue("with its price: " + centerTexts, centerTexts.contains("¥129"));
    }

    /** The banner page showing the advert whose route is adInfo, or null. */
    private static View bannerPage(View view, String adInfo) {
        // A view tagged with an AdvertModel whose adInfo matches is the page itself; otherwise the
        // search goes depth first through the children and returns the first match. A leaf fails
        // the ViewGroup test at once, so the loop body never runs for it.
        Object ad = view.getTag(R.id.item);
        if (ad instanceof AdvertModel && adInfo.equals(((AdvertModel) ad).adInfo)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View page = bannerPage(((ViewGroup) view).getChildAt(i), adInfo);
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void aHomeBannerAdvertOpensItsRoute() {
        // the banner's pages, turned until the one of 限时抢购 (pageId 27) shows
        Banner<?, ?> banner = main.findViewById(R.id.vp_advert);
        // The banner has no pages until its advert data arrives.
        settleUntil(() -> banner.getRealCount() > 0);
        View page = null;
        // Each page is selected without animation and given 200 ms to bind, since only bound pages
        // carry the advert tag; the loop stops at the first match or after the last item.
        for (int i = 0; page == null && i < banner.getItemCount(); i++) {
            banner.setCurrentItem(i, false);
            settle(200);
            page = bannerPage(banner, "pageId=27");
        }
        assertNotNull(page);
        page.performClick();

        Intent limited = nextStarted(LimitedGoodsActivity.class);
        assertNotNull(limited);
        // The limited goods page receives the advert id in intent_extra_key1 and the advert's
        // description as its title.
        assertEquals("5301", limited.getStringExtra("intent_extra_key1"));
        assertEquals("限时抢购", limited.getStringExtra("extra_title"));
    }

    @Test
    public void cartTabAsksForLoginFirstAndMineTabOpensLoggedOut() {
        TestUser.startApp();
        // Logged out, the cart tab opens the login page and the current tab stays at index 0.
        main.findViewById(R.id.tab_cart).performClick();
        settle(300);
        assertNotNull("logged out, the cart tab opens the login", nextStarted(LoginActivity.class));
        assertEquals(0, main.mCurrentTabIndex);

        // The profile tab opens even when logged out and then offers login.
        main.findViewById(R.id.tab_profile).performClick();
        settle(1500);
        assertTrue(shownTab() instanceof MyCenterFragment);
        assertTrue(texts(shownTab().getView()).contains("登录/注册"));

        // Once logged in, the same cart tab shows the cart instead of asking for login.
        TestUser.logIn();
        main.findViewById(R.id.tab_cart).performClick();
        settle(2000);
        assertTrue(shownTab() instanceof CartFragment);
        // Cart entries are matched by containment because their texts hold more than the goods
        // name.
        settleUntil(() -> texts(shownTab().getView()).stream().anyMatch(t -> t.contains("示例连衣裙")));
        List<String> cart = texts(shownTab().getView());
        assertTrue("the stand-in's cart: " + cart, cart.stream().anyMatch(t -> t.contains("示例连衣裙")));
    }

    @Test
    public void intentAndBackPickTheTab() {
        // The index arrives as an int extra under intent_extra_key1 and selects that tab at once,
        // with no settle needed.
        controller.newIntent(new Intent().putExtra("intent_extra_key1", 1));
        assertEquals(1, main.mCurrentTabIndex);
        // An index past the five tabs falls back to the home tab.
        controller.newIntent(new Intent().putExtra("intent_extra_key1", 7));
        assertEquals(0, main.mCurrentTabIndex);

        main.switchFragment(2);
        // onKeyDown returns true when it consumes Back, which it does here by going to the home
        // tab instead of closing.
        assertTrue("Back on another tab goes home", main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, main.mCurrentTabIndex);
        // On the home tab the first Back only warns; the second one closes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back on the home tab leaves the activity running.
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
