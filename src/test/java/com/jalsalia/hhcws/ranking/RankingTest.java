/*
 * Checks the ranking page, the ranking home and their sharing against the backend rule. Tests
 * launch through startMe and wait with settle or settleUntil. They then read texts, drawn bitmaps,
 * the latest dialog or the request handed to WeChat through sentToWeChat. Sharing tests log a user
 * in and install WeChat before launch. One test holds back the store switch answer with a latch to
 * control when it arrives relative to the goods.
 */
package com.jalsalia.hhcws.ranking;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.area;
import static com.jalsalia.hhcws.BrowseTestSupport.drawn;
import static com.jalsalia.hhcws.BrowseTestSupport.forgetFileProviderRoots;
import static com.jalsalia.hhcws.BrowseTestSupport.holdsColour;
import static com.jalsalia.hhcws.BrowseTestSupport.installWeChat;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BrowseTestSupport.sentToWeChat;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.ranking.activity.RankingHomeActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;
import standin.LocalBackend;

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
        // topId_1_1 is the ranking id that the backend answers for.
        RankingActivity activity = launch(RankingActivity.class, host -> RankingActivity.startMe(host, "topId_1_1"));
        settle(2000);

        RecordedRequest goods = request(backend, "wpc-api.synerel.com/wdg/goods/top/detail/v1");
        assertNotNull(goods);
        // The ranking id travels in the body as topId.
        assertTrue(goods.getBody().readUtf8().contains("topId=topId_1_1"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("T恤热销榜"));
        // The brand and goods name are shown as one text joined by a space.
        assertTrue(texts.toString(), texts.contains("棉语 纯棉圆领T恤"));
        // the other rankings of its kind, in rows of three, each by its name
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("衬衫", "卫衣", "牛仔裤")));
        assertEquals(View.VISIBLE, activity.findViewById(com.jalsalia.hhcws.R.id.ranking_scrollview).getVisibility());
    }

    @Test
    @Config(qualifiers = "h800dp") // 上榜好物's goods cards and the first recommended ranking on one screen
    public void theRankingHomeListsTheRecommendedRankings() throws Exception {
        RankingHomeActivity activity = launch(RankingHomeActivity.class, RankingHomeActivity::startMe);
        settle(2000);

        // The home asks the list path for its recommended rankings.
        assertNotNull(request(backend, "wpc-api.synerel.com/wdg/goods/top/list/v1"));
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("精选推荐热销榜"));
        assertTrue(texts.toString(), texts.contains("T恤热销榜"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShopOwnerMakesAPosterOfTheRanking() throws Exception {
        // The share features are checked for a logged-in shop owner.
        TestUser.logIn();
        RankingActivity activity = launch(RankingActivity.class, host -> RankingActivity.startMe(host, "topId_1_1"));
        settle(2000);

        clickText(activity.getWindow().getDecorView(), "生成海报");
        settle(1500);
        // The poster's share request carries the ranking id.
        String body = request(backend, "api.shop.example/wdg/share/v1").getBody().readUtf8();
        assertTrue(body, body.contains("topId=topId_1_1"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> poster = texts(dialog);
        // The poster shows the user's name and the ranking's name.
        assertTrue(poster.toString(), poster.contains("测试用户") && poster.contains("T恤热销榜"));
        // the goods' pictures (g101.png blue, g102.png orange, g103.png purple)
        settleUntil(() -> holdsColour(drawn(dialog), 0x7a5cc8));
        for (int colour : new int[] {0x3f8fb8, 0xe09a2e, 0x7a5cc8}) {
            assertTrue(Integer.toHexString(colour), holdsColour(drawn(dialog), colour));
        }
        // the mini program code, decoded from the answer's Base64 picture
        assertNotNull(((ImageView) dialog.findViewById(R.id.dialog_ranking_share_info_qrcode)).getDrawable());
    }

    /** A ranking opened by a logged-in user on a device with WeChat. */
    private static RankingActivity openedToShare() {
        // The user, WeChat and the file provider roots are set up before launch.
        TestUser.logIn();
        installWeChat();
        forgetFileProviderRoots();
        RankingActivity activity = launch(RankingActivity.class, host -> RankingActivity.startMe(host, "topId_1_1"));
        settle(2000);
        return activity;
    }

    @Test
    public void theRankingPosterGoesToAWeChatFriend() throws Exception {
        RankingActivity activity = openedToShare();
        clickText(activity.getWindow().getDecorView(), "生成海报");
        settle(1500);

        // 微信好友 is in the poster dialog opened just above.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        settle(500);
        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        // A friend share uses the session scene and sends the poster as an image.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }

    @Test
    public void theRankingGoesToWeChatAsAMiniProgramCard() throws Exception {
        RankingActivity activity = openedToShare();
        clickText(activity.getWindow().getDecorView(), "分享小程序");
        // 分享小程序 opens a dialog, and its 小程序卡片 entry sends the card.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小程序卡片");
        settle(3000);

        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        assertTrue(req.message.mediaObject instanceof WXMiniProgramObject);
        // The card must carry a thumbnail picture.
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void theTopThreeOfARankingCarryTheirBadges() throws Exception {
        RankingActivity activity = launch(RankingActivity.class, host -> RankingActivity.startMe(host, "topId_1_1"));
        settle(2000);

        RecyclerView list = activity.findViewById(R.id.ranking_list);
        // The badges are ordered by rank: index rank - 1.
        int[] badges = {R.mipmap.icon_ranking_goods_1, R.mipmap.icon_ranking_goods_2, R.mipmap.icon_ranking_goods_3};
        for (int rank = 1; rank <= 3; rank++) {
            // Rank 1 is adapter position 0.
            View row = list.findViewHolderForAdapterPosition(rank - 1).itemView;
            assertEquals(String.valueOf(rank), texts(row.findViewById(R.id.item_goods_ranking_text_ranking)).get(0));
            ImageView badge = row.findViewById(R.id.item_goods_ranking_icon_ranking);
            // getCreatedFromResId tells which resource the badge's drawable was made from.
            assertEquals("badge of rank " + rank, badges[rank - 1], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aShopOwnerCanShareTheRankingHomeWhenTheMiniShopAnswersAfterTheGoods() throws Exception {
        TestUser.logIn();
        String storeSwitch = "api.shop.example/wdg/mini/store/switch/v2";
        CountDownLatch goodsShown = new CountDownLatch(1);
        // The store switch answer waits until the goods are on screen, at most 10 seconds, and
        // then answers anyway.
        backend.handle(storeSwitch, request -> {
            try {
                goodsShown.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the answer still goes out.
                Thread.currentThread().interrupt();
            }
            // The answer is the one standIn gives for this path.
            return LocalBackend.json(200, standIn(storeSwitch));
        });
        RankingHomeActivity activity = launch(RankingHomeActivity.class, RankingHomeActivity::startMe);
        View screen = activity.getWindow().getDecorView();
        // The goods appear while the store switch is still unanswered.
        settleUntil(() -> texts(screen).contains("上榜好物"));
        assertTrue(texts(screen).toString(), texts(screen).contains("上榜好物"));

        // Releasing the latch lets the store switch answer arrive after the goods.
        goodsShown.countDown();
        // The share buttons appear only once that late answer has been handled.
        settleUntil(() -> texts(screen).contains("生成海报"));
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("分享小程序", "生成海报")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void theRankingHomeGoesToWeChatAsA5To4CardOfItsGoods() throws Exception {
        TestUser.logIn();
        installWeChat();
        forgetFileProviderRoots();
        RankingHomeActivity activity = launch(RankingHomeActivity.class, RankingHomeActivity::startMe);
        View screen = activity.getWindow().getDecorView();
        settleUntil(() -> texts(screen).contains("分享小程序"));
        clickText(screen, "分享小程序");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小程序卡片");
        settle(3000);

        byte[] thumb = sentToWeChat().message.thumbData;
        Bitmap card = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // The width and height must be 5:4 within 10. A 500 by 400 card gives 2000 against 2000.
        assertEquals(4.0 * card.getWidth(), 5.0 * card.getHeight(), 10);
        // the goods' pictures (g101.png blue, g102.png orange, g103.png purple) inside the card, off its edges
        for (int colour : new int[] {0x3f8fb8, 0xe09a2e, 0x7a5cc8}) {
            // Each colour's box must be non-empty and lie inside the card, touching none of its
            // four edges.
            int[] box = area(card, colour);
            assertTrue(Integer.toHexString(colour) + Arrays.toString(box), box[0] > 0 && box[1] > 0 && box[0] < box[2]
                    && box[2] < card.getWidth() - 1 && box[3] < card.getHeight() - 1);
        }
    }
}
