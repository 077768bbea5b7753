/*
 * Builds and shows a full-width bottom dialog that renders a ranking share poster: the owner's
 * name, avatar and Base64-encoded code image, the ranking title, and up to three goods cards. The
 * constructor inflates the layout, wires the buttons and calls initData. initData fills the cards,
 * then downloads their product and brand images behind a progress dialog. The download and WeChat
 * buttons snapshot mShareContentView into a bitmap, so they capture whatever the cards show at
 * that moment. Every exit path goes through dismiss(), which closes both this dialog and the
 * shared progress dialog.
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
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.permission.PermissionModel;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RankingSharePosterDialog {

    /**
     * Stays null when the constructor gets a null context; then every other field stays null too,
     * and show() does nothing because mWindowDialog is null.
     */
    private Context mContext;
    private Dialog mWindowDialog;
    private View mRootView;
    private GetShareV1Result mGetShareV1Result;
    private TopInfo mTopInfo;
    private List<GoodsBean> mGoodsList;

    ImageView qrcodeIV;
    ImageView avatarIV;
    TextView nameTV;
    /**
     * The poster region that onClickDownload and onClickWx render into a bitmap.
     */
    View mShareContentView;
    TextView mTitltTv;
    ShareGoodsRankingCardItemView cartItem1;
    ShareGoodsRankingCardItemView cartItem2;
    ShareGoodsRankingCardItemView cartItem3;

    /**
     * Sends both cancel events (back key or outside touch) and dismiss events into dismiss(), so
     * the progress dialog closes however the dialog goes away.
     */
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

    public RankingSharePosterDialog(Context mContext, GetShareV1Result getShareV1Result, TopInfo topInfo, List<GoodsBean> list) {
        if (mContext == null) {
            return;
        }
        this.mContext = mContext;
        mGoodsList = list;
        mGetShareV1Result = getShareV1Result;
        mTopInfo = topInfo;
        // Inflated with a null parent because the dialog becomes its parent through setContentView
        // below.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ranking_shareposter, null);

        // Must run before initData, which writes into the views found here.
        findView(mRootView);

        mWindowDialog = new Dialog(mContext, R.style.Dialog_Transparent);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);

        Window w = mWindowDialog.getWindow();
        if (w == null) {
            // Without a window, the size, gravity and listeners are never set and initData is
            // skipped, so the views stay empty.
            return;
        }
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = AndroidUtils.getDisplayWidth();
        // The height leaves out the status bar, so with bottom gravity the dialog covers
        // everything below it; a 2400 px display with an 80 px status bar gives a 2320 px dialog.
        lp.height = AndroidUtils.getDisplayHeight() - AndroidUtils.getStatusBarHeight(mContext);
        w.setAttributes(lp);

        w.setGravity(Gravity.BOTTOM);
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        CompoundListenerImpl mCompoundListener = new CompoundListenerImpl();
        mWindowDialog.setOnCancelListener(mCompoundListener);
        mWindowDialog.setOnDismissListener(mCompoundListener);
        nameTV.getPaint().setFakeBoldText(true);
        initData();
    }

    /**
     * Fills the views from the three constructor inputs; each section is skipped on its own when
     * its input is null.
     */
    private void initData() {
        //姓名、头像、二维码
        if (mGetShareV1Result != null) {
            nameTV.setText(mGetShareV1Result.ownerName);
            GlideUtils.loadCircleImage(mContext, mGetShareV1Result.ownerAvatar, R.mipmap.ic_mini_avator, avatarIV);

            String mBitmapStr = mGetShareV1Result.miniCodeImage;
            if (!TextUtils.isEmpty(mBitmapStr)) {
                // The code string is Base64 text: it is turned into bytes, decoded to image bytes,
                // and then decoded into a bitmap for the code view.
                byte[] oldBytes = mBitmapStr.getBytes(StandardCharsets.UTF_8);
                if (oldBytes != null) {
                    byte[] bitmapArray = Base64.decode(oldBytes, Base64.DEFAULT);
                    Bitmap bitmap =
                            BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    qrcodeIV.setImageBitmap(bitmap);
                }
            }
        }

        //标题
        if (mTopInfo != null) {
            mTitltTv.setText(mTopInfo.topName);
        }

        //商品信息，先下载图片，所有图片下载完成后再回调onComplete
        if (mGoodsList != null) {
            // All three cards start hidden and one is shown per available item, so a list of two
            // goods shows cards one and two and keeps the third gone; items past the third are
            // ignored.
            cartItem1.setVisibility(View.GONE);
            cartItem2.setVisibility(View.GONE);
            cartItem3.setVisibility(View.GONE);

            if (mGoodsList.size() > 0) {
                cartItem1.setVisibility(View.VISIBLE);
                cartItem1.setData(mGoodsList.get(0), 0);
            }

            if (mGoodsList.size() > 1) {
                cartItem2.setVisibility(View.VISIBLE);
                cartItem2.setData(mGoodsList.get(1), 1);
            }

            if (mGoodsList.size() > 2) {
                cartItem3.setVisibility(View.VISIBLE);
                cartItem3.setData(mGoodsList.get(2), 2);
            }
            // The progress dialog is closed in onComplete, or in onError when any download fails.
            SimpleProgressDialog.show(mContext);
            // The downloads read their URLs from the cards, so the setData calls above must run
            // first. onNext ignores the emitted bitmaps; only completion or failure matters. With
            // an empty list the merged stream completes at once, so the progress dialog opens and
            // closes immediately.
            downloadGoodsImgs(mContext, mGoodsList).subscribe(new DisposableObserver<Bitmap>() {
                @Override
                public void onNext(Bitmap value) {

                }

                @Override
                public void onError(Throwable e) {
                    SimpleProgressDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    SimpleProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Adds two loads per card in use, the product image and the brand logo, and merges them. The
     * merged stream completes only after every load completes and fails as soon as any one fails.
     * Three goods give six sources; none gives zero sources and immediate completion.
     */
    public Observable<Bitmap> downloadGoodsImgs(Context ctx, List<GoodsBean> goods) {
        List<Observable<Bitmap>> toMerge = new ArrayList<>();

        if (goods.size() > 0) {
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem1.getImageView(), cartItem1.getImageUrl(), 0, R.color.transparent, false));
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem1.getBrandImageView(), cartItem1.getBrandUrl(), 0, 0, false));
        }

        if (goods.size() > 1) {
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem2.getImageView(), cartItem2.getImageUrl(), 0, R.color.transparent, false));
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem2.getBrandImageView(), cartItem2.getBrandUrl(), 0, 0, false));
        }

        if (goods.size() > 2) {
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem3.getImageView(), cartItem3.getImageUrl(), 0, R.color.transparent, false));
            toMerge.add(ShareViewUtils.downloadImage(ctx, cartItem3.getBrandImageView(), cartItem3.getBrandUrl(), 0, 0, false));
        }
        return Observable.merge(toMerge);
    }

    /**
     * The cancel button goes through onClickConfirm, which only dismisses.
     */
    private void findView(View rootView) {
        nameTV = rootView.findViewById(R.id.dialog_ranking_share_info_name);
        avatarIV = rootView.findViewById(R.id.dialog_ranking_share_info_avatar);
        qrcodeIV = rootView.findViewById(R.id.dialog_ranking_share_info_qrcode);
        mShareContentView = rootView.findViewById(R.id.dialog_ranking_share_content_layout);

        mTitltTv = rootView.findViewById(R.id.dialog_ranking_share_title);
        cartItem1 = rootView.findViewById(R.id.dialog_ranking_share_content_goods_1);
        cartItem2 = rootView.findViewById(R.id.dialog_ranking_share_content_goods_2);
        cartItem3 = rootView.findViewById(R.id.dialog_ranking_share_content_goods_3);

        rootView.findViewById(R.id.share_download).setOnClickListener((view) -> {
            onClickDownload();
        });

        rootView.findViewById(R.id.share_wx).setOnClickListener((view) -> {
            onClickWx();
        });

        rootView.findViewById(R.id.dialog_cancel_button).setOnClickListener((view) -> {
            onClickConfirm();
        });
    }

    /**
     * Asks for album permission first; if it is denied nothing happens and the dialog stays open.
     */
    void onClickDownload() {
        PermissionModel.ALBUM.requestPermission(mContext, granted -> {
            if (granted) {
                Bitmap bitmap = null;
                try {
                    // The snapshot is taken from the view as it is laid out now, so images that
                    // have not finished loading are captured as they currently look.
                    bitmap = ShareViewUtils.getViewBitmap(mShareContentView);
                    Uri uri = ShareViewUtils.saveShareImage(mContext, bitmap);
                    if (uri != null) {
                        ShareViewUtils.saveImages(mContext, uri);
                    } else {
                        // Returning here still runs the finally block, so the dialog is dismissed
                        // and the bitmap recycled even when saving gives no URI.
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("分享出现异常");
                } finally {
                    dismiss();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        });
    }

    /**
     * Snapshots the content view and saves it to a temporary file. It converts the file with
     * getWXFileUri and attaches a thumbnail built from the same bitmap before handing both to
     * ISDKShareSupport.
     */
    void onClickWx() {
        Bitmap bitmap = null;
        try {
            bitmap = ShareViewUtils.getViewBitmap(mShareContentView);

            String path = ShareViewUtils.saveTempBitmap(mContext, bitmap);
            File imageFile = new File(path);
            String wx_file = ShareViewUtils.getWXFileUri(mContext, imageFile);
            Bitmap compressBmp = BitmapUtils.createThumbnailBitmap(bitmap, mContext);
            ImageObject.Builder builder = new ImageObject.Builder().setPicPath(wx_file).
                    setThumbData(BitmapUtils.bmpToByteArray(compressBmp, false));
            ISDKShareSupport.shareByAssistantWithoutUi(mContext, builder.build(), false);
        } catch (Exception e) {
            ToastUtils.showToast("分享出现异常");
        } finally {
            dismiss();
            // The thumbnail is built before this recycle, so freeing the full bitmap here comes
            // after it has been copied.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Runs after the try block whether the share worked or threw, because exceptions are
        // caught above.
        ShareViewUtils.shareToGrowth(mContext);
    }

    /**
     * Does not show when the context is an Activity that is finishing or destroyed, and ignores
     * repeated calls while the dialog is already showing.
     */
    public void show() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isDestroyed() || activity.isFinishing()) {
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
     * Also called by the listeners after the window has already gone; this is the place that
     * closes the progress dialog opened in initData.
     */
    public void dismiss() {
        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }
        SimpleProgressDialog.dismiss();
    }
}
