/*
 * Opens each page an advert leads to against the local backend and checks the texts, pictures,
 * requests and started activities that result. shown builds a page, lets it settle and returns
 * every text in its window. Some tests override a backend handler to send a shorter list or to
 * count loads. The last tests build cards, banners and list rows directly and give them new data,
 * checking that nothing of the old data survives and that page counts follow the new lists.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.drawn;
import static com.jalsalia.hhcws.BrowseTestSupport.holdsColour;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.HomeBannerAdapter;
import com.jalsalia.hhcws.home.adapter.HomeListAdapter;
import com.jalsalia.hhcws.home.adapter.LimitedGoodsBannerAdapter;
import com.jalsalia.hhcws.home.adapter.NewFlowBrandGoodsBannerAdapter;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.model.NewFlowBrandGoodsBanner;
import com.jalsalia.hhcws.home.ui.EdlpActivity;
import com.jalsalia.hhcws.home.ui.FlowBrandActivity;
import com.jalsalia.hhcws.home.ui.HomeInternalAdActivity;
import com.jalsalia.hhcws.home.ui.TodaySaleActivity;
import com.jalsalia.hhcws.home.widget.TodaySaleMainItemView;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.utils.RouterUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The pages adverts open: today's sale, everyday low price, an internal advert zone and the flow
 * brands, each with the stand-in's data; and how their cards, rows and banners take new data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static List<String> shown(Class<? extends Activity> page, Intent intent) {
        Activity activity = Robolectric.buildActivity(page, intent).setup().visible().get();
        // 2500 ms gives the page's requests time to be answered and drawn before its texts are
        // collected.
        settle(2500);
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void todaySaleShowsItsCategoriesAndGoods() {
        List<String> texts = shown(TodaySaleActivity.class, new Intent(RuntimeEnvironment.getApplication(), TodaySaleActivity.class));
        assertTrue(texts.toString(), texts.contains("精选"));
        assertTrue(texts.toString(), texts.contains("女装"));
        // The goods appear only after the page looks up the recommended ids, and the name is shown
        // with its brand before the bar.
        assertTrue("goods by the recommended ids: " + texts, texts.contains("棉语|纯棉圆领T恤"));
    }

    @Test
    public void todaySaleWithFewerThanThreeRecommendedGoodsStillListsThem() {
        // The recommend list is cut to the two ids g101 and g102, fewer than three, and the page
        // must still list those goods.
        backend.handle("api.shop.example/wdg/recommend/goods_list/v1", request -> LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"list\":[{\"type\":1,\"value\":\"g101\"},{\"type\":1,\"value\":\"g102\"}]}}"));
        List<String> texts = shown(TodaySaleActivity.class, new Intent(RuntimeEnvironment.getApplication(), TodaySaleActivity.class));
        assertTrue("goods by the recommended ids: " + texts, texts.contains("棉语|纯棉圆领T恤"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTodaySaleRowsCartButtonOpensTheSizeSheet() {
        // The add-to-cart sheet needs a logged-in user.
        TestUser.logIn();
        Activity activity = Robolectric.buildActivity(TodaySaleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodaySaleActivity.class)).setup().visible().get();
        settle(2500);
        // the top cards show their goods' pictures (g101.png, blue, first)
        View card = activity.findViewById(R.id.todaysale_main_card_img);
        // The card's picture loads asynchronously, so the test waits for the blue to be drawn
        // before asserting it.
        settleUntil(() -> holdsColour(drawn(card), 0x3f8fb8));
        assertTrue(holdsColour(drawn(card), 0x3f8fb8));
        // clickText finds the button by its text inside the bottom goods list and clicks it.
        clickText(activity.findViewById(R.id.item_recy_todaysale_goods_bottom_img), "加入进货单");
        settle(2500);

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet lists the goods' colour and both of its sizes from the backend.
        assertTrue(texts(sheet).containsAll(Arrays.asList("白色", "S", "M")));
        // The sheet opens in place, so the row's button must not have started the goods detail.
        assertNull("the goods detail", nextStarted(ProductDetailActivity.class));
        // with the chosen colour's picture
        settleUntil(() -> holdsColour(drawn(sheet.findViewById(R.id.product_logo)), 0x3f8fb8));
        assertTrue(holdsColour(drawn(sheet.findViewById(R.id.product_logo)), 0x3f8fb8));
    }

    @Test
    public void edlpShowsItsCategoriesAndGoods() {
        List<String> texts = shown(EdlpActivity.class, new Intent(RuntimeEnvironment.getApplication(), EdlpActivity.class));
        assertTrue(texts.toString(), texts.contains("女装"));
        assertTrue("goods by the recommended ids: " + texts, texts.contains("纯棉圆领T恤"));
    }

    @Test
    public void internalAdvertZoneShowsItsBrands() {
        // The page takes its title and zone id from these two extras, and the title must become
        // the activity's title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeInternalAdActivity.class)
                .putExtra("extra_title", "内购专区").putExtra("extra_zoneid", "3001");
        HomeInternalAdActivity activity = Robolectric.buildActivity(HomeInternalAdActivity.class, intent).setup().visible().get();
        settle(2500);
        assertEquals("内购专区", activity.getTitle().toString());
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("内购品牌E"));
    }

    @Test
    public void theFlowBrandsCountDownWithoutAskingForReloads() {
        String flow = "api.shop.example/wdg/ad/flow/v3";
        // loads counts every request to the flow advert API, so any reload would push it above
        // one.
        AtomicInteger loads = new AtomicInteger();
        // Each request is still answered with what standIn gives for that path.
        backend.handle(flow, request -> {
            loads.incrementAndGet();
            return LocalBackend.json(200, standIn(flow));
        });
        // an advert with page id 11 opens the page
        AdvertModel advert = new AdvertModel();
        advert.id = "5001";
        advert.adDesc = "品流专场";
        advert.adInfo = "pageId=11";
        // jump2Native routes the advert from a plain activity; nextStarted takes the intent it
        // started for FlowBrandActivity, and shown opens it.
        RouterUtils.jump2Native(Robolectric.setupActivity(Activity.class), advert);
        List<String> texts = shown(FlowBrandActivity.class, nextStarted(FlowBrandActivity.class));

        assertTrue(texts.toString(), texts.contains("品流品牌D"));
        // the sales end in 2033: a countdown of days before 后结束
        assertTrue(texts.toString(), texts.get(texts.indexOf("后结束") - 1).endsWith("天"));
        // The countdown must tick without asking for the data again, so exactly one request may
        // have been made.
        assertEquals("one load, no reloads", 1, loads.get());
    }

    @Test
    public void aTodaySaleCardTurnedToGoodsWithoutPricesKeepsNoEarlierPrice() {
        TodaySaleMainItemView card = new TodaySaleMainItemView(Robolectric.setupActivity(Activity.class));
        // The first goods carry a priceSummary with minJalsaliaPrice 89.00, which the card shows.
        card.setData(new Gson().fromJson("{\"goodName\":\"纯棉圆领T恤\",\"priceSummary\":{\"minJalsaliaPrice\":\"89.00\"}}", GoodsBean.class));
        assertTrue(texts(card).toString(), texts(card).contains("89.00"));
        // the card flips on to goods the server sent without a price summary
        card.setData(new Gson().fromJson("{\"goodName\":\"亚麻衬衫\"}", GoodsBean.class));
        // The second goods have no priceSummary at all, so setData must clear the old price rather
        // than leave it.
        assertFalse(texts(card).toString(), texts(card).contains("89.00"));
    }

    @Test
    public void bannersGivenNewListsShowTheNewPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Gson gson = new Gson();
        GoodsBean tee = gson.fromJson("{\"goodName\":\"纯棉圆领T恤\"}", GoodsBean.class);

        // Each banner becomes the content view in turn, replacing the previous one so that it gets
        // laid out.
        Banner<GoodsBean, LimitedGoodsBannerAdapter> limited = new Banner<>(activity);
        activity.setContentView(limited);
        LimitedGoodsBannerAdapter goods = new LimitedGoodsBannerAdapter(activity, Arrays.asList(gson.fromJson("{\"goodName\":\"亚麻衬衫\"}", GoodsBean.class)));
        limited.setAdapter(goods);
        // setData swaps the shirt list for the tee. The shown text only has to end with the new
        // name, since the page may put text before it.
        goods.setData(Arrays.asList(tee));
        settle(100);
        assertTrue(texts(limited).toString(), texts(limited).stream().anyMatch(t -> t.endsWith("纯棉圆领T恤")));

        // two pages of six goods, then one
        NewFlowBrandGoodsBanner page = new NewFlowBrandGoodsBanner();
        // nCopies fills one page with six references to the same goods.
        page.goodsList = Collections.nCopies(6, tee);
        Banner<NewFlowBrandGoodsBanner, NewFlowBrandGoodsBannerAdapter> flow = new Banner<>(activity);
        activity.setContentView(flow);
        // The adapter starts with two pages and advert id 5001 and is then given one page;
        // getRealCount must follow the new list and read 1, not 2.
        NewFlowBrandGoodsBannerAdapter pages = new NewFlowBrandGoodsBannerAdapter(activity, Arrays.asList(page, page), "5001");
        flow.setAdapter(pages);
        pages.setData(Collections.singletonList(page));
        settle(100);
        assertEquals(1, flow.getRealCount());

        // three adverts, then one
        Banner<AdvertModel, HomeBannerAdapter> home = new Banner<>(activity);
        activity.setContentView(home);
        // Three empty adverts, then one: the real count must drop from 3 to 1.
        HomeBannerAdapter adverts = new HomeBannerAdapter(activity, Arrays.asList(new AdvertModel(), new AdvertModel(), new AdvertModel()));
        home.setAdapter(adverts);
        adverts.setData(Collections.singletonList(new AdvertModel()));
        settle(100);
        assertEquals(1, home.getRealCount());
    }

    @Test
    public void aPreSaleRowReboundToABrandNotYetOpenOpensNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<HotSellModel> rows = new ArrayList<>();
        for (String brand : Arrays.asList("{\"canSeeGoods\":1,\"brandInfo\":{\"brandId\":\"101\"}}",
                "{\"canSeeGoods\":0,\"brandInfo\":{\"brandId\":\"102\"}}")) {
            HotSellModel row = new HotSellModel();
            // Both rows use the TYPE_ITEM_NEW layout, so one holder can be bound to either.
            row.type = HotSellModel.TYPE_ITEM_NEW;
            // Brand 101 has canSeeGoods 1 and brand 102 has 0.
            row.setData(new Gson().fromJson(brand, BrandItem.class));
            rows.add(row);
        }
        HomeListAdapter adapter = new HomeListAdapter(activity, rows, 1);
        // The FrameLayout serves only as a parent to inflate the holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), HotSellModel.TYPE_ITEM_NEW);
        // Binding position 0 and then position 1 to one holder mimics recycling. The click must
        // then act for brand 102, whose goods can't be seen yet, and start no product list.
        adapter.onBindViewHolder(holder, 0);
        // the row is reused for a brand whose goods can't be seen before the sale
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertNull(nextStarted(ProductListActivity.class));
    }
}
