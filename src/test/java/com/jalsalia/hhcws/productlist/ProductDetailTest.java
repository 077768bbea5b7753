/*
 * Drives the goods detail screen for goods g101 under Robolectric and checks the requests it sends
 * to the backend rule and what it shows. Each test first launches the activity through its
 * startMe. It then lets pending work run with settle so the answers arrive and are bound. Finally
 * it reads the view tree's texts, drawn pixels or the next started intent. The pages that the
 * detail leads to are checked only after that intent has been read or the started activity opened.
 */
package com.jalsalia.hhcws.productlist;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.drawn;
import static com.jalsalia.hhcws.BrowseTestSupport.holdsColour;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.open;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BrowseTestSupport.requestBody;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.NewGiftActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ViewSizeTableActivity;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendRule;

/**
 * A goods' detail page: its name, price and the sizes to choose from, its size table, the goods
 * recommended beside it, and its upgrade row to the newcomer gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own backend and sees
     * only its own recorded requests.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDetailShowsTheGoodsAndItsSizes() throws Exception {
        // The lambda gives launch the way to start the screen: startMe with goods id g101.
        ProductDetailActivity activity = launch(ProductDetailActivity.class, host -> ProductDetailActivity.startMe(host, "g101"));
        // Without this wait, the texts could be read before the detail answer is bound.
        settle(2500);

        RecordedRequest detail = request(backend, "api.shop.example/wdg/brand/good/info/v2");
        assertNotNull(detail);
        // The goods id travels in the request body, not in the path.
        assertTrue(detail.getBody().readUtf8().contains("g101"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        // The whole text list is the failure message. The check searches the joined string, so the
        // name may sit inside a longer label.
        assertTrue(texts.toString(), texts.toString().contains("纯棉圆领T恤"));
        // List.contains needs S, M and L each as a label of its own.
        assertTrue(texts.toString(), texts.contains("S") && texts.contains("M") && texts.contains("L"));
        // A sold-out size is still shown, but its view is disabled.
        assertFalse("L is sold out", withText(activity.getWindow().getDecorView(), "L").isEnabled());
        // the gallery shows its first picture (g101.png, blue) and counts its pictures from 1 to 4
        ViewPager gallery = activity.findViewById(R.id.detail_image_scroll_viewpager);
        // drawn renders the pager to a bitmap. Real pixels exist only under the NATIVE graphics
        // mode set on this test.
        assertTrue(holdsColour(drawn(gallery), 0x3f8fb8));
        TextView counter = activity.findViewById(R.id.detail_image_scroll_indicator);
        // The counter reads position plus one over the count. setCurrentItem(3) is the fourth of
        // four pictures, so it reads 4/4 with no settle in between.
        assertEquals("1/4", counter.getText().toString());
        gallery.setCurrentItem(3);
        assertEquals("4/4", counter.getText().toString());
    }

    @Test
    public void theSizeTableOpensFromTheDetail() throws Exception {
        ProductDetailActivity activity = launch(ProductDetailActivity.class, host -> ProductDetailActivity.startMe(host, "g101"));
        settle(2500);

        // The click only records a started intent. The test builds the size table from that intent
        // itself.
        activity.findViewById(R.id.detail_view_size_tv).performClick();
        Intent intent = nextStarted(ViewSizeTableActivity.class);
        ViewSizeTableActivity table = Robolectric.buildActivity(ViewSizeTableActivity.class, intent).setup().visible().get();
        settle(1500);
        // The table's own request is sent only after the table has been set up and made visible,
        // so it is checked after settle.
        assertNotNull(request(backend, "api.shop.example/xpf/good/sizeTableHtml/v2"));
        List<String> texts = texts(table.getWindow().getDecorView());
        // The header and a value from the table must both appear as separate texts.
        assertTrue(texts.toString(), texts.contains("胸围(cm)") && texts.contains("104"));
    }

    @Test
    public void theNearbyRecommendationsOpenTheirGoods() throws Exception {
        ProductDetailActivity activity = launch(ProductDetailActivity.class, host -> ProductDetailActivity.startMe(host, "g101"));
        settle(2500);

        // requestBody gives the body of a request to that path that contains the given part, or
        // null if there is none.
        assertNotNull(requestBody(backend, "api.shop.example/wdg/goods/nearby_recommend/v2", "goodsId=g101"));
        View nearby = activity.findViewById(R.id.detail_recommand_view);
        List<String> texts = texts(nearby);
        // The block must be visible and hold the recommended goods' name.
        assertTrue(texts.toString(), nearby.getVisibility() == View.VISIBLE && texts.contains("休闲连帽卫衣"));
        clickText(nearby, "休闲连帽卫衣");
        Intent next = nextStarted(ProductDetailActivity.class);
        assertNotNull(next);
        // Opening a recommendation starts another detail page whose goods id is in the extra_gid
        // extra. g107 is the id the backend gives for that goods.
        assertEquals("g107", next.getStringExtra("extra_gid"));
    }

    @Test
    public void theUpgradeRowOpensTheNewcomerGifts() throws Exception {
        ProductDetailActivity activity = launch(ProductDetailActivity.class, host -> ProductDetailActivity.startMe(host, "g101"));
        settle(2500);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_upgrade_layout).getVisibility());
        activity.findViewById(R.id.detail_upgrade_layout).performClick();
        // open gives the gift activity that the click started. Its price is read after that
        // activity's own load.
        NewGiftActivity gifts = open(NewGiftActivity.class);
        settle(1500);
        assertTrue(texts(gifts.getWindow().getDecorView()).contains("¥9.9"));
    }
}
