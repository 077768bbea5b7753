/*
 * Previews a poster bitmap in a bottom-anchored dialog and lets the user share it through the
 * share SDK or save it to the album. The constructor inflates the layout, sizes the window and the
 * preview, and binds both action buttons. show() displays the dialog and binds the confirm button.
 * Both actions use the same bitmap and recycle it when they finish, so it cannot be shown again
 * afterwards. Cancelling, dismissing, confirming and finishing either action all lead to
 * dismiss(), which also clears the shared progress dialog.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sharesdk.ISDKShareSupport;
import com.synerel.sharesdk.ImageObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.permission.PermissionModel;

import java.io.File;

public class HotGoodsSharePosterDialog {

    private final Context mContext;
    private final Dialog mWindowDialog;
    private final View mRootView;

    public HotGoodsSharePosterDialog(Context context, Bitmap bmp) {
        mContext = context;
        int dialogLayout = R.layout.dialog_hotgoods_shareposter;
        mRootView = LayoutInflater.from(context).inflate(dialogLayout, null);
        mWindowDialog = new Dialog(context, R.style.Dialog_Transparent);
        // Back presses and touches outside cancel the dialog, and the cancel reaches
        // CompoundListenerImpl and so dismiss().
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        Window window = mWindowDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is as wide as the display and as tall as the display minus the status bar;
        // for example 2340 - 72 = 2268 px. Gravity BOTTOM then places its top edge just under the
        // status bar.
        wl.width = AndroidUtils.getDisplayWidth();
        wl.height = AndroidUtils.getDisplayHeight() - AndroidUtils.getStatusBarHeight(context);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);

        /**
         * 拦截所有事件,使得Dialog的下层没有任何功能,防止面板弹出时还可以操作别的内容
         */
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        // One listener object serves both the cancel and the dismiss callbacks.
        CompoundListenerImpl compoundListenerImpl = new CompoundListenerImpl();
        mWindowDialog.setOnCancelListener(compoundListenerImpl);
        mWindowDialog.setOnDismissListener(compoundListenerImpl);

        /**图片展示 */
        ImageView imageView = mRootView.findViewById(R.id.dialog_share_image);
        imageView.setImageBitmap(bmp);
        // The preview is the display width less 135dp, and its height keeps the bitmap's aspect
        // ratio using integer division. For example, 1080 - 405 = 675 wide, and a 750x1334 bitmap
        // gives 1334 * 675 / 750 = 1200 tall. A bitmap of zero width would throw
        // ArithmeticException here.
        int width = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 135);
        int height = bmp.getHeight() * width / bmp.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);

        mRootView.findViewById(R.id.share_wx).setOnClickListener(v -> {
            try {
                // The bitmap is written to a temp file and turned into a content uri for the share
                // target, and a separate thumbnail goes along as byte data.
                String tempBitmap = ShareViewUtils.saveTempBitmap(context, bmp);
                String shareUri = ShareViewUtils.getWXFileUri(context, new File(tempBitmap));//获取Content://uri
                Bitmap bitmap = BitmapUtils.createThumbnailBitmap(bmp, context);
                ImageObject imageObject = new ImageObject.Builder()
                        .setPicPath(shareUri)
                        .setThumbData(BitmapUtils.bmpToByteArray(bitmap, false))
                        .build();
                ISDKShareSupport.shareByAssistantWithoutUi(mContext, imageObject, false);
            } catch (Exception e) {
                // Any failure while saving, converting or sharing shows a toast. The finally block
                // closes the dialog and recycles the bitmap whether or not sharing worked.
                ToastUtils.showToast("分享出现异常");
            } finally {
                dismiss();
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            // This runs after the finally block on success and after a caught failure alike, so it
            // is reached even when sharing failed.
            ShareViewUtils.shareToGrowth(mContext);
        });
        // Saving waits for the album permission. If the permission is denied nothing happens and
        // the dialog stays open.
        mRootView.findViewById(R.id.share_download).setOnClickListener(v -> PermissionModel.ALBUM.requestPermission(mContext, (granted) -> {
            if (granted) {
                try {
                    Uri uri = ShareViewUtils.saveShareImage(mContext, bmp);
                    if (uri != null) {
                        ShareViewUtils.saveImages(mContext, uri);
                    } else {
                        // Returning from inside try still runs the finally block, so a null uri
                        // also closes the dialog and recycles the bitmap, with no toast.
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("保存出现异常");
                } finally {
                    dismiss();
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }));
    }

    public void show() {
        // Showing a dialog on an Activity that is finishing or destroyed fails, so in that case
        // nothing is shown and the confirm button is not bound.
        if (mContext instanceof Activity && (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing())) {
            return;
        }
        if (mWindowDialog != null && !mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
        // When the dialog is already showing, this binds the listener again and replaces the old
        // one.
        mRootView.findViewById(R.id.dialog_confirm_button).setOnClickListener(v -> {
            dismiss();
        });
    }

    public void dismiss() {
        // This is called directly and also from the dialog's own dismiss and cancel callbacks, so
        // the progress dialog is cleared on every way the dialog closes.
        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }
        SimpleProgressDialog.dismiss();
    }

    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }
}
