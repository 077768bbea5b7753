/*
 * Exercises the reseller store screens under Robolectric, with the test user logged in and a local
 * backend answering each call. Most tests start a screen through launch with its startMe, settle
 * the clock, then either collect every text in the window with texts or wait for a request with
 * TestUser.await or request and check its form fields. openFromTheStorePage reaches the settings,
 * share and switch screens through their entries on the store page, so they get the intent that
 * page sends. Two tests draw with native graphics: one decodes the QR code in each shared poster,
 * the other scans the chart's bitmap for the page-view colour.
 */
package com.jalsalia.hhcws.store;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.open;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.jalsalia.hhcws.BrowseTestSupport;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.store.activity.StoreActivity;
import com.jalsalia.hhcws.store.activity.StoreListActivity;
import com.jalsalia.hhcws.store.activity.StoreListSearchResultActivity;
import com.jalsalia.hhcws.store.activity.StoreManageActivity;
import com.jalsalia.hhcws.store.activity.StoreOpenActivity;
import com.jalsalia.hhcws.store.activity.StoreSettingActivity;
import com.jalsalia.hhcws.store.activity.StoreShareActivity;
import com.jalsalia.hhcws.store.activity.StoreStatisticsActivity;
import com.jalsalia.hhcws.store.activity.StoreSwitchSettingActivity;
import com.jalsalia.hhcws.store.activity.StoreVisitorsActivity;
import com.jalsalia.hhcws.store.widget.shareview.InfiniteViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import standin.BackendRule;

