/*
 * Builds a share poster off the main thread and opens it in HotGoodsSharePosterDialog. show puts
 * up a progress dialog and downloads the poster image and the code image in a background task,
 * then continues on the UI thread. Without a poster image it fails with a toast. Without a code
 * image it draws a QR code from miniStoreUrl when there is one. showPoster closes the progress
 * dialog, composes the bitmap, opens the preview and records the share.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.bury.BuryPointConstants;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import java.io.File;

/**
 * 品流分享海报：海报图（分享图或页面截图）下接小程序码（或店铺链接的二维码），在海报预览面板里分享或保存。
 */
public class NewFlowBrandSharePosterDialog {
    private final Activity mActivity;
    private final ShareBrandResult mResult;
    private final String mFlowAdId;

    public NewFlowBrandSharePosterDialog(Activity activity, ShareBrandResult result, String flowAdId) {
        mActivity = activity;
        mResult = result;
        mFlowAdId = flowAdId;
    }

    public void show() {
        SimpleProgressDialog.show(mActivity);
        Task.callInBackground(() -> {
            // An in-memory shareBitmap skips the download of shareImage.
            Bitmap top = mResult.shareBitmap != null ? mResult.shareBitmap : download(mResult.shareImage);
            Bitmap code = download(mResult.miniCodeImage);
            return new Bitmap[]{top, code};
        }).continueWith(task -> {
            Bitmap[] parts = task.getResult();
            // A failed background task leaves no result, which is treated like a missing poster
            // image.
            if (parts == null || parts[0] == null) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("生成海报失败");
                return null;
            }
            if (parts[1] == null && !TextUtils.isEmpty(mResult.miniStoreUrl)) {
                // Both callbacks lead to showPoster, so the progress dialog is closed whether or
                // not the QR code is made.
                ShareViewUtils.createQrcodeImage(mResult.miniStoreUrl, AndroidUtils.dip2px(mActivity, 90),
                        qrcode -> showPoster(parts[0], qrcode), failed -> showPoster(parts[0], null));
            } else {
                showPoster(parts[0], parts[1]);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private Bitmap download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = GlideUtils.syncDownloadFile(mActivity, url);
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private void showPoster(Bitmap top, Bitmap code) {
        SimpleProgressDialog.dismiss();
        // The progress dialog is dismissed first so it does not stay up when the activity is
        // already closing.
        if (mActivity.isFinishing()) {
            return;
        }
        new HotGoodsSharePosterDialog(mActivity, compose(top, code)).show();
        BuryPointUtils.pageShare(BuryPointConstants.SHARE_BRAND_FLOW_NEW, mFlowAdId, BuryPointConstants.SHARE_MINA, BuryPointConstants.SHARE_POSTER);
    }

    /**
     * The poster image with the code centred under it on a white strip.
     */
    private Bitmap compose(Bitmap top, Bitmap code) {
        if (code == null) {
            return top.copy(Bitmap.Config.ARGB_8888, false);
        }
        // For a top image 800 pixels wide: codeSize 200, padding 50, poster height = top height +
        // 300, and the code is drawn at x = (800 − 200) / 2 = 300, y = top height + 50.
        int codeSize = top.getWidth() / 4;
        int padding = codeSize / 4;
        Bitmap poster = Bitmap.createBitmap(top.getWidth(), top.getHeight() + codeSize + padding * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        Bitmap scaledCode = Bitmap.createScaledBitmap(code, codeSize, codeSize, true);
        canvas.drawBitmap(scaledCode, (top.getWidth() - codeSize) / 2f, top.getHeight() + padding, null);
        return poster;
    }
}
