package com.jalsalia.hhcws.ranking;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.ranking.activity.RankingHomeActivity;
import com.jalsalia.hhcws.session.TestUser;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;

/**
 * The ranking lists: one ranking with its goods and the other rankings of its kind, its poster
 * for a shop owner, and the ranking home with the recommended rankings page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aRankingShowsItsGoodsAndTheOtherRankings() throws Exception {
        RankingActivity activity = launch(RankingActivity.class, host -> RankingActivity.startMe(host, "topId_1_1"));
        settle(2000);

        RecordedRequest goods = request(backend, "wpc-api.synerel.com/wdg/goods/top/detail/v1");
        assertNotNull(goods);
        assertTrue(goods.getBody().readUtf8().contains("topId=topId_1_1"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("T恤热销榜"));
        assertTrue(texts.toString(), texts.contains("棉语 纯棉圆领T恤"));
        // the other rankings of its kind, in rows of three, each by its name
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("衬衫", "卫衣", "牛仔裤")));
        assertEquals(View.VISIBLE, activity.findViewById(com.jalsalia.hhcws.R.id.ranking_scrollview).getVisibility());
    }

    @Test
    public void theRankingHomeListsTheRecommendedRankings() throws Exception {
        RankingHomeActivity activity = launch(RankingHomeActivity.class, RankingHomeActivity::startMe);
        settle(2000);

        assertNotNull(request(backend, "wpc-api.synerel.com/wdg/goods/top/list/v1"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("精选推荐热销榜"));
        assertTrue(texts.toString(), texts.contains("T恤热销榜"));
    }

    @Test
    public void aShopOwnerMakesAPosterOfTheRanking() throws Exception {
        TestUser.logIn();
        RankingActivity activity = launch(RankingActivity.class, host -> RankingActivity.startMe(host, "topId_1_1"));
        settle(2000);

        clickText(activity.getWindow().getDecorView(), "生成海报");
        settle(1500);
        String body = request(backend, "api.shop.example/wdg/share/v1").getBody().readUtf8();
        assertTrue(body, body.contains("topId=topId_1_1"));
        List<String> poster = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(poster.toString(), poster.contains("测试用户") && poster.contains("T恤热销榜"));
    }
}
