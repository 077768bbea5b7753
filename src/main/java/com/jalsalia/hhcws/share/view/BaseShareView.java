/*
 * Builds a shareable product image: it inflates a layout chosen by a subclass, fills it from a
 * GoodsBean, loads the product images and then captures the scroll view as a bitmap. The
 * constructor calls the subclass hooks in a fixed order, which ends with a map from image URL to
 * target view. buildShareView attaches the root view, fills the text views and builds the share
 * text, then hands off to startLoadSizeTable. startLoadSizeTable can first render a size-table
 * bitmap, then calls startLoadImage, which loads the mapped images or waits for a layout pass.
 * wakeUpShareProcess then captures the view and passes the result to the RenderViewListener when
 * needWakeUp is false, or to the BuileShareViewListener otherwise.
 */
package com.jalsalia.hhcws.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.interfaces.BuileShareViewListener;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.model.RenderModel;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.SizeTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the layout id, the scroll view to capture, any extra views, and the
 * URL-to-view map of images that must load before capture.
 */
public abstract class BaseShareView {

    protected TextView mProductIdTV;
    protected TextView mTitleTV;
    protected TextView mColorTV;
    protected TextView mMeterailTV;
    protected TextView mSizeTV;
    protected TextView mPriceTV;
    protected TextView mMarketPriceTV;
    protected LinearLayout mSizeLayout;

    protected ImageView mProductImgIV1;
    protected ImageView mProductImgIV2;
    protected ImageView mProductImgIV3;
    protected ImageView mProductImgIV4;

    /**
     * When true, startLoadImage forwards each downloaded bitmap to imageDownloadComplete so a
     * subclass can apply it itself.
     */
    protected boolean mIsCustomInitImage;

    protected int mBackgroundColor;
    /**
     * True selects the progress dialog and the BuileShareViewListener path; false selects the
     * RenderViewListener path, which shows no dialog.
     */
    private boolean needWakeUp = true;

    /**
     * Set by the layout listener; tells startLoadImage, when there are no images, whether it can
     * capture at once or must wait for a layout pass.
     */
    private boolean viewRenderFinish;
    private boolean isShowProcessBar = true;
    private BuileShareViewListener buileShareViewListener;
    private RenderViewListener listener;
    /**
     * Set by the first capture that reaches the listeners and never reset, so each instance
     * captures and reports at most once.
     */
    private boolean isShowShare;
    /**
     * The share text is only delivered when this is true; setNeedWakeUp clears it.
     */
    private boolean isSingle = true;

    /**
     * Target for the generated size-table bitmap; while it is null no table is generated and image
     * loading starts straight away.
     */
    protected ImageView sizeTableView;

    public Context context;
    protected View rootView;
    protected GoodsBean goodsBean;
    /**
     * Keyed by image URL, so two equal URLs collapse into one entry and only the later view gets
     * loaded.
     */
    public HashMap<String, View> imagesList;
    /**
     * Never cleared, so each call to buildShareView appends the same text again.
     */
    protected StringBuffer shareContent;
    protected ArrayList<BrandShareImage> mImageSources;
    private ScrollView shareScrollView;

    public BaseShareView(Context context, GoodsBean goodsBean) {
        this(context, goodsBean, null);
    }

    /**
     * initView runs before the abstract hooks so that they can use the image and text fields. The
     * hooks run inside this constructor, before any field initializers of the subclass. The layout
     * is inflated with no parent, so the root's layout parameters only apply once it is added to a
     * container.
     */
    public BaseShareView(Context context, GoodsBean goodsBean, ArrayList<BrandShareImage> imageSources) {
        this.context = context;
        this.goodsBean = goodsBean;
        rootView = LayoutInflater.from(context).inflate(provideLayoutResId(), null);
        imagesList = new HashMap<>();
        shareContent = new StringBuffer();
        mImageSources = imageSources;
        initView();
        shareScrollView = initScrollView(rootView);
        initExtraView(rootView);
        // This replaces the empty map created above, so the loaded set is exactly what the
        // subclass returns.
        imagesList = initImageLoadViews();
    }

