/*
 * Builds an off-screen brand share poster from a subclass layout, fills in text and a QR code,
 * downloads its images, then renders the scroll view into a bitmap for preview and sharing.
 * Construction inflates the layout and calls the subclass hook initImageView. show then fills in
 * name, description, price and date, and once a QR code is made or decoded it calls
 * downloadImages. That method gathers URL-to-view pairs and hands them to BrandImageLoadManager;
 * after all downloads report, it waits 500 ms before wakeUpShareProcess captures the poster. share
 * renders the poster again and sends it with text built from the brand fields and mCurShareUrl.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.DateUtil;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.share.event.BrandPreviewImageEvent;
import com.jalsalia.hhcws.share.interfaces.BrandImageDownloadedCompleteListener;
import com.jalsalia.hhcws.share.interfaces.ShareImgLoadListener;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.model.ShopShareInfo;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.share.widget.BorderImageView;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.utils.TurnLinkUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBrandSharePosterView {

    protected Context mContext;
    protected View mRootView;
    protected String mCurShareUrl;
    protected String mName;
    protected ImageView mPreviewImageView;

    protected ShareConfigModel mShareConfig;
    protected ScrollView mShareScrollView;
    protected BorderImageView mShareQrcodeImageView;
    protected TextView mShareBrandPriceTV;
    protected TextView mShareBrandNameTV;
    protected TextView mShareBrandDateTV;
    protected TextView mShareBrandTitleTV;
    protected BorderImageView mBrandLogoIV;
    protected ImageView mBackgroundIV;
    protected BrandInfo mBrandInfo;
    protected TextView mShareBrandDescTV;
    protected TextView mGoodsCountTV;


    /**
     * When true, downloadImages sends each downloaded bitmap to imageDownloadComplete instead of
     * letting the loader set it on the view.
     */
    protected boolean mIsCustomInitImage;

    /**
     * Stored by updateBackground only; the base class never reads it.
     */
    protected int mBackgroundColor;
    protected View mShareQrcodeTipsView;
    protected ArrayList<BrandShareImage> mImageSources;


    public BaseBrandSharePosterView(Context context, BrandInfo brandInfo, ArrayList<BrandShareImage> images) {
        this.mContext = context;
        this.mBrandInfo = brandInfo;
        this.mImageSources = images;
        // initView runs inside the constructor, so the subclass's initImageView runs before the
        // subclass's field initializers; mImageSources is already set when it runs.
        initView();
    }

    protected void initView() {
        // The layout is inflated with no parent, so its layout params are set by hand below: full
        // width, with height wrapping the content. A layout may omit views, and several updates
        // check for null fields, but the layout must contain the QR code view because it is used
        // without a check.
        mRootView = LayoutInflater.from(mContext).inflate(getViewLayout(), null);
        mShareScrollView = mRootView.findViewById(R.id.scroll_content_ll);
        mShareQrcodeImageView = mRootView.findViewById(R.id.brand_share_qrcode);
        mShareQrcodeTipsView = mRootView.findViewById(R.id.share_qrcode_tips);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mShareBrandPriceTV = mRootView.findViewById(R.id.share_brand_minprice_tv);
        mShareBrandNameTV = mRootView.findViewById(R.id.share_brand_name);
        mShareBrandDateTV = mRootView.findViewById(R.id.share_brand_date);
        mBrandLogoIV = mRootView.findViewById(R.id.brand_share_templete_logo);
        mBackgroundIV = mRootView.findViewById(R.id.brand_share_templete_background);
        mShareBrandTitleTV = mRootView.findViewById(R.id.brand_share_title);
        mShareBrandDescTV = mRootView.findViewById(R.id.barnd_share_desc);
        mGoodsCountTV = mRootView.findViewById(R.id.brand_share_goods_count);
        initImageView();
    }

    /**
     * Replaces the sources and reruns the subclass hook; this method itself does not render the
     * poster again.
     */
    public void setImageSources(ArrayList<BrandShareImage> imageSources) {
        this.mImageSources = imageSources;
        initImageView();
    }

    public abstract void initImageView();

    public void show(ShareConfigModel shareConfig, ImageView previewImageView, String brandName, ShareBrandResult brandResult) {
        this.mShareConfig = shareConfig;
        this.mPreviewImageView = previewImageView;

        // With a null result, only the config and the preview view are stored and nothing is
        // drawn. The title argument is null, so the title view is hidden.
        if (brandResult != null) {
            updateBaseUI(brandName, mBrandInfo == null ? null : mBrandInfo.brandDesc, null, brandResult.minPrice);
            mCurShareUrl = brandResult.shareUrl;
            updateDatePoster(brandResult.isOnsale, brandResult.startTime, brandResult.endTime);
            encodeQrCode();
        }
    }

    public void show(ImageView previewImageView, String brandName, ShopShareInfo shopShareInfo, boolean fetchBrandMiniCode) {
        this.mPreviewImageView = previewImageView;
        // shopShareInfo must be non-null, and its store name becomes the title. Both show
        // overloads need mBrandInfo to be non-null, because updateBaseUI reads its goodTypeNum.
        updateBaseUI(brandName, mBrandInfo == null ? null : mBrandInfo.brandDesc, shopShareInfo.storeName, shopShareInfo.minPrice);
        updateDatePoster(shopShareInfo.isOnsale, shopShareInfo.startTime, shopShareInfo.endTime);
        //含有品牌日小程序的时候，绘制小程序的二维码
        if (fetchBrandMiniCode) {
            // A ready mini-program code image arrives as Base64 text; flag 0 is Base64.DEFAULT.
            // This branch leaves mCurShareUrl unchanged, so the shared text carries whatever link
            // it held before.
            String qrCodeBase64 = shopShareInfo.miniCodeImage;
            if (!TextUtils.isEmpty(qrCodeBase64)) {
                mShareQrcodeImageView.setVisibility(View.VISIBLE);
                byte[] decodeStringBytes = qrCodeBase64.getBytes(StandardCharsets.UTF_8);
                if (decodeStringBytes != null) {
                    byte[] bytes = Base64.decode(decodeStringBytes, 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    mShareQrcodeImageView.setImage(bitmap);
                    mShareQrcodeImageView.clearBorder();
                }
                downloadImages();
            } else {
                // With no code image, a QR code for miniStoreUrl is drawn with the mini logo at 60
                // dp. On failure the view is still shown, empty, and the poster is still built.
                Bitmap logoBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qrcode_mini);
                ShareViewUtils.createQrcodeImageByLogo(shopShareInfo.miniStoreUrl, AndroidUtils.dip2px(mContext, 60), logoBmp, response -> {
                    mShareQrcodeImageView.setVisibility(View.VISIBLE);
                    mShareQrcodeImageView.setImage(response);
                    downloadImages();
                }, error -> {
                    mShareQrcodeImageView.setVisibility(View.VISIBLE);
                    downloadImages();
                });
            }
        } else {
            // The poster link becomes both the QR content and the link in the shared text.
            mCurShareUrl = shopShareInfo.posterLink;
            encodeQrCode();
        }


    }

    protected void updateBaseUI(String brandName, String desc, String title, String minPrice) {
        mName = brandName;
        // Example: name Acme with goodTypeNum 12 shows Acme(12款). mName is kept for
        // getShareContent.
        String goodTypeNum = brandName + "(" + mBrandInfo.goodTypeNum + "款)";
        if (mShareBrandNameTV != null) {
            mShareBrandNameTV.setText(goodTypeNum);
        }

        if (mShareBrandTitleTV != null) {
            if (!TextUtils.isEmpty(title)) {
                mShareBrandTitleTV.setVisibility(View.VISIBLE);
                mShareBrandTitleTV.setText(title);
            } else {
                mShareBrandTitleTV.setVisibility(View.GONE);
            }
        }

        if (mShareBrandDescTV != null) {
            if (!TextUtils.isEmpty(desc)) {
                mShareBrandDescTV.setVisibility(View.VISIBLE);
                mShareBrandDescTV.setText(desc);
            } else {
                mShareBrandDescTV.setVisibility(View.GONE);
            }
        }
        if (mShareBrandPriceTV != null) {
            // minPrice is inserted as a string into the money_format resource.
            mShareBrandPriceTV.setText(String.format(mContext.getString(R.string.money_format), minPrice));
        }
    }

    protected void updateDatePoster(int isOnsale, long startTime, long endTime) {
        if (mShareBrandDateTV != null) {
            String startTimeStr = "";
            // Times are in seconds, hence the multiplication by 1000. An item on sale (isOnsale 1)
            // shows its end time and any other value shows its start time; a time of 0 hides the
            // view.
            if (isOnsale == 1) {
                if (endTime == 0) {
                    mShareBrandDateTV.setVisibility(View.GONE);
                } else {
                    startTimeStr = DateUtil.formatDate(endTime * 1000, "M月d日 HH:mm");
                    startTimeStr = "结束时间：" + startTimeStr;
                    mShareBrandDateTV.setText(startTimeStr);
                }
            } else {
                if (startTime == 0) {
                    mShareBrandDateTV.setVisibility(View.GONE);
                } else {
                    startTimeStr = DateUtil.formatDate(startTime * 1000, "M月d日 HH:mm");
                    startTimeStr = "开售时间：" + startTimeStr;
                    mShareBrandDateTV.setText(startTimeStr);
                }
            }

        }
    }


    protected void encodeQrCode() {
        // The QR code is drawn at 60 dp. The error path still reveals the view and continues, so a
        // failed encode does not stop the poster from being built.
        ShareViewUtils.createQrcodeImage(mCurShareUrl, AndroidUtils.dip2px(mContext, 60), response -> {
            mShareQrcodeImageView.setVisibility(View.VISIBLE);
            mShareQrcodeImageView.setImage(response);
            downloadImages();
        }, error -> {
            mShareQrcodeImageView.setVisibility(View.VISIBLE);
            downloadImages();
        });
    }


    protected void wakeUpShareProcess() {
        // Called after all images are placed or when there are none. It closes the dialog opened
        // by downloadImages before capturing the scroll view.
        SimpleProgressDialog.dismiss();
        Bitmap shareBitmap = ShareViewUtils.getViewBitmap(mShareScrollView);
        if (shareBitmap != null && mPreviewImageView != null) {
            GlideUtils.loadShareImage(mContext, shareBitmap, mPreviewImageView);
            //通知预览图高度，以便调整容器的高度
            EventBus.getDefault().post(new BrandPreviewImageEvent(shareBitmap.getHeight()));
        }
    }

    public abstract int getViewLayout();

    protected HashMap<String, View> addImageToQueue() {
        HashMap<String, View> datas = new HashMap<String, View>();
        // Keys of the selected-image map are view ids in this layout, and entries whose view is
        // not found are skipped. Keys of the result are URLs, so two views showing the same URL
        // collapse into one entry and only the view put last gets the download.
        Map<Integer, BrandShareImage> selectImages = BrandShareSupport.getInstance().getSelectedImage();
        //Map 的 key 为图片控件 id，按 id 找到对应的控件
        if (selectImages != null && !selectImages.isEmpty()) {
            for (Map.Entry<Integer, BrandShareImage> selectImageMap : selectImages.entrySet()) {
                Integer imageViewId = selectImageMap.getKey();
                View imageView = mRootView.findViewById(imageViewId);
                if (imageView != null) {
                    BrandShareImage selectImage = selectImageMap.getValue();
                    if (selectImage != null && !TextUtils.isEmpty(selectImage.goodBigImage) && selectImage.isSelected) {
                        datas.put(selectImageMap.getValue().goodBigImage, imageView);
                    } else {
                        // Unselected or empty slots are filled with the window background colour.
                        setImageDefault(imageView);
                    }

                }
            }
        }


        // The logo needs mBrandInfo to be non-null; with no logo URL, the bundled default image is
        // used.
        if (mBrandLogoIV != null) {
            if (!TextUtils.isEmpty(mBrandInfo.brandLogo)) {
                datas.put(mBrandInfo.brandLogo, mBrandLogoIV);
            } else {
                mBrandLogoIV.setImage(R.mipmap.chaozhihaohuo);
            }
        }

        if (mBackgroundIV != null && selectImages != null && !selectImages.isEmpty()) {
            // The background is reset first. Then the first selected image in map iteration order,
            // which HashMap leaves unspecified, is queued for it. The suffix keeps this key apart
            // from the same URL already mapped to a product view, and BrandImageLoadManager strips
            // it before downloading.
            setBackgroundDefault();
            for (Map.Entry<Integer, BrandShareImage> selectImageMap : selectImages.entrySet()) {
                BrandShareImage selectImage = selectImageMap.getValue();
                if (selectImage != null && !TextUtils.isEmpty(selectImage.goodBigImage) && selectImage.isSelected) {
                    datas.put(selectImageMap.getValue().goodBigImage + "background", mBackgroundIV);
                    break;
                }

            }
        }
        return datas;
    }

    public void setImageDefault(View imageView) {
        if (imageView instanceof ImageView) {
            GlideUtils.loadShareImage(mContext, R.color.window_background, (ImageView) imageView);
        }
    }

    public void setBackgroundDefault() {
        if (mBackgroundIV != null) {
            GlideUtils.loadShareImage(mContext, R.color.window_background, mBackgroundIV);
        }
    }


    public void downloadImages() {
        // The progress dialog stays up until wakeUpShareProcess dismisses it, which happens on
        // both the empty path and the download path.
        SimpleProgressDialog.show(mContext);
        HashMap<String, View> datas = addImageToQueue();
        if (datas.isEmpty()) {
            wakeUpShareProcess();
        } else {
            BrandImageLoadManager imgManager = new BrandImageLoadManager(mContext, datas);
            imgManager.setLoadListener(new ShareImgLoadListener() {
                @Override
                public void onLoadImgFinish() {
                    // The loader can report completion before it applies a failed image's fallback
                    // in the same callback. Posting the capture 500 ms later on the application
                    // handler makes it run after that callback returns.
                    WholesaleApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wakeUpShareProcess();
                        }
                    }, 500);
                }
            });
            if (mIsCustomInitImage) {
                // The per-image hook is installed only when mIsCustomInitImage is set. The base
                // imageDownloadComplete is empty, so a subclass that enables the flag must place
                // the bitmaps itself and handle the null bitmap that a failed download delivers.
                imgManager.setImageDownloadedCompleteListener(new BrandImageDownloadedCompleteListener() {
                    @Override
                    public void downloadComplete(String imgUrl, View imageView, Bitmap bitmap) {
                        imageDownloadComplete(imgUrl, imageView, bitmap);
                    }
                });
            }
            imgManager.load();
        }
    }

    protected void imageDownloadComplete(String imgUrl, View imageView, Bitmap bitmap) {

    }

    //分享文案,分享链接
    private String getShareContent() {
        // Example: name Acme, 12 types, description Sale and a link give these lines: Acme, 12款,
        // Sale, a rule line, then 抢购链接： followed by the link. The count line is always added, so
        // the result is never empty.
        StringBuilder shareContent = new StringBuilder();
        if (!TextUtils.isEmpty(mName)) {
            shareContent.append(mName).append("\n");
        }

        shareContent.append(mBrandInfo.goodTypeNum).append("款\n");

        if (!TextUtils.isEmpty(mBrandInfo.brandDesc)) {
            shareContent.append(mBrandInfo.brandDesc).append("\n");
        }

        if (!TextUtils.isEmpty(mCurShareUrl)) {
            shareContent.append("——————————\n")
                    .append("抢购链接：").append(mCurShareUrl);
        }

        return shareContent.toString();
    }

    public void share() {
        // The poster is rendered again from the scroll view at share time. The text is saved
        // through TurnLinkUtils and copied to the clipboard before the share intent opens with the
        // saved temporary image.
        Bitmap shareBitmap = getShareBitmap();
        String shareContent = getShareContent();
        if (!TextUtils.isEmpty(shareContent)) {
            TurnLinkUtils.saveContent(shareContent);
            ShareViewUtils.copy2Clipboard(mContext, shareContent, null);
        }
        ShareViewUtils.singleShareIntent(mContext, ShareViewUtils.saveShareTempImage(mContext, shareBitmap),
                shareContent.length() > 0 ? shareContent.toString() : null);
    }


    public Bitmap getShareBitmap() {
        return ShareViewUtils.getViewBitmap(mShareScrollView);
    }

    public boolean supportChooseColor() {
        return false;
    }

    public void destory() {

    }

    public abstract int getShareImageCount();

    public abstract String getTemplateType();

    public View getRootView() {
        return mRootView;
    }

    /**
     * Only stores the colour; nothing here redraws it, and refreshPoster is an empty hook.
     */
    public void updateBackground(int color) {
        mBackgroundColor = color;
    }

    public void refreshPoster() {
    }

    public String getTemplateTitle() {
        return null;
    }
}
