/*
 * Builds an off-screen brand share card, fills its text from the share parameters and BrandInfo,
 * then shares a captured image of the card along with the text it collected. buildShareView
 * attaches the card to the caller's container and starts the logo download and a short-link
 * request. Each finished async step calls wakeUpShareProcess, which compares curLoadImgNum with
 * totalLoadImgNum. Once they match, it captures shareScrollView as a bitmap, copies the text to
 * the clipboard and launches the share intent. If the container has no width yet, that final step
 * waits for a global layout pass and runs again from onLayoutListener.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsalia.hhcws.usercenter.helper.QRCodeEncoder;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.presenter.SharePresenter;

/**
 * 分享专场详情界面
 */
public class NewShareBrandDetailView {

    private Context context;
    private View rootView;
    private TextView share_brand_name;
    private TextView share_brand_info;
    private TextView share_brand_total;
    private ImageView share_qrcode;
    private ImageView share_logo_img;

    private View share_container;

    private ScrollView shareScrollView;

    private BrandInfo brandInfo;

    /**
     * Number of async steps the share waits for. It is incremented before each step starts, so the
     * step is counted before its callback can fire.
     */
    private int totalLoadImgNum = 0;
    /**
     * Number of steps finished so far; the share fires when it equals totalLoadImgNum.
     */
    private int curLoadImgNum = 0;

    private String curShareUrl;
    private ShareBrandParam shareBrandParam;

    /**
     * Plain text shared with the image and copied to the clipboard. It is built in display order:
     * name line, count line, description, then the short link.
     */
    private StringBuffer shareContent;

    private View share_qrcode_tips;

    /**
     * initView runs here, so every view field is set before setShareBrandParam or buildShareView
     * is called.
     */
    public NewShareBrandDetailView(Context context, BrandInfo brandInfo) {
        this.context = context;
        this.brandInfo = brandInfo;
        initView();
    }

    private void initView() {
        shareContent = new StringBuffer();
        // Inflated without a parent, so explicit layout params are set below for when it is added
        // to the share container.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_new_brand_detail_share_layout, null);
        shareScrollView = (ScrollView) rootView.findViewById(R.id.scroll_content_ll);
        share_container = rootView.findViewById(R.id.share_container);
        share_qrcode = (ImageView) rootView.findViewById(R.id.share_qrcode);
        share_qrcode_tips = rootView.findViewById(R.id.share_qrcode_tips);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        share_brand_info = (TextView) rootView.findViewById(R.id.share_brand_info);
        share_brand_name = (TextView) rootView.findViewById(R.id.share_brand_name);
        share_brand_total = (TextView) rootView.findViewById(R.id.share_brand_total);
        share_logo_img = (ImageView) rootView.findViewById(R.id.share_logo_img);
    }


    /**
     * Must be called before buildShareView, because the title and keyword fallbacks and the
     * short-link request both read this field.
     */
    public void setShareBrandParam(ShareBrandParam shareBrandParam) {
        this.shareBrandParam = shareBrandParam;
    }

    /**
     * Call once per instance: text keeps being appended to shareContent and the counters are not
     * reset, so a second call would repeat text and shift the step counts.
     */
    public void buildShareView(final FrameLayout shareContainer) {
        if (shareContainer == null)
            return;

        // The card title takes the first non-empty value among the share title, the share keyword
        // and the brand name; if none is set, the name view is hidden.
        if (shareBrandParam != null && !TextUtils.isEmpty(shareBrandParam.title)) {
            share_brand_name.setVisibility(View.VISIBLE);
            share_brand_name.setText(shareBrandParam.title);
            shareContent.append(shareBrandParam.title);
            shareContent.append("\n");
        } else if (shareBrandParam != null && !TextUtils.isEmpty(shareBrandParam.keyword)) {
            share_brand_name.setVisibility(View.VISIBLE);
            share_brand_name.setText(shareBrandParam.keyword);
            shareContent.append(shareBrandParam.keyword);
            shareContent.append("\n");
        } else if (brandInfo != null && !TextUtils.isEmpty(brandInfo.brandName)) {
            share_brand_name.setVisibility(View.VISIBLE);
            share_brand_name.setText(brandInfo.brandName);
            shareContent.append(brandInfo.brandName);
            shareContent.append("\n");
        } else {
            share_brand_name.setVisibility(View.GONE);
        }

        // For example, goodTypeNum 12 shows "12款" and adds that line to the share text; zero or
        // less hides the view.
        if (brandInfo.goodTypeNum > 0) {
            share_brand_total.setVisibility(View.VISIBLE);
            share_brand_total.setText(String.valueOf(brandInfo.goodTypeNum) + "款");
            shareContent.append(String.valueOf(brandInfo.goodTypeNum) + "款");
            shareContent.append("\n");
        } else {
            share_brand_total.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(brandInfo.brandDesc)) {
            share_brand_info.setVisibility(View.VISIBLE);
            share_brand_info.setText(brandInfo.brandDesc);
            shareContent.append(brandInfo.brandDesc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space in the layout, so the card
            // height does not collapse.
            share_brand_info.setVisibility(View.INVISIBLE);
        }


        shareContainer.removeAllViews();
        shareContainer.addView(rootView);
        // The dialog stays up until every counted step has reported in, or until the short-link
        // request fails.
        SimpleProgressDialog.show(context);

        // Only type 0 downloads a logo and counts it as a step. Types 10 and 1 set bundled icons
        // synchronously, and type 0 with an empty logo URL adds nothing.
        if (brandInfo.type == 0) {
            if (!TextUtils.isEmpty(brandInfo.brandLogo)) {
                this.totalLoadImgNum ++;
                share_logo_img.setVisibility(View.VISIBLE);
                GlideUtils.downloadImage(context, brandInfo.brandLogo, new GlideUtils.ImageDownloadCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        share_logo_img.setImageBitmap(bitmap);
                        wakeUpShareProcess();
                    }

                    @Override
                    public void loadError(Drawable drawable) {
                        wakeUpShareProcess();
                    }
                });
            }
        } else if (brandInfo.type == 10) {
            share_logo_img.setImageResource(R.mipmap.ic_normal_brand);
        } else if (brandInfo.type == 1) {
            share_logo_img.setImageResource(R.mipmap.ic_mult_brand);
        }