/**
 * The reseller's store: opening it, its page with the store's name and sales, the brands it
 * manages, its visitors, and the visit statistics of the week drawn as a chart.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Serves the store endpoints; a test that needs other answers overrides a path with handle
     * before launching.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs before every test, so each screen below starts with a session.
     */
    @Before
    public void loggedIn() {
        TestUser.logIn();
    }

    @Test
    public void theStoresAreListedAndOpenTheirGoods() throws Exception {
        StoreListActivity activity = launch(StoreListActivity.class, host -> StoreListActivity.startMe(host, 1));
        settle(2000);

        // the hot stores on top, then every store with its goods count and coupons
        List<String> texts = texts(activity.getWindow().getDecorView());
        // Exactly two occurrences of the brand: once among the hot stores and once in the full
        // list below them.
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "示例品牌A"));
        assertTrue(texts.toString(), texts.contains("共3款商品") && texts.contains("满100减10"));
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Intent goods = nextStarted(ProductListActivity.class);
        assertNotNull(goods);
        assertEquals("a100", goods.getStringExtra("adId"));
    }

    @Test
    public void aNewSearchWithMorePagesLoadsItsNextPage() throws Exception {
        // "one" finds one page of stores, "many" two pages of 20
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        backend.handle("wpc-api.example/wdg/mp/store/page/v2", request -> {
            // clone() reads a copy, leaving the request's own body buffer unread for any later
            // reader.
            String body = request.getBody().clone().readUtf8();
            asked.add(body);
            boolean many = body.contains("keyword=many");
            StringBuilder list = new StringBuilder();
            // With keyword many, 20 stores fill one page of pageSize 20 and pageTotal is 2, so the
            // list has a next page to load. With one, a single store and pageTotal 1 leave nothing
            // more.
            for (int i = 0; i < (many ? 20 : 1); i++) {
                list.append(i == 0 ? "" : ",").append("{\"storeId\":\"st").append(i)
                        .append("\",\"storeName\":\"store ").append(i).append("\",\"adId\":\"a").append(i).append("\"}");
            }
            return standin.LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"pageNum\":1,\"pageSize\":20,\"pageTotal\":"
                    + (many ? 2 : 1) + ",\"list\":[" + list + "]}}");
        });
        StoreListSearchResultActivity activity = launch(StoreListSearchResultActivity.class,
                host -> StoreListSearchResultActivity.startMe(host, "one"));
        settle(2000);

        // a second search on the result page, then the list scrolled to its end
        EditText search = activity.findViewById(R.id.search_edit);
        // The field is clicked before text goes in, as a user would focus it first.
        search.performClick();
        search.setText("many");
        activity.findViewById(R.id.search_sumbit).performClick();
        settle(2000);
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).scrollBy(0, 20000);
        settle(2000);

        // Only the second search may have asked for page 2; the first one's pageTotal of 1 allows
        // no more.
        assertTrue(asked.toString(), asked.stream().anyMatch(body -> body.contains("keyword=many") && body.contains("pageNum=2")));
    }

    @Test
    public void aStoreIsOpenedWithItsName() throws Exception {
        // The page's finger swings without end. Robolectric's choreographer, unpaused, moves the
        // clock on each frame and runs it at once, so idling the main looper would never end;
        // paused, the frames wait for the clock that settle moves.
        ShadowChoreographer.setPaused(true);
        StoreOpenActivity activity = launch(StoreOpenActivity.class, StoreOpenActivity::startMe);
        settle(500);

        ((EditText) activity.findViewById(R.id.store_name_et)).setText("小棉的店");
        ((CheckBox) activity.findViewById(R.id.agreement_checkbox)).setChecked(true);
        // Submitting sends the form-encoded store update; the name typed above must be in its
        // body.
        activity.findViewById(R.id.ok).performClick();

        String body = TestUser.await(backend, "wpc-api.example/wdg/store/update/v1");
        assertTrue(body, body.contains("storeName=小棉的店"));
        // A successful open goes on to the store page and closes this screen.
        assertNotNull(nextStarted(StoreActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStorePageShowsTheStore() throws Exception {
        StoreActivity activity = launch(StoreActivity.class, StoreActivity::startMe);
        settle(2000);

        // The page fills its name and slogan from the detail call, so the request must have been
        // made.
        assertNotNull(request(backend, "wpc-api.example/wdg/store/detail/v2"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小棉的店"));
        assertTrue(texts.toString(), texts.contains("精选好货，质量保障"));
    }

    /** The store page opened, then the screen its entry starts. */
    private <T extends Activity> T openFromTheStorePage(int entry, Class<T> type) {
        StoreActivity store = launch(StoreActivity.class, StoreActivity::startMe);
        settle(2000);
        store.findViewById(entry).performClick();
        // open returns the screen the click started; the further settle lets that screen's own
        // requests finish.
        T screen = open(type);
        settle(1000);
        return screen;
    }

    @Test
    public void theStoreIsSavedWithItsWeChatQrCode() throws Exception {
        StoreSettingActivity activity = openFromTheStorePage(R.id.store_info_layout, StoreSettingActivity.class);
        // Granted up front so no permission prompt stands between the QR row's click and the
        // picker.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the QR code row opens the picture picker; the picture chosen there is uploaded
        activity.findViewById(R.id.store_qrcode_layout).performClick();
        // The click's result is a pick intent; its answer is fed back through receiveResult below.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(activity.getCacheDir(), "qrcode.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 PNG in the cache directory stands as the picked picture; a file URI points at
            // it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Choosing the picture uploads it at once, before the form is submitted.
        TestUser.await(backend, "api.shop.example/xpf/store/image/upload/v1");

        activity.findViewById(R.id.submit).performClick();
        String body = TestUser.await(backend, "wpc-api.example/wdg/store/update/v1");
        assertTrue(body, body.contains("storeName=小棉的店"));
        // The URL the backend returned for the upload is what goes out as wechatCodeUrl, with the
        // saved name beside it.
        assertTrue(body, body.contains("wechatCodeUrl=https://img.shop.example/store/st1/upload/st1_20261214.jpg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void eachStorePosterIsSharedWithTheStoresQrCode() throws Exception {
        BrowseTestSupport.forgetFileProviderRoots();
        StoreShareActivity share = openFromTheStorePage(R.id.share_poster, StoreShareActivity.class);
        // the gallery is filled once every template has been drawn into its picture
        settleUntil(() -> share.findViewById(R.id.transition) == null);

        // each poster the user can swipe to is shared as a picture that holds the store's QR code
        InfiniteViewPager posters = share.findViewById(R.id.viewPager);
        // Each position is made current, shared, and its chooser's picture decoded; the message
        // numbers posters from 1.
        for (int i = 0; i < 11; i++) {
            posters.setCurrentItem(i);
            share.findViewById(R.id.share_button).performClick();
            Intent chooser = BrowseTestSupport.nextChooser();
            assertNotNull(chooser);
            assertEquals("the QR code on poster " + (i + 1), "https://h5.shop.example/store/st1",
                    BrowseTestSupport.qrCodeIn(BrowseTestSupport.sharedPicture(chooser)));
        }
    }

    @Test
    public void aMiniShopSettingIsSwitchedOn() throws Exception {
        StoreSwitchSettingActivity activity = openFromTheStorePage(R.id.visitor_setting, StoreSwitchSettingActivity.class);
        View normalShelf = activity.findViewById(R.id.normal_shelf_setting_switch);
        View groupBuyShelf = activity.findViewById(R.id.groupbuy_shelf_setting_switch);
        // the settings as the store has them: group-buy sessions are not shelved by themselves
        settleUntil(normalShelf::isSelected);
        assertTrue(normalShelf.isSelected());
        assertFalse(groupBuyShelf.isSelected());

        groupBuyShelf.performClick();
        String body = TestUser.await(backend, "wpc-api.example/wdg/common/switch_config/v1");
        // switchType=3 with switchValue=1 is what turning the group-buy switch on sends.
        assertTrue(body, body.contains("switchType=3") && body.contains("switchValue=1"));
        // The switch shows selected only after the backend's answer, so the test waits for it.
        settleUntil(groupBuyShelf::isSelected);
        assertTrue(groupBuyShelf.isSelected());
    }

    @Test
    public void theChosenBrandsArePutOnTheShelf() throws Exception {
        StoreManageActivity activity = launch(StoreManageActivity.class, host -> StoreManageActivity.startMe(host, 1));
        settle(2000);

        // the first page holds the brands off the shelf: the first is chosen and put on it
        RecyclerView brands = activity.findViewById(R.id.recyclerview);
        // 棉语's row shows its three goods' thumbnails side by side
        assertEquals(3, ((ViewGroup) brands.getChildAt(0).findViewById(R.id.image_recyclerview)).getChildCount());
        brands.getChildAt(0).performClick();
        // A tap on the row marks its checkbox selected before anything is sent.
        assertTrue(brands.getChildAt(0).findViewById(R.id.checkbox).isSelected());
        activity.findViewById(R.id.store_manage_submit).performClick();

        String body = TestUser.await(backend, "wpc-api.example/wdg/store/brand_manage/v1");
        // Only the chosen brand's adId goes out, with isOnSale=1 to put it on the shelf.
        assertTrue(body, body.contains("adIds=a100") && body.contains("isOnSale=1"));
        assertEquals("专场已经成功上架,请到小店查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBrandOnTheShelfIsPinnedToTheTop() throws Exception {
        StoreManageActivity activity = launch(StoreManageActivity.class, host -> StoreManageActivity.startMe(host, 1));
        settle(2000);
        // Switches to the on-shelf tab so that page is built and loaded.
        activity.findViewById(R.id.sale).performClick();
        settle(1000);

        // the pages in the pager's order (已下架, 已上架); on the shelf 棉语 is pinned already, 示例品牌A is pinned now
        View onShelf = ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(1);
        clickText(onShelf, "置顶");
        String body = TestUser.await(backend, "wpc-api.example/wdg/store/brand_top/v1");
        // The pin request carries the brand's adId and isTop=1.
        assertTrue(body, body.contains("adId=9001") && body.contains("isTop=1"));
        // Waits until no row still offers pinning, so both rows now offer unpinning.
        settleUntil(() -> withText(onShelf, "置顶") == null);
        assertEquals(2, Collections.frequency(texts(onShelf), "取消置顶"));
    }

    @Test
    public void theGroupBuyBrandsAreListedForManagement() throws Exception {
        StoreManageActivity activity = launch(StoreManageActivity.class, host -> StoreManageActivity.startMe(host, 1));
        settle(2000);

        // The management list is asked for with isGroupBuy=1.
        String body = request(backend, "wpc-api.example/wdg/store/brand_manage/list/v3").getBody().readUtf8();
        assertTrue(body, body.contains("isGroupBuy=1"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        // The tab label carries its count: two brands on the shelf.
        assertTrue(texts.toString(), texts.contains("已上架(2)"));
        assertTrue(texts.toString(), texts.contains("棉语"));
    }

    @Test
    public void theVisitorsAreListed() throws Exception {
        StoreVisitorsActivity activity = launch(StoreVisitorsActivity.class, StoreVisitorsActivity::startMe);
        settle(2000);

        assertTrue(texts(activity.getWindow().getDecorView()).contains("小雨"));
    }

    @Test
    public void aFailedStatisticsRequestClosesItsProgressDialog() throws Exception {
        // A 500 for the statistics call, so the page takes its failure path.
        backend.handle("wpc-api.example/wdg/store/stat/daily/v2", request -> new MockResponse().setResponseCode(500));
        launch(StoreStatisticsActivity.class, StoreStatisticsActivity::startMe);
        settle(2500);

        // The latest dialog is the progress dialog shown during the request; a failure must still
        // dismiss it.
        assertFalse("the page is left blocked by the progress dialog", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWeeksVisitsAreDrawnAsAChart() throws Exception {
        StoreStatisticsActivity activity = launch(StoreStatisticsActivity.class, StoreStatisticsActivity::startMe);
        settle(2500);

        String body = request(backend, "wpc-api.example/wdg/store/stat/daily/v2").getBody().readUtf8();
        // The request carries a date range.
        assertTrue(body, body.contains("beginDate=") && body.contains("endDate="));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.statistics_legend).getVisibility());
        // the seven days listed (as many rows as fit are drawn)
        RecyclerView days = activity.findViewById(R.id.statistics_recyclerview);
        // All seven days are in the adapter, though only the rows that fit are laid out.
        assertEquals(7, days.getAdapter().getItemCount());
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("2026/12/08") && texts.contains("30"));

        LineChart chart = activity.findViewById(R.id.chart);
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        // The chart is drawn into a bitmap of its own size, so its pixels can be read.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int pv = activity.getResources().getColor(R.color.purple);
        boolean drawn = false;
        for (int x = 0; x < bitmap.getWidth() && !drawn; x++) {
            for (int y = 0; y < bitmap.getHeight() && !drawn; y++) {
                int c = bitmap.getPixel(x, y);
                // A pixel counts as the page-view line when its channel differences from purple
                // sum to under 40, which lets blended edge pixels through. For example, a
                // difference of 10 in each channel sums to 30 and matches. The loops stop at the
                // first match.
                drawn = Math.abs(Color.red(c) - Color.red(pv)) + Math.abs(Color.green(c) - Color.green(pv))
                        + Math.abs(Color.blue(c) - Color.blue(pv)) < 40;
            }
        }
        assertTrue("no page-view line in the chart", drawn);
    }
}
