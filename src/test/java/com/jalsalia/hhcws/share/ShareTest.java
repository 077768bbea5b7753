/*
 * Opens the brand and goods share pages, and the pages with a share button in their title bar,
 * through Robolectric, then checks what reaches WeChat through its SDK (sentToWeChat) or what goes
 * to the system chooser (nextChooser). openBrandShare starts its page through BrandShareSupport's
 * request. openGoodsShare posts the goods as a sticky event and then calls startMe. tab,
 * shareLink, miniCardFrom and chooserFrom act on the tab that is shown. Picture tests draw
 * natively at xhdpi and judge cards and posters by the colours of the goods pictures or by the
 * decoded QR code. settle(ms) moves the clock on so downloads and server answers arrive before the
 * next step.
 */
package com.jalsalia.hhcws.share;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.installWeChat;
import static com.jalsalia.hhcws.BrowseTestSupport.sentToWeChat;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static com.jalsalia.hhcws.BuyTestSupport.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.BrowseTestSupport;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.ui.NewFlowBrandActivity;
import com.jalsalia.hhcws.productlist.activity.CouponCenterActivity;
import com.jalsalia.hhcws.productlist.activity.HotGoodsActivity;
import com.jalsalia.hhcws.productlist.activity.LimitedGoodsActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.Top100Activity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.share.activity.BrandShareActivity;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.activity.ShareAddPriceActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * Sharing a brand and a goods: as a link (normal and shop modes) and as a mini program card, each
 * reaching WeChat through the share SDK with the share info the server gave. The pages adverts
 * open share the same way from their title bar: TOP100, HOT好物, a time slot of 限时抢购 and a
 * coupon of 领券中心 as a mini program card, 今日专场 as a link (分享专场) or a poster (分享海报).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    // the tab order of a member below level 2: normal, shop, mini program
    private static final int SHOP = 1;
    /**
     * Tab indexes also index the pages in fragment_content, as the template test shows when it
     * takes getChildAt(SHOP) as the shop page.
     */
    private static final int MINI = 2;

    /**
     * Answers the share-info requests; backend.handle replaces one address's answer for a single
     * test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void loggedInWithWeChat() {
        // Every test shares as a logged-in user whose device has WeChat installed, so the SDK
        // takes the share instead of refusing it.
        TestUser.logIn();
        installWeChat();
        BrowseTestSupport.forgetFileProviderRoots();
    }

    /** The share page openBrandShare() opened last, to leave it. */
    private ActivityController<BrandShareActivity> brandShare;

    /**
     * A bare activity hosts the request because getBrandImageInfo needs a context to start the
     * share page.
     */
    private BrandShareActivity openBrandShare() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrandInfo brand = new BrandInfo();
        brand.adId = "a100";
        brand.brandName = "棉语";
        // Asks for the brand's share info with the "share" action; the share page is only started
        // once that answer arrives, hence the settle and the assert on nextStarted.
        BrandShareSupport.getInstance().getBrandImageInfo(host, null, brand, "share", null, null, 0, "wdg_share_brand_list");
        settle(1500);
        Intent intent = nextStarted(BrandShareActivity.class);
        assertNotNull(intent);
        // The controller is kept in brandShare so the leaving test can drive the page's lifecycle
        // down to destroy.
        brandShare = Robolectric.buildActivity(BrandShareActivity.class, intent).setup().visible();
        settle(1500);
        return brandShare.get();
    }

    private GoodsShareActivity openGoodsShare() {
        return openGoodsShare(null);
    }

    /** As openGoodsShare(), the goods with the given sizes (JSON) where not null. */
    private GoodsShareActivity openGoodsShare(String sizes) {
        GoodsBean goods = new GoodsBean();
        goods.setGoodId("g101");
        goods.setAdId("a100");
        goods.setGoodName("纯棉圆领T恤");
        goods.setJalsaliaPrice("59");
        goods.setMarketPrice("199");
        // One picture URL, whose download is the blue picture that later tests look for in cards
        // and posters.
        goods.setGoodBigImage(new ArrayList<>(Arrays.asList("https://img.shop.example/goods/g101.png")));
        // as the goods detail gives it (the bean has no public constructor)
        goods.setPriceSummary(new com.google.gson.Gson().fromJson(
                "{minJalsaliaPrice:'59',maxJalsaliaPrice:'59',minMarketPrice:'199',maxMarketPrice:'199'}",
                GoodsBean.PriceSummaryBean.class));
        if (sizes != null) {
            // Sizes are parsed from the given JSON, so a test can drop a field such as buyMinNum.
            goods.setSizes(Arrays.asList(new com.google.gson.Gson().fromJson(sizes, GoodsBean.SizesBean[].class)));
        }
        ShareIntentEvent event = new ShareIntentEvent();
        event.goodsBean = goods;
        // Posted sticky so the share page still receives the bean when it subscribes after
        // starting; a plain post would be dropped before then.
        EventBus.getDefault().postSticky(event);
        // launch runs startMe from a host and builds the activity that the call started.
        GoodsShareActivity activity = BrowseTestSupport.launch(GoodsShareActivity.class,
                host -> GoodsShareActivity.startMe(host, "a100", "g101", "wdg_share_goods_detail"));
        settle(1500);
        return activity;
    }

    /** The share page as the goods detail of g101 (four pictures, a flash sale) opens it. */
    private static GoodsShareActivity openGoodsShareFromTheDetail() {
        ProductDetailActivity detail = BrowseTestSupport.launch(ProductDetailActivity.class,
                host -> ProductDetailActivity.startMe(host, "g101"));
        settle(2500);
        // The detail's share button starts the share page with the detail's own goods, so the
        // pictures and the flash sale come from the detail answer.
        detail.findViewById(R.id.detail_share_layout).performClick();
        GoodsShareActivity activity = BrowseTestSupport.open(GoodsShareActivity.class);
        settle(1500);
        return activity;
    }

    private static void tab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        settle(1500);
    }

    /** Taps the link button of the tab shown. */
    private static void shareLink(Activity activity) {
        ViewGroup content = activity.findViewById(R.id.fragment_content);
        // fragment_content holds one page for each tab opened; scanning from the last child finds
        // the visible one, such as the mini page after tab(MINI). When no page is visible nothing
        // is clicked and the caller's asserts fail.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
                content.getChildAt(i).findViewById(R.id.share_link_button).performClick();
                return;
            }
        }
    }

    /** The mini program card sent to WeChat, with its picture. */
    private static WXMiniProgramObject cardSent() {
        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        // A card must carry a picture; the cast below throws ClassCastException if a link was sent
        // instead.
        assertTrue(req.message.thumbData != null && req.message.thumbData.length > 0);
        return (WXMiniProgramObject) req.message.mediaObject;
    }

    /** The card's picture as WeChat shows it: 5:4, holding each of the given colours. */
    private static void assertCardPicture(SendMessageToWX.Req req, int... colours) {
        Bitmap picture = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // Checks 4w = 5h within a fifth of the width; for a 500 by 400 picture that is 2000
        // against 2000, with 100 allowed either way.
        assertEquals(4.0 * picture.getWidth(), 5.0 * picture.getHeight(), picture.getWidth() / 5.0);
        for (int colour : colours) {
            // The hex of a missing colour becomes the failure message.
            assertTrue(Integer.toHexString(colour), BrowseTestSupport.holdsColour(picture, colour));
        }
    }

    /** Picks 微信好友 in the SDK's chooser. */
    private static void toAFriend() {
        // Item 0 of the SDK's chooser dialog is the friend chat; settling lets the message be
        // sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle(1000);
    }

    @Test
    public void aBrandLinkGoesToWeChat() {
        BrandShareActivity activity = openBrandShare();
        shareLink(activity);
        toAFriend();

        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        // The title joins the brand name with the lowest price of its goods, 59.
        assertEquals("棉语专场 低至59元", req.message.title);
        assertEquals("https://h5.shop.example/s/brand/a100", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void aBrandMiniProgramCardGoesToWeChat() {
        BrandShareActivity activity = openBrandShare();
        SendMessageToWX.Req req = miniCardFrom(activity);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertTrue(card.path, card.path.startsWith("pages/brand/index"));
        assertEquals("https://h5.shop.example/mini/brand/a100", card.webpageUrl);
        // WXSceneSession means the card goes to a chat, since a mini program card is sent without
        // the chooser.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // its first two goods' pictures side by side (g101.png blue, g102.png orange)
        assertCardPicture(req, 0x3f8fb8, 0xe09a2e);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void leavingBeforeTheMiniCardIsTakenSendsNothing() throws Exception {
        BrandShareActivity activity = openBrandShare();
        tab(activity, MINI);
        shareLink(activity);
        // the card's pictures load with the clock held, so it is still to be taken 500 ms on
        ViewGroup content = activity.findViewById(R.id.fragment_content);
        // the mini tab's page, added last
        ImageView second = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.layout_share_template_image2);
        // Waits up to 100 rounds of 50 ms of real time, idling the main looper each round, for the
        // second template picture to be drawn; the download runs off the main thread.
        for (int i = 0; i < 100 && second.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Finishes and destroys the page while the card is still pending, then lets a second pass;
        // a null send shows that the destroyed page dropped it.
        activity.finish();
        brandShare.pause().stop().destroy();
        settle(1000);
        assertNull(sentToWeChat());
    }

    @Test
    public void aGoodsShopLinkGoesToWeChat() {
        GoodsShareActivity activity = openGoodsShare();
        tab(activity, SHOP);
        shareLink(activity);
        toAFriend();

        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        // The shop link's title is the goods name with its price.
        assertEquals("纯棉圆领T恤 59元", req.message.title);
        assertEquals("https://h5.shop.example/s/goods/g101", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void aGoodsWithNoBuyMinimumGetsItsShopPoster() throws Exception {
        // its size carries no buyMinNum
        GoodsShareActivity activity = openGoodsShare("[{sizeId:'s1',sizeName:'M'}]");
        tab(activity, SHOP);
        // The poster is still made without a buy minimum, and its QR code decodes to the shop link
        // of the goods.
        Bitmap poster = BrowseTestSupport.sharedPicture(chooserFrom(activity, R.id.share_normal_button));
        assertEquals("https://h5.shop.example/s/goods/g101", BrowseTestSupport.qrCodeIn(poster));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void aGoodsMiniProgramCardGoesToWeChat() {
        GoodsShareActivity activity = openGoodsShare();
        SendMessageToWX.Req req = miniCardFrom(activity);
        // A goods card's title is the goods name alone, without the price.
        assertEquals("纯棉圆领T恤", req.message.title);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("https://h5.shop.example/mini/goods/g101", card.webpageUrl);
        assertCardPicture(req, 0x3f8fb8);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void aFlashSaleGoodsMiniProgramCardGoesToWeChat() {
        GoodsShareActivity activity = openGoodsShareFromTheDetail();
        SendMessageToWX.Req req = miniCardFrom(activity);
        assertEquals("https://h5.shop.example/mini/goods/g101", ((WXMiniProgramObject) req.message.mediaObject).webpageUrl);
        // Only blue is checked, because the card's picture is the goods' first picture.
        assertCardPicture(req, 0x3f8fb8);
    }

    /** Taps the 小程序 tab's link button; what reaches WeChat. */
    private static SendMessageToWX.Req miniCardFrom(Activity activity) {
        tab(activity, MINI);
        shareLink(activity);
        // A longer settle than other shares, because the card's picture is made from downloaded
        // pictures before sending.
        settle(3000);
        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        return req;
    }

    /** Taps the tab's poster button (its storage granted); the system chooser it opens. */
    private static Intent chooserFrom(Activity activity, int button) {
        // Grants storage on older API levels and media images on newer ones, so saving the poster
        // is not stopped by a permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES);
        ViewGroup content = activity.findViewById(R.id.fragment_content);
        // The first view with that id inside the tab pages is clicked.
        content.findViewById(button).performClick();
        settle(1500);
        // The chooser intent the poster button started; without one the test fails here.
        Intent chooser = BrowseTestSupport.nextChooser();
        assertNotNull(chooser);
        return chooser;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGoodsPosterGoesToTheSystemShare() throws Exception {
        GoodsShareActivity activity = openGoodsShare();
        // the normal tab opens first: its poster, rendered from the goods, is shared as a picture
        Intent chooser = chooserFrom(activity, R.id.shareconfig_confirm_button);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // the poster shows the goods' picture (g101.png, blue)
        assertTrue(BrowseTestSupport.holdsColour(BrowseTestSupport.sharedPicture(chooser), 0x3f8fb8));
        // The share page finishes once it has handed the poster to the system share.
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void theSeveralPicturesTemplateSendsTheDetailCardFirst() throws Exception {
        GoodsShareActivity activity = openGoodsShare();
        // Selecting this template makes the poster button share several pictures; the 4 s settle
        // lets each one download and draw.
        clickText(activity.getWindow().getDecorView(), "多张单图");
        settle(4000);
        Intent chooser = chooserFrom(activity, R.id.shareconfig_confirm_button);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Several pictures go out as one ACTION_SEND_MULTIPLE with their URIs in EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> pictures = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // the first is the detail card, with the goods' picture (g101.png, blue)
        assertTrue(BrowseTestSupport.holdsColour(BrowseTestSupport.picture(pictures.get(0)), 0x3f8fb8));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void aBrandShopPosterCarriesTheShopLinksQrCode() throws Exception {
        BrandShareActivity activity = openBrandShare();
        tab(activity, SHOP);
        ViewGroup content = activity.findViewById(R.id.fragment_content);
        // the picture picker shows each goods' thumbnail side by side (g101.png, blue, first)
        RecyclerView picker = content.findViewById(R.id.brand_image_recyclerview);
        // Three thumbnails, with the second to the right of the first, show a horizontal list.
        assertEquals(3, picker.getChildCount());
        assertTrue(picker.getChildAt(1).getLeft() > picker.getChildAt(0).getLeft());
        assertTrue(BrowseTestSupport.holdsColour(BrowseTestSupport.drawn(picker.getChildAt(0)), 0x3f8fb8));

        Intent chooser = chooserFrom(activity, R.id.share_normal_button);
        assertEquals("https://h5.shop.example/s/brand/a100", BrowseTestSupport.qrCodeIn(BrowseTestSupport.sharedPicture(chooser)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void theShopTemplatesPostersAreCardsOfTheDetailsPictures() throws Exception {
        GoodsShareActivity activity = openGoodsShareFromTheDetail();
        tab(activity, SHOP);
        // Each shop template is selected, settled and shared in turn, and its poster must carry
        // the shop link's QR code.
        for (String template : new String[] {"突出价格多图", "大牌多图", "简约单图"}) {
            clickText(activity.findViewById(R.id.fragment_content), template);
            settle(4000);
            Bitmap poster = BrowseTestSupport.sharedPicture(chooserFrom(activity, R.id.share_normal_button));
            assertEquals(template, "https://h5.shop.example/s/goods/g101", BrowseTestSupport.qrCodeIn(poster));
            if (template.equals("简约单图")) {
                // one picture (g101.png, blue) across the card
                int[] picture = BrowseTestSupport.area(poster, 0x3f8fb8);
                assertTrue(template, picture[2] - picture[0] > poster.getWidth() / 2);
            } else {
                // a grid: the fourth picture (g101_4.png, olive) beside the third (g101_3.png, red)
                int[] third = BrowseTestSupport.area(poster, 0xc8524a);
                int[] fourth = BrowseTestSupport.area(poster, 0x8a8f3a);
                // An equal top and a left edge past the third's right edge put the fourth picture
                // beside the third in one grid row.
                assertEquals(template, third[1], fourth[1]);
                assertTrue(template, fourth[0] > third[2]);
            }
        }
        // the page dots sit under the preview, off the poster's last line (简约单图's 结束时间)
        ViewGroup shop = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment_content)).getChildAt(SHOP);
        View preview = shop.findViewById(R.id.preview_img_vp);
        int[] previewAt = new int[2];
        int[] dots = new int[2];
        preview.getLocationOnScreen(previewAt);
        shop.findViewById(R.id.goods_share_indicator).getLocationOnScreen(dots);
        // getLocationOnScreen gives x then y, so the dots' top must be at or below the preview's
        // bottom edge.
        assertTrue(dots[1] >= previewAt[1] + preview.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void aGoodsShopPosterWithoutACodePictureStillGoesOutWithItsLink() throws Exception {
        String shareInfo = "api.shop.example/wdg/share/goods/v4";
        // The share-info answer normally served for that address is reused, with its code picture
        // field emptied.
        backend.handle(shareInfo, request -> LocalBackend.json(200,
                standIn(shareInfo).replace("\"shareCodeImage\":\"https://h5.shop.example/s/goods/g101\"", "\"shareCodeImage\":\"\"")));
        GoodsShareActivity activity = openGoodsShare();
        tab(activity, SHOP);

        Intent send = chooserFrom(activity, R.id.share_normal_button).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Without a code picture, the share text still ends with the buy prompt followed by the
        // shop link.
        assertTrue(text, text.endsWith("抢购入口：\nhttps://h5.shop.example/s/goods/g101"));
    }

    @Test
    public void aBrandShopLinkGoesToWeChat() throws Exception {
        // Unlike the goods shop link above, the brand's link comes from a second share-info
        // request sent when the shop tab opens.
        BrandShareActivity activity = openBrandShare();
        tab(activity, SHOP);
        // the shop tab asks for the share info of the shop mode
        assertNotNull(BrowseTestSupport.requestBody(backend, "api.shop.example/wdg/share/brand/v3", "shareMode=2"));
        shareLink(activity);
        toAFriend();

        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        // The shop link is the brand's link, sent to a chat.
        assertEquals("https://h5.shop.example/s/brand/a100", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void aChosenMarkupIsConfirmedForTheGoodsPoster() {
        GoodsShareActivity activity = openGoodsShare();
        ViewGroup content = activity.findViewById(R.id.fragment_content);
        // The markup row opens the markup screen, which is built from the started intent.
        content.findViewById(R.id.goods_share_add_price_layout).performClick();
        ShareAddPriceActivity addPrice = BrowseTestSupport.open(ShareAddPriceActivity.class);
        settle(1000);

        clickText(addPrice.getWindow().getDecorView(), "加价10元");
        addPrice.findViewById(R.id.shareconfig_confirm_button).performClick();
        settle(1500);

        // Confirming closes the markup screen and returns to the share page.
        assertTrue(addPrice.isFinishing());
        // the share page shows the markup and draws its poster again at 59 + 10
        assertEquals("加价10元", ((TextView) content.findViewById(R.id.goods_share_add_price)).getText().toString());
        assertTrue(texts(content).toString(), texts(content).contains("¥69"));
    }

    /** Waits for the page's goods list, taps the title bar's 分享; returns the card sent. */
    private static WXMiniProgramObject cardSharedFromTheTitleBar(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // settleUntil waits until the goods list has rows, so the page's data has arrived before
        // share is tapped.
        settleUntil(() -> list.getChildCount() > 0);
        activity.findViewById(R.id.share_btn).performClick();
        settle(3000);
        return cardSent();
    }

    @Test
    public void aTop100CardGoesToWeChat() {
        // The title bar shares a card whose URL comes from the page's share info, with no tab or
        // chooser in between.
        Top100Activity activity = BrowseTestSupport.launch(Top100Activity.class, host -> Top100Activity.startMe(host, "爆款TOP100"));
        assertEquals("https://h5.shop.example/mini/top100", cardSharedFromTheTitleBar(activity).webpageUrl);
    }

    @Test
    public void aHotGoodsCardGoesToWeChat() {
        // Hot goods are opened for group 5404, whose id appears at the end of the card's URL.
        HotGoodsActivity activity = BrowseTestSupport.launch(HotGoodsActivity.class,
                host -> HotGoodsActivity.startMe(host, "HOT好物", "5404", null));
        assertEquals("https://h5.shop.example/mini/hot_goods/5404", cardSharedFromTheTitleBar(activity).webpageUrl);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void aLimitedGoodsSlotCardGoesToWeChat() {
        LimitedGoodsActivity activity = BrowseTestSupport.launch(LimitedGoodsActivity.class,
                host -> LimitedGoodsActivity.startMe(host, "5301", "限时抢购"));
        // A fixed settle instead of waiting for the list, then share; the slot id 5301 ends the
        // card's URL.
        settle(3000);
        activity.findViewById(R.id.share_btn).performClick();
        settle(3000);

        SendMessageToWX.Req req = sentToWeChat();
        assertEquals("https://h5.shop.example/mini/in_vogue/5301", ((WXMiniProgramObject) req.message.mediaObject).webpageUrl);
        // the slot's first two goods (g101.png blue, g102.png orange)
        assertCardPicture(req, 0x3f8fb8, 0xe09a2e);
    }

    @Test
    public void aCouponCardGoesToWeChat() {
        CouponCenterActivity activity = BrowseTestSupport.launch(CouponCenterActivity.class, CouponCenterActivity::startMe);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // At least two rows are needed, because the shareable coupon is the second row.
        settleUntil(() -> list.getChildCount() > 1);
        // the coupon to share (shareType 1)
        list.getChildAt(1).findViewById(R.id.coupon_share_text).performClick();
        settle(3000);

        assertEquals("https://h5.shop.example/mini/coupon/cn6", cardSent().webpageUrl);
    }

    /**
     * Opens 今日专场, taps share (a text of its title bar), waits waitMillis for its dialog and
     * picks 微信好友 there; returns what reached WeChat.
     */
    private static SendMessageToWX.Req sentFromTheFlowPage(int share, long waitMillis) {
        // Opens the flow page for 5201; share is the id of the title bar text to tap, and
        // waitMillis is how long its dialog takes to fill.
        NewFlowBrandActivity activity = BrowseTestSupport.launch(NewFlowBrandActivity.class,
                host -> NewFlowBrandActivity.startMe(host, "5201"));
        settle(2500);
        activity.findViewById(share).performClick();
        settle(waitMillis);
        // The dialog's WeChat entry sends to a friend without the SDK's chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        settle(1500);
        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        return req;
    }

    @Test
    public void aFlowLinkGoesToWeChat() {
        // the channels the server allows: 微信好友
        SendMessageToWX.Req req = sentFromTheFlowPage(R.id.flowbrand_share_brand_text, 1000);
        // The flow link's URL ends with the flow id 5201.
        assertEquals("https://h5.shop.example/s/flow/5201", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void aFlowPosterGoesToWeChat() {
        // the poster (the goods drawn, the code of the mini store under them) in its dialog
        SendMessageToWX.Req req = sentFromTheFlowPage(R.id.flowbrand_share_poster_text, 3000);
        // The poster goes out as an image object, not as a link or a card.
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }
}
