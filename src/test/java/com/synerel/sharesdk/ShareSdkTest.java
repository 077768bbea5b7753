/*
 * Tests ISDKShareSupport's paths into WeChat for a mini program card, a picture and a web link.
 * installWeChat makes WeChat look installed, and sentToWeChat returns the last request handed to
 * it. Each test builds a share object, calls one entry point and inspects the SendMessageToWX.Req,
 * including its scene. The callback channels::add records the channel number reported back: the
 * tests expect 1 for a friend chat and 2 for moments, and nothing when WeChat is missing.
 */
package com.synerel.sharesdk;

import static com.jalsalia.hhcws.BrowseTestSupport.installWeChat;
import static com.jalsalia.hhcws.BrowseTestSupport.sentToWeChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.jalsalia.hhcws.session.TestUser;
import com.synerel.common.api.ApiConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share SDK hands links, pictures and mini program cards to WeChat (the friend chat or
 * moments the caller chose) and tells the caller only when WeChat took them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Channel numbers reported by the share callbacks, in order.
     */
    private final List<Integer> channels = new ArrayList<>();

    @Before
    public void startApp() {
        // the app knows its WeChat ids once it runs past the privacy consent
        TestUser.startApp();
    }

    @Test
    public void aMiniProgramCardGoesToAFriendChat() {
        installWeChat();
        MiniObject mini = new MiniObject();
        mini.title = "T恤热销榜";
        mini.path = "pages/goods/detail?id=g101";
        mini.webpageUrl = "https://h5.shop.example/goods/g101";
        // Passed through unchanged to the card's miniprogramType.
        mini.miniprogramType = 2;
        mini.thumbData = new byte[]{1, 2, 3};
        // This entry point takes no scene. The request goes to a friend chat and the callback gets
        // 1.
        ISDKShareSupport.shareWeixinMini(app, mini, channels::add);

        SendMessageToWX.Req req = sentToWeChat();
        assertNotNull(req);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("T恤热销榜", req.message.title);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        // WeChat's SDK writes the page as "pages/goods/detail.html?id=g101"
        assertTrue(card.path, card.path.startsWith("pages/goods/detail") && card.path.endsWith("?id=g101"));
        // the SDK marks the mini program id as an app's ("gh_...@app")
        assertTrue(card.userName, card.userName.startsWith(ApiConfig.WX_APP_MINI));
        assertEquals(2, card.miniprogramType);
        assertEquals("[1]", channels.toString());
    }

    @Test
    public void aPictureGoesToMomentsOrToAFriend() throws Exception {
        installWeChat();
        File picture = new File(app.getCacheDir(), "poster.jpg");
        // Writes a small real file into the app's cache directory for the picture path to point
        // at.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{9, 9, 9});
        }
        // The request must carry this same absolute path as its imagePath.
        ImageObject image = new ImageObject.Builder().setPicPath(picture.getAbsolutePath()).setThumbData(new byte[]{1}).build();

        // true sends to moments and false (below) to a friend chat. This form shows no chooser and
        // takes no callback.
        ISDKShareSupport.shareByAssistantWithoutUi(app, image, true);
        SendMessageToWX.Req moments = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(picture.getAbsolutePath(), ((WXImageObject) moments.message.mediaObject).imagePath);

        ISDKShareSupport.shareByAssistantWithoutUi(app, image, false);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sentToWeChat().scene);
    }

    @Test
    public void aLinkGoesWhereTheUserChose() {
        installWeChat();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebObject link = new WebObject.Builder().setTitle("棉语专场").setContent("纯棉好物")
                .setJumpUrl("https://h5.shop.example/brand/a100").setImgUrl("").build();
        // Needs an Activity because a chooser dialog is shown before anything is sent.
        ISDKShareSupport.shareByAssistant(activity, link, channels::add);

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the chooser is moments. Picking it sends the link there and reports channel 2.
        shadowOf(chooser).clickOnItem(1);
        // Idling runs any work the click posted before the request is read.
        shadowOf(Looper.getMainLooper()).idle();

        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("棉语专场", req.message.title);
        assertEquals("纯棉好物", req.message.description);
        assertEquals("https://h5.shop.example/brand/a100", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("[2]", channels.toString());
    }

    @Test
    public void withoutWeChatNothingIsSharedAndTheUserIsTold() {
        // WeChat is not installed in this test, so nothing is sent and a blank MiniObject is
        // enough.
        ISDKShareSupport.shareWeixinMini(app, new MiniObject(), channels::add);
        // Idle before reading the toast so any posted work has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(sentToWeChat());
        assertTrue(channels.isEmpty());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
