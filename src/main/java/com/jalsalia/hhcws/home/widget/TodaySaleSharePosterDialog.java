/*
 * Builds and controls a bottom-anchored dialog that shows a share poster with the owner's name,
 * avatar and a code image decoded from Base64. Two actions render the poster view to a bitmap. One
 * saves it to the album after a permission request; the other writes it to a temp file and hands
 * it, with a thumbnail, to the share SDK. Each action uploads a share-channel statistic first,
 * then dismisses the dialog and recycles the bitmap in a finally block. dismiss also closes the
 * shared progress dialog, and the dialog's own cancel and dismiss callbacks route back into it.
 */
package com.jalsalia.hhcws.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sharesdk.ISDKShareSupport;
import com.synerel.sharesdk.ImageObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.GetShareV1Result;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveShareChannelParam;
import com.jalsalia.permission.PermissionModel;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class TodaySaleSharePosterDialog {

    /**
     * Stays null when constructed with a null context, and so does every other field; show then
     * does nothing because mWindowDialog is null.
     */
    private Context mContext;
    private View mRootView;
    private Dialog mWindowDialog;

    TextView nameTV;
    ImageView avatarIV;
    ImageView qrcodeIV;
    /**
     * Only this subview is rendered to a bitmap by the save and share actions.
     */
    View mShareContentView;

    private GetShareV1Result mGetShareV1Result;

    public TodaySaleSharePosterDialog(Context context, GetShareV1Result result) {
        if (context == null) {
            return;
        }
        mContext = context;
        mGetShareV1Result = result;


        // Inflated with a null parent because the view is handed to the dialog by setContentView
        // below.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_todaysale_shareposter, null);
        nameTV = mRootView.findViewById(R.id.dialog_todaysale_share_info_name);
        avatarIV = mRootView.findViewById(R.id.dialog_todaysale_share_info_avatar);
        qrcodeIV = mRootView.findViewById(R.id.dialog_todaysale_share_info_qrcode);
        mShareContentView = mRootView.findViewById(R.id.dialog_todaysale_share_content_layout);



        mRootView.findViewById(R.id.share_download).setOnClickListener(v -> {
            onClickDownload();
        });
        mRootView.findViewById(R.id.share_wx).setOnClickListener(v -> onClickWx());

        mRootView.findViewById(R.id.dialog_cancel_button).setOnClickListener(v -> onClickConfirm());


        mWindowDialog = new Dialog(mContext, R.style.Dialog_Transparent);
        mWindowDialog.setCancelable(true);// 设置是否可被取消
        mWindowDialog.setCanceledOnTouchOutside(true);// 设置点击外部是否可取消
        mWindowDialog.setContentView(mRootView);

        Window dialogWindow = mWindowDialog.getWindow();
        // Without a window the size, gravity, listeners and initData steps are all skipped, so the
        // poster shows no owner data.
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AndroidUtils.getDisplayWidth();
        // Full display width and the height below the status bar, anchored to the bottom.
        lp.height = AndroidUtils.getDisplayHeight() - AndroidUtils.getStatusBarHeight(mContext);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        // One object handles both cancel and dismiss, so a back press or an outside touch also
        // runs this wrapper's dismiss and closes the progress dialog.
        CompoundListenerImpl compoundListenerImpl = new CompoundListenerImpl();
        mWindowDialog.setOnCancelListener(compoundListenerImpl);
        mWindowDialog.setOnDismissListener(compoundListenerImpl);

        nameTV.getPaint().setFakeBoldText(true);
        initData();
    }

    private void initData() {
        if (mGetShareV1Result != null) {
            nameTV.setText(mGetShareV1Result.ownerName);
            GlideUtils.loadCircleImage(mContext, mGetShareV1Result.ownerAvatar, R.mipmap.ic_mini_avator, avatarIV);

            // miniCodeImage holds Base64 text: its UTF-8 bytes are decoded to image bytes and then
            // to a bitmap; a null or empty string leaves the code view unchanged.
            String imgStr = mGetShareV1Result.miniCodeImage;
            if (!TextUtils.isEmpty(imgStr)) {
                byte[] bytes = imgStr.getBytes(StandardCharsets.UTF_8);
                if (bytes != null) {
                    bytes = Base64.decode(bytes, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    qrcodeIV.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * The statistic is uploaded before the permission prompt, so a denied request is still
     * counted. Only when permission is granted is the poster captured, saved and, if a Uri comes
     * back, passed to saveImages. The dialog is dismissed only in that granted path.
     */
    void onClickDownload() {
        ActiveShareChannelParam param = new ActiveShareChannelParam();
        param.shareMode = "保存相册";
        param.shareType = "小程序模式";
        StatisticsV2.getInstance().uploadCpEventV2(mContext, CpEventV2.share_channel, param);

        //保存相册
        PermissionModel.ALBUM.requestPermission(mContext, allowed -> {
            if (allowed) {

                Bitmap shareBit = null;
                try {
                    shareBit = ShareViewUtils.getViewBitmap(mShareContentView);
                    Uri uri = ShareViewUtils.saveShareImage(mContext, shareBit);

                    if (uri != null) {
                        ShareViewUtils.saveImages(mContext, uri);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("分享出现异常");
                } finally {
                    dismiss();
                    // The captured bitmap is recycled after dismissal, whether saving succeeded or
                    // threw.
                    if (shareBit != null && !shareBit.isRecycled()) {
                        shareBit.recycle();
                    }
                }
            }
        });
    }

    public void show() {
        // Skips showing for a destroyed or finishing Activity, and a call while the dialog is
        // already showing does nothing.
        if (mContext instanceof Activity && (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing())) {
            return;
        }

        if (mWindowDialog != null && !mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }


    void onClickConfirm() {
        dismiss();
    }

    /**
     * 完成
     */
    public void dismiss() {

        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }

        // Runs even when this dialog was never created or shown.
        SimpleProgressDialog.dismiss();
    }


    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            TodaySaleSharePosterDialog.this.dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            TodaySaleSharePosterDialog.this.dismiss();
        }
    }

    /**
     * Captures the poster, writes it to a temp file, and turns that file into a path with
     * getWXFileUri. It then shares the path and a thumbnail through ISDKShareSupport without extra
     * UI.
     */
    void onClickWx() {
        ActiveShareChannelParam param = new ActiveShareChannelParam();
        param.shareMode = "转发海报";
        param.shareType = "小程序模式";
        StatisticsV2.getInstance().uploadCpEventV2(mContext, CpEventV2.share_channel, param);

        Bitmap shareBit = null;
        try {

            shareBit = ShareViewUtils.getViewBitmap(mShareContentView);
            String cacheFile = ShareViewUtils.saveTempBitmap(mContext, shareBit);
            File file = new File(cacheFile);
            String path = ShareViewUtils.getWXFileUri(mContext, file);

            // The thumbnail is made from shareBit here, before the finally block recycles it.
            Bitmap thumb = BitmapUtils.createThumbnailBitmap(shareBit, mContext);

            ImageObject iconObject = new ImageObject.Builder().setPicPath(path).setThumbData(BitmapUtils.bmpToByteArray(thumb, false)).build();
            ISDKShareSupport.shareByAssistantWithoutUi(mContext, iconObject, false);

        } catch (Exception e) {
            ToastUtils.showToast("分享出现异常");
        } finally {
            // Dismissal and recycling run on both success and failure.
            dismiss();
            if (shareBit != null && !shareBit.isRecycled()) {
                shareBit.recycle();
            }
        }
        // Reached after the try block even when sharing threw, because the catch handles every
        // Exception.
        ShareViewUtils.shareToGrowth(mContext);


    }
}