    /**
     * A layout may leave out any of these ids, so each field may be null; the image views and the
     * text views used in buildShareView are null-checked before use.
     */
    protected void initView() {
        mProductImgIV1 = (ImageView) rootView.findViewById(R.id.layout_share_template_image1);
        if (mProductImgIV1 != null)
            mProductImgIV1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mProductImgIV2 = (ImageView) rootView.findViewById(R.id.layout_share_template_image2);
        if (mProductImgIV2 != null)
            mProductImgIV2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mProductImgIV3 = (ImageView) rootView.findViewById(R.id.layout_share_template_image3);
        if (mProductImgIV3 != null)
            mProductImgIV3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mProductImgIV4 = (ImageView) rootView.findViewById(R.id.layout_share_template_image4);
        if (mProductImgIV4 != null)
            mProductImgIV4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mProductIdTV = (TextView) rootView.findViewById(R.id.layout_share_template_productid_text);
        mTitleTV = (TextView) rootView.findViewById(R.id.layout_share_template_title_text);
        mColorTV = (TextView) rootView.findViewById(R.id.layout_share_template_color_text);
        mMeterailTV = (TextView) rootView.findViewById(R.id.layout_share_template_material_text);
        mSizeTV = (TextView) rootView.findViewById(R.id.layout_share_template_size_text);

        mPriceTV = (TextView) rootView.findViewById(R.id.layout_share_template_price_text);
        mMarketPriceTV = (TextView) rootView.findViewById(R.id.layout_share_template_market_price_text);

        mSizeLayout = (LinearLayout) rootView.findViewById(R.id.layout_share_template_size_layout);
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public GoodsBean getGoodsBean() {
        return goodsBean;
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract int provideLayoutResId();

    protected abstract ScrollView initScrollView(View rootView);

    protected abstract void initExtraView(View view);

    /**
     * 初始化渲染的ImageView层级对应关系
     */
    protected abstract HashMap<String, View> initImageLoadViews();


    /**
     * 图片加载完后会回调 提供给自定义View初始化bitmap
     */
    protected void imageDownloadComplete(String url, View view, Bitmap bitmap) {
    }

    /**
     * The share text is built in this order: the tag, the product id, the brand name, the title
     * with an optional minimum-buy tip, a newline, then the price line.
     */
    public void buildShareView(FrameLayout containerView) {
        if (needWakeUp) {
            if (isShowProcessBar) {
                // Only the needWakeUp path shows the dialog, and wakeUpShareProcess dismisses it
                // on that same path.
                SimpleProgressDialog.show(context);
            }
        }
        // With no container nothing is attached and no loading starts.
        if (containerView == null) {
            return;
        }

        containerView.removeAllViews();
        containerView.addView(rootView);

        // With a null goodsBean the root view is attached, but no loading starts, so no capture
        // follows from this call.
        if (goodsBean != null) {

            shareContent.append("【精选好货】");
            shareContent.append(Utils.getProductId(goodsBean.getGoodId()));
            shareContent.append(" ");
            String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(), goodsBean.getBrandEnName());
            if (!TextUtils.isEmpty(brandName)) {
                shareContent.append(brandName);
                shareContent.append(" ");
            }

            if (null != mProductIdTV)
                mProductIdTV.setText(Utils.getProductId(goodsBean.getGoodId()));

            String title = "";
            if (!TextUtils.isEmpty(goodsBean.getGoodName())) {
                title += goodsBean.getGoodName();
                shareContent.append(goodsBean.getGoodName());
                if (null == goodsBean.getSizes() || goodsBean.getSizes().isEmpty()) {
                } else {
                    // Only the first size entry decides the minimum-buy tip.
                    GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
                    // A minimum buy count that is not a plain integer counts as 0; the tip is
                    // only added when more than one piece must be bought.
                    if (NumberUtils.getInt(sizesBean.getBuyMinNum()) > 1) {
                        // The format gets the raw minimum string, not the parsed number.
                        String buyDetail = String.format(context.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
                        title += buyDetail;
                        shareContent.append(" ");
                        shareContent.append(buyDetail);
                    }
                }
            }
            if (null != mTitleTV)
                mTitleTV.setText(title);
            if (!TextUtils.isEmpty(goodsBean.getColor())) {
                if (null != mColorTV)
                    mColorTV.setText(String.format(context.getString(R.string.share_template_property), goodsBean.getColor()));
            }
            String mMaterialName;
            // Material comes from the "材质" property; when it is missing or empty the view is
            // hidden rather than left blank.
            if (goodsBean.getGoodProps() != null &&
                    goodsBean.getGoodProps().containsKey("材质") &&
                    !(TextUtils.isEmpty(goodsBean.getGoodProps().get("材质")))) {
                mMaterialName = goodsBean.getGoodProps().get("材质");
            } else {
                mMaterialName = null;
            }
            if (mMeterailTV != null) {
                if (!TextUtils.isEmpty(mMaterialName)) {
                    mMeterailTV.setText(String.format(context.getString(R.string.share_template_property), mMaterialName));
                } else {
                    mMeterailTV.setVisibility(View.GONE);
                }
            }
            if (null != goodsBean && null != goodsBean.getSizes() && goodsBean.getSizes().size() > 0) {
                String sizeStr = AppUtils.getSizes2Str(goodsBean.getSizes());
                if (!TextUtils.isEmpty(sizeStr)) {
                    if (null != mSizeTV)
                        mSizeTV.setText("有货尺码：" + sizeStr);
                }
            }

            if (null != mMarketPriceTV) {
                TextViewUtils.setPriceText(mMarketPriceTV, context.getResources().getString(R.string.money_format,
                        goodsBean.getMarketPrice()), context.getResources().getColor(R.color.c_333333));
            }
            if (null != goodsBean && !TextUtils.isEmpty(goodsBean.getRetailPrice())) {
                shareContent.append("\n");
                shareContent.append("【今日价】");
                String sPrice;
                // Example: retail price "99" with multiple prices gives "【今日价】99元起" in the text
                // and "¥99起" on screen; without multiple prices it gives "99元" and "¥99".
                if (goodsBean.isHasMultiPrice()) {
                    sPrice = goodsBean.getRetailPrice() + "起";
                    shareContent.append(goodsBean.getRetailPrice());
                    shareContent.append("元");
                    shareContent.append("起");
                } else {
                    sPrice = goodsBean.getRetailPrice();
                    shareContent.append(sPrice);
                    shareContent.append("元");
                }
                if (null != mPriceTV)
                    mPriceTV.setText("¥" + sPrice);
            }

            // This runs after every text view is filled, so the later capture includes the text.
            startLoadSizeTable(goodsBean);
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public void setSizeTableView(ImageView sizeTableView) {
        // The view is used at once, so passing null throws here.
        this.sizeTableView = sizeTableView;
        this.sizeTableView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }


    /**
     * A bitmap is only generated when a target view and table JSON exist and there is no
     * size-table image URL; otherwise images load at once. Context must be an Activity on the
     * generating path because of the cast below.
     */
    private void startLoadSizeTable(GoodsBean goodsBean) {
        if (sizeTableView == null || goodsBean == null || goodsBean.getSizeTableJson() == null || !TextUtils.isEmpty(goodsBean.getSizeTableImage())) {
            startLoadImage();
        } else {
            ArrayList<ArrayList<String>> sizeTableJsonStr = goodsBean.getSizeTableJson();
            ShareViewUtils.createSizeTableForSharing((Activity) context, sizeTableJsonStr, new SizeTableView.ICreateSizeTableCallBack<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    if (null != bitmap) {
                        initSizeImage(bitmap);
                    }
                    // Image loading starts even when generation returns no bitmap, so the capture
                    // still happens.
                    startLoadImage();
                }
            });
        }
    }


    /**
     * Overridable hook; the bitmap is shown through GlideUtils only when both the view and the
     * bitmap exist.
     */
    protected void initSizeImage(Bitmap bitmap) {
        if (null != sizeTableView && null != bitmap)
            GlideUtils.loadShareImage(context, bitmap, sizeTableView);
    }


    /**
     * With no images the capture either runs on the next main-handler pass, if a layout already
     * finished, or waits for the layout listener.
     */
    protected void startLoadImage() {
        if (imagesList == null || imagesList.size() <= 0) {
            if (viewRenderFinish) {
                WholesaleApplication.getHandler().post(() -> wakeUpShareProcess());
            } else {
                shareScrollView.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
            }
        } else {
            ImageLoadManager mManager = new ImageLoadManager(context, imagesList);
            // The capture is posted 500 ms after the manager reports that loading is done.
            mManager.setLoadListener(() -> WholesaleApplication.getHandler().postDelayed(() -> wakeUpShareProcess(), 500));
            if (mIsCustomInitImage) {
                mManager.setImageDownloadedCompleteListener((url, view, bitmap) -> imageDownloadComplete(url, view, bitmap));
            }
            mManager.load();
        }
    }


    public void setRenderListener(RenderViewListener listener) {
        this.listener = listener;
    }

    public void setOnBuileShareViewListener(BuileShareViewListener listener) {
        buileShareViewListener = listener;
    }


    /**
     * Calling this with either value also drops the share text, because isSingle is cleared.
     */
    public void setNeedWakeUp(boolean needWakeUp) {
        this.needWakeUp = needWakeUp;
        isSingle = false;
    }


    public void setShowProcessBar(boolean showProcessBar) {
        isShowProcessBar = showProcessBar;
    }

    /**
     * Marks layout as done, starts a capture unless one already happened, and removes itself so
     * each registration fires only once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            viewRenderFinish = true;
            if (!isShowShare) {
                WholesaleApplication.getHandler().post(() -> wakeUpShareProcess());
            }
            shareScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        }
    };

    /**
     * 唤醒分享
     */
    private void wakeUpShareProcess() {
        // Zero width means the view is not laid out yet; the method re-registers for layout and
        // tries again from the listener.
        if (shareScrollView.getWidth() == 0) {
            shareScrollView.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
            return;
        }
        if (isShowShare) {
            return;
        }
        isShowShare = true;

        // This path never showed the dialog, so nothing is dismissed here; the caller gets only
        // the saved image URI.
        if (!needWakeUp) {
            if (listener != null) {
                Bitmap bitmap = ShareViewUtils.getViewBitmap(shareScrollView);
                Uri uri = ShareViewUtils.saveShareTempImage(context, bitmap);
                listener.renderFinish(uri);
            }
            return;
        }

        if (isShowProcessBar) {
            SimpleProgressDialog.dismiss();
        }

        // The full bitmap is saved to a URI and a preview bitmap is made from it; the share text
        // is attached only if it is non-empty and isSingle is true.
        if (buileShareViewListener != null) {
            RenderModel model = new RenderModel();
            Bitmap bitmap = ShareViewUtils.getViewBitmap(shareScrollView);
            Bitmap preViewBit = ShareViewUtils.getPreViewBit(context, bitmap, false);
            model.bitmap = preViewBit;
            Uri uri = ShareViewUtils.saveShareTempImage(context, bitmap);
            model.uri = uri;
            model.shareContent = shareContent.length() > 0 && isSingle ? shareContent.toString() : null;
            buileShareViewListener.buildFinish(model);
        }
        // Removes the listener in case an earlier zero-width pass registered it.
        shareScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);

    }

    /**
     * Receives the URI of the saved capture on the path where needWakeUp is false.
     */
    public interface RenderViewListener {
        void renderFinish(Uri uri);
    }


    /**
     * Helper a subclass can return from initImageLoadViews. A size-table URL takes the slot after
     * at most two big images. Without such a URL, at most three big images are used, and table
     * JSON reserves the next free slot (at most the third) for the generated table instead.
     * Example: no URL, three images and JSON gives IV1 and IV2 from images 0 and 1, and IV3 for
     * the table, so image 2 is left out.
     */
    protected HashMap<String, View> initMutilImageViews() {
        HashMap<String, View> imageViewHashMap = new HashMap<>();
        if (null != getGoodsBean()) {
            List<String> goodBigImages = getGoodsBean().getGoodBigImage();
            String sizeTableImageUrl = getGoodsBean().getSizeTableImage();
            if (!TextUtils.isEmpty(sizeTableImageUrl)) {
                if (goodBigImages != null && !goodBigImages.isEmpty()) {
                    if (goodBigImages.size() >= 2) {
                        imageViewHashMap.put(goodBigImages.get(0), mProductImgIV1);
                        imageViewHashMap.put(goodBigImages.get(1), mProductImgIV2);
                        imageViewHashMap.put(sizeTableImageUrl, mProductImgIV3);
                    } else {
                        imageViewHashMap.put(goodBigImages.get(0), mProductImgIV1);
                        imageViewHashMap.put(sizeTableImageUrl, mProductImgIV2);
                    }
                } else {
                    imageViewHashMap.put(sizeTableImageUrl, mProductImgIV1);
                }
            } else {

                if (goodBigImages != null && !goodBigImages.isEmpty()) {
                    if (goodBigImages.size() >= 3) {
                        imageViewHashMap.put(goodBigImages.get(0), mProductImgIV1);
                        imageViewHashMap.put(goodBigImages.get(1), mProductImgIV2);
                        if (getGoodsBean().getSizeTableJson() != null) {
                            // The chosen ImageView must exist in the layout, because
                            // setSizeTableView dereferences it.
                            setSizeTableView(mProductImgIV3);
                        } else {
                            imageViewHashMap.put(goodBigImages.get(2), mProductImgIV3);
                        }
                    } else if (goodBigImages.size() >= 2) {
                        imageViewHashMap.put(goodBigImages.get(0), mProductImgIV1);
                        imageViewHashMap.put(goodBigImages.get(1), mProductImgIV2);
                        if (getGoodsBean().getSizeTableJson() != null) {
                            setSizeTableView(mProductImgIV3);
                        }
                    } else {
                        imageViewHashMap.put(goodBigImages.get(0), mProductImgIV1);
                        if (getGoodsBean().getSizeTableJson() != null) {
                            setSizeTableView(mProductImgIV2);
                        }
                    }
                } else {
                    if (getGoodsBean().getSizeTableJson() != null) {
                        setSizeTableView(mProductImgIV1);
                    }
                }
            }
        }
        return imageViewHashMap;
    }
}
