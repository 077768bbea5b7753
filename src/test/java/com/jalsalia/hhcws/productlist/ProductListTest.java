/*
 * Launches the product list pages against the local backend and checks what they show and the
 * bodies they send to SORT_API. Sorting, filtering by the panel's brand grid or by the page of all
 * brands, and paging each send a new sort request whose body carries the condition, such as sort=,
 * brandSns= or pageNum=. Other tests follow the share buttons into GoodsShareActivity through the
 * intent they start. They also check that the list style survives a relaunch, and check the
 * limited goods page's time slots, flash sale texts and drawn pixels.
 */
package com.jalsalia.hhcws.productlist;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.area;
import static com.jalsalia.hhcws.BrowseTestSupport.drawn;
import static com.jalsalia.hhcws.BrowseTestSupport.holdsColour;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.open;
import static com.jalsalia.hhcws.BrowseTestSupport.requestBody;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.FilterBrandActivity;
import com.jalsalia.hhcws.productlist.activity.LimitedGoodsActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.activity.Top100Activity;
import com.jalsalia.hhcws.productlist.filter.VFilterPanel;
import com.jalsalia.hhcws.productlist.view.ChooseBarView;
import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * A brand's product list: its goods, sorted by price, then filtered by a brand of the filter
 * panel or of its page of all brands; each change asks the sorted goods list again with the new
 * condition. A goods of the hot-goods carousel, of the grid and of TOP100 is shared from its 分享
 * button. The limited goods: a page per time slot, with the slot's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * Every goods list request goes to this path; each requestBody call pairs it with a fragment
     * that the body must contain.
     */
    private static final String SORT_API = "wpc-api.synerel.com/wdg/goods_list_by_search/sort/v1";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Native graphics let drawn() render real pixels of the goods picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBrandsGoodsSortedAndFiltered() throws Exception {
        // startMe gets the advert id a100, which the first sort request must carry as adId.
        ProductListActivity activity = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settle(2000);

        assertNotNull(requestBody(backend, SORT_API, "adId=a100"));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(),
                texts(activity.getWindow().getDecorView()).toString().contains("纯棉圆领T恤"));
        // the first cell shows its goods' picture (g101.png, blue)
        assertTrue(holdsColour(drawn(activity.findViewById(R.id.product_image)), 0x3f8fb8));

        // price, low to high
        activity.findViewById(R.id.choose_price_btn).performClick();
        settle(1500);
        // One tap on price sends a new sort request that carries a sort field.
        assertNotNull(requestBody(backend, SORT_API, "sort="));

        // the filter panel: the first brand, then confirm; the price order stays
        activity.findViewById(R.id.choose_more_btn).performClick();
        settle(1500);
        // The panel is reached through the choose bar, and its brand grid must hold at least one
        // brand from the backend.
        VFilterPanel panel = (VFilterPanel) ((ChooseBarView) activity.findViewById(R.id.choose_bar)).getPannel();
        ViewGroup brands = panel.findViewById(R.id.brand_gridlayout);
        assertTrue(brands.getChildCount() > 0);
        brands.getChildAt(0).performClick();
        panel.findViewById(R.id.ok).performClick();
        settle(1500);
        String filtered = requestBody(backend, SORT_API, "brandSns=");
        assertNotNull(filtered);
        // The first brand's sn is bs1, and the price sort chosen earlier must ride along in the
        // same request.
        assertTrue(filtered, filtered.contains("brandSns=bs1"));
        assertTrue(filtered, filtered.contains("sort="));
    }

    @Test
    public void priceAfterSalesSortsFromLowToHighAgain() {
        ProductListActivity activity = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settle(2000);
        ChooseBarView bar = activity.findViewById(R.id.choose_bar);

        // price low to high, then sales, then price once more: low to high, as on the first tap
        activity.findViewById(R.id.choose_price_btn).performClick();
        activity.findViewById(R.id.choose_sales_btn).performClick();
        activity.findViewById(R.id.choose_price_btn).performClick();
        settle(1500);
        // The third tap comes after sales, so price starts over at ascending rather than flipping
        // the earlier ascending to descending.
        assertEquals("asc", bar.getCurSort().merchandise_jalsalia_price);
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainOnTheNextScroll() throws Exception {
        List<String> pages = new CopyOnWriteArrayList<>();
        // Each request's pageNum is recorded, or "" when there is none. The answer is three goods
        // out of a total of nine, so more pages remain.
        backend.handle(SORT_API, request -> {
            // The body is cloned before reading, so the recorded request keeps its body for later
            // readers.
            Matcher page = Pattern.compile("pageNum=(\\d+)").matcher(request.getBody().clone().readUtf8());
            pages.add(page.find() ? page.group(1) : "");
            // the next page fails once
            if (pages.indexOf("2") == pages.size() - 1) {
                return LocalBackend.json(200, "{\"code\":\"500\",\"msg\":\"\"}");
            }
            return LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"total\":\"9\","
                    + "\"list\":[{\"value\":\"g101\",\"type\":1},{\"value\":\"g102\",\"type\":1},{\"value\":\"g103\",\"type\":1}]}}");
        });
        ProductListActivity activity = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settle(2000);
        // On opening, the page asks for page 1 and then at once for page 2, which fails.
        assertEquals(Arrays.asList("1", "2"), pages);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Scrolling 3000 px down reaches the end of the list and triggers the next load, which
        // must ask for page 2 again, not page 3.
        list.scrollBy(0, 3000);
        settle(2000);
        assertTrue(pages.toString(), pages.size() > 2);
        assertEquals("the failed page is asked again", "2", pages.get(2));
    }

    @Test
    public void aGoodsIsSharedFromTheHotCarouselAndFromTheGrid() throws Exception {
        ProductListActivity activity = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settle(2000);

        // clickText presses the first 分享 in the carousel; the share intent must carry goods g101
        // and advert id a100.
        clickText(activity.findViewById(R.id.product_list_boom_viewpager), "分享");
        Intent share = nextStarted(GoodsShareActivity.class);
        assertNotNull(share);
        assertEquals("g101", share.getStringExtra(ShareConstans.INENT_PARAM_GOODS_ID));
        assertEquals("a100", share.getStringExtra(ShareConstans.INENT_ADID));

        // The grid's first 分享 shares the same goods.
        clickText(activity.findViewById(R.id.recyclerview), "分享");
        share = nextStarted(GoodsShareActivity.class);
        assertNotNull(share);
        assertEquals("g101", share.getStringExtra(ShareConstans.INENT_PARAM_GOODS_ID));
    }

    @Test
    public void theGoodsListReopensInTheStyleSwitchedTo() {
        ProductListActivity activity = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settle(2000);
        // The grid style shows no sizes line.
        assertFalse(texts(activity.findViewById(R.id.recyclerview)).contains("有货尺码：S M"));

        // the list style: a row per goods, with its sizes over its pictures
        activity.findViewById(R.id.grid_iv).performClick();
        settle(1500);
        assertTrue(texts(activity.findViewById(R.id.recyclerview)).contains("有货尺码：S M"));
        activity.finish();

        // A fresh launch must open in the style chosen last time.
        ProductListActivity again = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settle(2000);
        assertTrue(texts(again.findViewById(R.id.recyclerview)).contains("有货尺码：S M"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLimitedGoodsShowEachTimeSlotsGoods() throws Exception {
        // startMe passes advert 5301 and the title; 3000 ms lets both the time line and the slot's
        // goods load.
        LimitedGoodsActivity activity = launch(LimitedGoodsActivity.class, host -> LimitedGoodsActivity.startMe(host, "5301", "限时抢购"));
        settle(3000);

        // The time line is asked for with advert 5301, then the slot's advert a100 is asked for
        // through SORT_API.
        assertNotNull(requestBody(backend, "wpc-api.synerel.com/wdg/in_vogue/time_line/v2", "adId=5301"));
        assertNotNull(requestBody(backend, SORT_API, "adIds=a100"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("10:00", "20:00", "棉语 | 纯棉圆领T恤", "¥5.90")));
        // its flash sale: the quota, the share sold, the time left and the 秒杀价 with the regret price
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("限量100件", "35%", "秒杀价", "¥10")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_product_countdown).getVisibility());
        // the goods' picture shows through its light layer (g101.png, blue)
        View picture = activity.findViewById(R.id.product_image);
        assertTrue(holdsColour(drawn(picture), 0x3f8fb8));
        // its frame (orange) lies round the picture's edge; across the middle the picture shows, free of the frame
        Bitmap cell = drawn((View) picture.getParent());
        // The orange must span exactly the picture's box, given as inclusive last column and row,
        // hence the minus ones.
        assertArrayEquals(new int[] {picture.getLeft(), picture.getTop(), picture.getRight() - 1, picture.getBottom() - 1}, area(cell, 0xff8a00));
        // A one-pixel row across the picture's vertical middle, inset 4 px on each side, must show
        // the blue picture and no orange, so the frame is drawn only at the edge.
        Bitmap middle = Bitmap.createBitmap(cell, picture.getLeft() + 4, (picture.getTop() + picture.getBottom()) / 2, picture.getWidth() - 8, 1);
        assertTrue(holdsColour(middle, 0x3f8fb8) && !holdsColour(middle, 0xff8a00));
    }

    @Test
    public void aBrandFromThePageOfAllBrandsFilters() throws Exception {
        ProductListActivity activity = launch(ProductListActivity.class, host -> ProductListActivity.startMe(host, "a100"));
        settle(2000);
        activity.findViewById(R.id.choose_more_btn).performClick();
        settle(1500);
        VFilterPanel panel = (VFilterPanel) ((ChooseBarView) activity.findViewById(R.id.choose_bar)).getPannel();

        // more than six brands: the page of all brands, by initial (鹿野 first)
        panel.findViewById(R.id.more_brand).performClick();
        // The more_brand button starts FilterBrandActivity, which open builds from the started
        // intent.
        FilterBrandActivity page = open(FilterBrandActivity.class);
        settle(1500);
        // a letter's header starts where its brand rows do, off the screen's edge
        View letter = page.findViewById(R.id.tv_index);
        int[] header = new int[2];
        int[] row = new int[2];
        letter.getLocationOnScreen(header);
        page.findViewById(R.id.checkbox).getLocationOnScreen(row);
        // The header's left edge plus its left padding must equal the checkbox's left edge, so the
        // letter lines up with its rows.
        assertEquals(row[0], header[0] + letter.getPaddingLeft());
        clickText(page.getWindow().getDecorView(), "鹿野");
        page.findViewById(R.id.ok).performClick();
        // Confirming finishes the page and hands the choice back to the panel.
        assertTrue(page.isFinishing());

        panel.findViewById(R.id.ok).performClick();
        settle(1500);
        // Once the panel is confirmed, the sort request must carry the brand chosen on the page,
        // 鹿野, as bs5.
        assertNotNull(requestBody(backend, SORT_API, "brandSns=bs5"));
    }

    @Test
    public void aTop100GoodsIsShared() throws Exception {
        Top100Activity activity = launch(Top100Activity.class, host -> Top100Activity.startMe(host, "TOP100", "a100"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The TOP100 list loads asynchronously, so the test waits for its first row.
        settleUntil(() -> list.getChildCount() > 0);

        // The first row's share button must start sharing goods g101.
        list.getChildAt(0).findViewById(R.id.item_product_share_btn).performClick();
        Intent share = nextStarted(GoodsShareActivity.class);
        assertNotNull(share);
        assertEquals("g101", share.getStringExtra(ShareConstans.INENT_PARAM_GOODS_ID));
    }
}
