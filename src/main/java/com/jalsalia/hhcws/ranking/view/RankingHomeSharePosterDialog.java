/*
 * Builds and shows a bottom dialog holding a share poster: the owner's name and avatar, a code
 * image decoded from Base64 text, and up to three goods cards. The constructor inflates the
 * layout, wires the buttons in findView and sizes the window, then initData fills the views and
 * downloads the card images under a progress dialog. Both share buttons render mShareContentView
 * to a bitmap. One saves it to the album after a permission request; the other passes it to the
 * share SDK. Both dismiss the dialog afterwards. dismiss closes the dialog and the global progress
 * dialog together.
 */
package com.jalsalia.hhcws.ranking.view;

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
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.permission.PermissionModel;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RankingHomeSharePosterDialog {
    private GetShareV1Result mGetShareV1Result;
    private List<GoodsBean> mGoodsList;
    private View mRootView;
    private Context mContext;

    /**
     * There are exactly three card slots, so goods after the third are never shown.
     */
    ShareGoodsRankingHomeItemView cartItem1;
    ShareGoodsRankingHomeItemView cartItem2;
    ShareGoodsRankingHomeItemView cartItem3;
    TextView nameTV;
    ImageView avatarIV;
    ImageView qrcodeIV;
    /**
     * Only this subtree is rendered into the bitmap that gets saved or shared.
     */
    View mShareContentView;
    private Dialog mWindowDialog;

    /**
     * Must run before initData, which writes into the views found here.
     */
    private void findView(View rootView) {
        nameTV = rootView.findViewById(R.id.dialog_ranking_home_share_info_name);
        avatarIV = rootView.findViewById(R.id.dialog_ranking_home_share_info_avatar);
        qrcodeIV = rootView.findViewById(R.id.dialog_ranking_home_share_info_qrcode);
        mShareContentView = rootView.findViewById(R.id.dialog_ranking_home_share_content_layout);
        cartItem1 = rootView.findViewById(R.id.dialog_ranking_home_share_content_goods_1);
        cartItem2 = rootView.findViewById(R.id.dialog_ranking_home_share_content_goods_2);
        cartItem3 = rootView.findViewById(R.id.dialog_ranking_home_share_content_goods_3);

        View download = rootView.findViewById(R.id.share_download);
        download.setOnClickListener(v -> RankingHomeSharePosterDialog.this.onClickDownload());

        View wx = rootView.findViewById(R.id.share_wx);
        wx.setOnClickListener(v -> RankingHomeSharePosterDialog.this.onClickWx());

        View close = rootView.findViewById(R.id.dialog_cancel_button);
        close.setOnClickListener(v -> RankingHomeSharePosterDialog.this.onClickConfirm());
    }

    /**
     * If permission is refused, nothing happens and the dialog stays open. If it is granted, the
     * poster is captured and saved, and the saved Uri is passed on when it is non-null. Any
     * exception becomes a toast. The dialog is then dismissed in every case.
     */
    void onClickDownload() {
        PermissionModel.ALBUM.requestPermission(mContext, granted -> {
            if (granted) {
                Bitmap shareBitmap = null;
                try {
                    shareBitmap = ShareViewUtils.getViewBitmap(mShareContentView);
                    Uri uri = ShareViewUtils.saveShareImage(mContext, shareBitmap);
                    if (uri != null) {
                        ShareViewUtils.saveImages(mContext, uri);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("分享出现异常");
                } finally {
                    dismiss();
                    // The bitmap is recycled only after saving has finished with it, and the
                    // isRecycled check prevents recycling it twice.
                    if (shareBitmap != null && !shareBitmap.isRecycled()) {
                        shareBitmap.recycle();
                    }
                }
            }
        });
    }

    /**
     * With a null context, the constructor returns before creating the dialog, so show and dismiss
     * then find mWindowDialog null. With a null window, sizing, the listeners and initData are all
     * skipped, so the dialog shows unfilled views.
     */
    public RankingHomeSharePosterDialog(Context context, GetShareV1Result getShareV1Result, List<GoodsBean> goodsList) {
        if (context == null) {
            return;
        }

        mContext = context;
        mGoodsList = goodsList;
        mGetShareV1Result = getShareV1Result;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ranking_home_shareposter, null);

        findView(mRootView);

        mWindowDialog = new Dialog(mContext, R.style.Dialog_Transparent);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        Window window = mWindowDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AndroidUtils.getDisplayWidth();
        // The window fills the display below the status bar. For example, with a display height of
        // 2340 and a status bar of 80, the height is 2260, and bottom gravity pins it to the
        // screen's lower edge.
        params.height = AndroidUtils.getDisplayHeight() - AndroidUtils.getStatusBarHeight(mContext);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        // One object handles both cancel and dismiss. Closing by the back key or by an outside
        // touch therefore still runs the outer dismiss, which also closes the progress dialog.
        CompoundListenerImpl compoundListener = new CompoundListenerImpl();
        mWindowDialog.setOnCancelListener(compoundListener);
        mWindowDialog.setOnDismissListener(compoundListener);

        nameTV.getPaint().setFakeBoldText(true);

        initData();
    }

    private void initData() {
        if (mGetShareV1Result != null) {
            nameTV.setText(mGetShareV1Result.ownerName);
            GlideUtils.loadCircleImage(mContext, mGetShareV1Result.ownerAvatar, R.mipmap.ic_mini_avator, avatarIV);
            String codeImage = mGetShareV1Result.miniCodeImage;
            if (!TextUtils.isEmpty(codeImage)) {
                // The text is Base64: it is decoded to bytes and then to a bitmap for the code
                // image view.
                byte[] data = codeImage.getBytes(StandardCharsets.UTF_8);
                if (data != null) {
                    byte[] imageBuff = Base64.decode(data, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBuff, 0, imageBuff.length);
                    qrcodeIV.setImageBitmap(bitmap);
                }
            }
        }
        if (mGoodsList != null) {
            // All cards are hidden first, then as many are shown as there are goods. GONE removes
            // the space of unused cards, so with one good only card one appears.
            cartItem1.setVisibility(View.GONE);
            cartItem2.setVisibility(View.GONE);
            cartItem3.setVisibility(View.GONE);

            if (mGoodsList.size() > 0) {
                cartItem1.setVisibility(View.VISIBLE);
                // downloadGoodsImgs reads each card's image URL, so the cards must be filled here
                // before the download starts.
                cartItem1.setValue(mGoodsList.get(0), 0);
            }
            if (mGoodsList.size() > 1) {
                cartItem2.setVisibility(View.VISIBLE);
                cartItem2.setValue(mGoodsList.get(1), 1);
            }
            if (mGoodsList.size() > 2) {
                cartItem3.setVisibility(View.VISIBLE);
                cartItem3.setValue(mGoodsList.get(2), 2);
            }

            // The progress dialog is closed in onComplete, and also in onError, which tells the
            // user that the images could not be loaded.
            SimpleProgressDialog.show(mContext);
            // The emitted bitmaps are not used here; only completion or an error matters, because
            // either one closes the progress dialog.
            downloadGoodsImgs(mContext, mGoodsList).subscribe(new DisposableObserver<Bitmap>() {
                @Override
                public void onNext(Bitmap value) {
                }

                @Override
                public void onError(Throwable e) {
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast("图片加载失败");
                }

                @Override
                public void onComplete() {
                    SimpleProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds one download per filled card, using the same size thresholds as initData, and merges
     * them so they run together. The merged stream completes once all of them complete and fails
     * as soon as any one fails. An empty list completes at once, which closes the progress dialog
     * right away.
     */
    public Observable<Bitmap> downloadGoodsImgs(Context context, List<GoodsBean> goodsList) {
        List<Observable<Bitmap>> observables = new ArrayList<>();
        if (goodsList.size() > 0) {
            observables.add(ShareViewUtils.downloadImage(context, cartItem1.getImageView(), cartItem1.getImageUrl(),0, R.color.transparent, false));
        }
        if (goodsList.size() > 1) {
            observables.add(ShareViewUtils.downloadImage(context, cartItem2.getImageView(), cartItem2.getImageUrl(),0, R.color.transparent, false));
        }
        if (goodsList.size() > 2) {
            observables.add(ShareViewUtils.downloadImage(context, cartItem3.getImageView(), cartItem3.getImageUrl(),0, R.color.transparent, false));
        }
        return Observable.merge(observables);
    }

    /**
     * Captures the poster, writes it to a temporary file, turns that file into a path for the
     * share SDK and builds a thumbnail. It then shares without showing a picker. The file and the
     * thumbnail are derived before the finally block recycles the source bitmap.
     */
    void onClickWx() {
        Bitmap shareBitmap = null;
        try {
            shareBitmap = ShareViewUtils.getViewBitmap(mShareContentView);
            String path = ShareViewUtils.saveTempBitmap(mContext, shareBitmap);
            File file = new File(path);
            String pic = ShareViewUtils.getWXFileUri(mContext, file);

            Bitmap thumbBitmap = BitmapUtils.createThumbnailBitmap(shareBitmap, mContext);
            ImageObject imageObject = new ImageObject.Builder().setPicPath(pic).setThumbData(BitmapUtils.bmpToByteArray(thumbBitmap, false)).build();
            ISDKShareSupport.shareByAssistantWithoutUi(mContext,  imageObject, false);
        } catch (Exception e) {
            ToastUtils.showToast("分享出现异常");
        } finally {
            dismiss();
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }
        // Runs after the finally block whether or not sharing threw.
        ShareViewUtils.shareToGrowth(mContext);
    }

    /**
     * Showing a dialog on a destroyed or finishing activity's window fails, so show returns early
     * in that case. The isShowing check stops a second show call on the same dialog.
     */
    public void show() {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
                return;
            }
        }

        if (mWindowDialog != null && !mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    void onClickConfirm() {
        dismiss();
    }

    /**
     * Also closes the global progress dialog, so a download spinner that is still running does not
     * outlive the poster.
     */
    public void dismiss() {
        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }
        SimpleProgressDialog.dismiss();
    }

    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            RankingHomeSharePosterDialog.this.dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            RankingHomeSharePosterDialog.this.dismiss();
        }
    }
}
