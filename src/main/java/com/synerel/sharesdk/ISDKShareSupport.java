/*
 * Builds WeChat share messages and sends them all through one private path. Link shares go through
 * shareWeb, which loads a thumbnail with Glide, or decodes the errorImg resource when there is no
 * url or loading fails, before calling send. Picture and mini program shares go straight to send
 * with thumbnail bytes supplied by the caller. send creates the API object for
 * ApiConfig.WX_APP_ID, shows a toast and stops when WeChat is not installed, registers the app,
 * maps the channel to a scene, and calls the listener only when sendReq succeeds.
 */
package com.synerel.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.synerel.common.api.ApiConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Hands shares to WeChat: links, pictures and mini program cards, to a friend chat or to moments.
 * The WeChat app id and the mini program's id are the ones the application put in {@link ApiConfig}.
 */
public class ISDKShareSupport {

    /** a friend chat */
    public static final int CHANNEL_WX_FRIEND = 1;
    /** moments */
    public static final int CHANNEL_WX_TIMELINE = 2;

    private static final int THUMB_SIZE = 150;

    /**
     * Lets the user choose a friend chat or moments, then shares the link there.
     */
    public static void shareByAssistant(final Context context, final WebObject webObject, final IShareListener listener) {
        // Without a live Activity no dialog can be shown, so the link goes to a friend chat at
        // once.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            shareWeb(context, webObject, CHANNEL_WX_FRIEND, listener);
            return;
        }
        // Item 0 is the friend chat and anything else is moments; cancelling the dialog shares
        // nothing and never calls the listener.
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈"}, (dialog, which) ->
                        shareWeb(context, webObject, which == 0 ? CHANNEL_WX_FRIEND : CHANNEL_WX_TIMELINE, listener))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Shares a picture without asking: to moments when shareFriend is true, else to a friend chat.
     */
    public static void shareByAssistantWithoutUi(Context context, ImageObject imageObject, boolean shareFriend) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imageObject.picPath;
        WXMediaMessage message = new WXMediaMessage(image);
        message.thumbData = imageObject.thumbData;
        // No listener is passed, so the caller is not told whether the request was handed over.
        send(context, message, "img", shareFriend ? CHANNEL_WX_TIMELINE : CHANNEL_WX_FRIEND, null);
    }

    /**
     * Shares a link without asking: to moments when shareFriend is true, else to a friend chat.
     */
    public static void shareByAssistantWithoutUi(Context context, WebObject webObject, boolean shareFriend) {
        shareWeb(context, webObject, shareFriend ? CHANNEL_WX_TIMELINE : CHANNEL_WX_FRIEND, null);
    }

    /**
     * Shares a mini program card to a friend chat (WeChat takes cards only there).
     */
    public static void shareWeixinMini(Context context, MiniObject miniObject, IShareListener listener) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = miniObject.webpageUrl;
        mini.miniprogramType = miniObject.miniprogramType;
        // The mini program id always comes from ApiConfig, never from the MiniObject.
        mini.userName = ApiConfig.WX_APP_MINI;
        mini.path = miniObject.path;
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = miniObject.title;
        message.description = miniObject.description;
        message.thumbData = miniObject.thumbData;
        send(context, message, "miniProgram", CHANNEL_WX_FRIEND, listener);
    }

    private static void shareWeb(final Context context, final WebObject webObject, final int channel, final IShareListener listener) {
        final WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = webObject.jumpUrl;
        final WXMediaMessage message = new WXMediaMessage(page);
        message.title = webObject.title;
        message.description = webObject.content;
        // With an empty url the fallback thumbnail is used and the send happens before this method
        // returns; otherwise it happens later, from Glide's callback.
        if (TextUtils.isEmpty(webObject.imgUrl)) {
            message.thumbData = thumbOf(errorBitmap(context, webObject));
            send(context, message, "webpage", channel, listener);
            return;
        }
        // Glide is tied to the application context so the load is not cancelled along with an
        // Activity; send still receives the caller's context.
        Glide.with(context.getApplicationContext()).asBitmap().load(webObject.imgUrl)
                .into(new CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        message.thumbData = thumbOf(resource);
                        send(context, message, "webpage", channel, listener);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        message.thumbData = thumbOf(errorBitmap(context, webObject));
                        send(context, message, "webpage", channel, listener);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private static void send(Context context, WXMediaMessage message, String type, int channel, IShareListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ApiConfig.WX_APP_ID, false);
        // Checked before registering, so nothing is registered and the listener is not called when
        // WeChat is missing.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(ApiConfig.WX_APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type name followed by the current time in milliseconds tells requests apart.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Any channel other than CHANNEL_WX_TIMELINE goes to a chat, so an unknown value behaves
        // like CHANNEL_WX_FRIEND.
        req.scene = channel == CHANNEL_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq returns before the user acts in WeChat, so the listener learns only that the
        // request was handed over.
        if (api.sendReq(req) && listener != null) {
            listener.onShare(channel);
        }
    }

    private static Bitmap errorBitmap(Context context, WebObject webObject) {
        // A zero errorImg means no fallback, and the message then goes out with no thumbnail.
        return webObject.errorImg == 0 ? null : BitmapFactory.decodeResource(context.getResources(), webObject.errorImg);
    }

    private static byte[] thumbOf(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Always stretched to 150x150 whatever the aspect ratio, then compressed in memory as JPEG
        // at quality 85.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
