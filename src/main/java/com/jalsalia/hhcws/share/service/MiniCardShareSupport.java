/*
 * Both entry points turn a picture into a Bitmap and pass it, with the server result, to share.
 * share fills a MiniObject, writes the bitmap to a temp file, compresses it for the card and then
 * shares it. When no bitmap comes out, because a download failed or a view could not be drawn,
 * nothing is shared and the caller is not told.
 */
package com.jalsalia.hhcws.share.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

/**
 * Shares a page of goods (top 100, hot goods, limited-time goods) as a mini program card, with
 * the share info the server gave for it; the card's picture is the server's share image or a
 * landing view drawn on the page.
 */
public class MiniCardShareSupport {

    public static void shareWithImage(Context context, ShareBrandResult result) {
        // The download finishes later, in the callback, so this method returns before anything is
        // shared, and the context must still be usable then.
        GlideUtils.downloadImage(context, result.shareImage, bitmap -> {
            if (bitmap != null) {
                share(context, bitmap, result);
            }
        });
    }

    public static void shareWithView(Context context, View landingView, ShareBrandResult result) {
        Bitmap bitmap = BitmapUtils.getBitmapFromView(landingView);
        if (bitmap != null) {
            share(context, bitmap, result);
        }
    }

    private static void share(Context context, Bitmap bitmap, ShareBrandResult result) {
        MiniObject miniObject = new MiniObject();
        miniObject.title = result.shareTitle;
        miniObject.description = result.shareContent;
        miniObject.webpageUrl = result.miniStoreUrl;
        miniObject.path = result.miniStorePath;
        String path = ShareViewUtils.saveTempBitmap(context, bitmap);
        // The card is shared only from the callback, once compression of the temp image is done.
        ShareViewUtils.compressTempImageByMiniShare(context, miniObject, path,
                object -> ShareViewUtils.shareMini(context, object, null));
    }
}