        //异步存储/获取链接
        this.totalLoadImgNum ++;
        // The short-link request is counted as a step just above, before it starts. For example,
        // type 0 with a logo gives a total of 2 here, and a returned link raises it to 3 for the
        // QR code.
        SharePresenter shareUrlPresenter = new SharePresenter();
        shareUrlPresenter.setShortUrlListener(new SharePresenter.ShortUrlListener() {
            @Override
            public void onGetSuccess(ShareBrandResult result) {
                // A null result leaves curShareUrl null, so encodeQrCode adds no step and this
                // call alone completes the link step.
                curShareUrl = result == null ? null : result.shareUrl;
                shareContent.append(curShareUrl);
                // encodeQrCode runs before wakeUpShareProcess so the QR step is added to the total
                // first. In the other order, the counters could match and the card could be shared
                // without the QR code.
                encodeQrCode();
                wakeUpShareProcess();
            }
            @Override
            public void onGetFail() {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("分享失败，请稍后再试");
            }
        });
        shareUrlPresenter.setShareBrandParam(shareBrandParam);
        shareUrlPresenter.loadGetShortUrlTask(context);
    }

    /**
     * Returns when there is no link. Otherwise it adds one step and renders the link as a QR
     * bitmap 120dp on each side, showing the code and its tips only on success.
     */
    private void encodeQrCode() {
        if (curShareUrl == null) {
            return;
        }
        this.totalLoadImgNum ++;
        QRCodeEncoder.encodeQRCode(curShareUrl, AndroidUtils.dip2px(context, 120), new QRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bmp) {
                share_qrcode.setVisibility(View.VISIBLE);
                share_qrcode.setImageBitmap(bmp);
                share_qrcode_tips.setVisibility(View.VISIBLE);
                wakeUpShareProcess();
            }

            @Override
            public void onEncodeQRCodeFailure() {
            }
        });
    }


    private boolean isShowShare = false;
    /**
     * Each completed step calls this once. When the counts are equal it dismisses the dialog and
     * captures the card. If share_container has not been laid out yet (width 0), it defers to
     * onLayoutListener instead.
     */
    private void wakeUpShareProcess() {
        this.curLoadImgNum ++;
        if (curLoadImgNum == totalLoadImgNum) {
            SimpleProgressDialog.dismiss();

            if (share_container.getWidth() == 0) {
                share_container.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
            } else {
                Bitmap bitmap = ShareViewUtils.getViewBitmap(shareScrollView);
                if (shareContent.toString().length() > 0) {
                    ShareViewUtils.copy2Clipboard(context, shareContent.toString(), null);
                }
                // Set before sharing so a later layout callback does not run the share again.
                isShowShare = true;
                ShareViewUtils.singleShareIntent(context, ShareViewUtils.saveShareImage(context, bitmap),
                        shareContent.length() > 0 ? shareContent.toString() : null);
                share_container.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
            }
        }
    }

    /**
     * Fires after the card is laid out. It steps curLoadImgNum back by one, so the re-entered
     * wakeUpShareProcess reaches equality again and now sees a non-zero width. It unregisters
     * itself after the first call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!isShowShare) {
                curLoadImgNum--;
                wakeUpShareProcess();
            }
            share_container.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        }
    };
}
