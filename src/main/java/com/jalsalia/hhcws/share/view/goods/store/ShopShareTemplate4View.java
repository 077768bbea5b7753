/*
 * Builds a store share card with four product image slots, a market price and a title line.
 * initView and initExtraView prepare the slots and record, in the shared GoodsShareSupport
 * selection map, which template image each slot shows. buildShareView fills the texts.
 * initImageLoadViews returns a URL-to-view map for downloading, and imageDownloadComplete draws
 * each bitmap into its view, blurring the one keyed as background. Template images, when present,
 * take precedence over the goods' own big images in both the selection map and the download map.
 */
package com.jalsalia.hhcws.share.view.goods.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideBlurTransformation;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.share.view.BaseShopShareView;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *描述          店铺分享模板
 */
public class ShopShareTemplate4View extends BaseShopShareView {

    /**
     * The three assignments run after super() returns, so the base constructor itself still sees
     * the earlier values; the custom-image flag, the QR size of 75 and the price text size of 12
     * reach only code that reads these fields after construction.
     */
    public ShopShareTemplate4View(Context context, GoodsBean goodsBean, ArrayList<BrandShareImage> templateImages) {
        super(context, goodsBean, templateImages);
        this.mIsCustomInitImage = true;
        mQrcodeSize = 75;
        mMutilPriceSize = 12;
    }

    @Override
    protected void initView() {
        super.initView();
        // A dark fill on all four slots keeps a slot visible when no bitmap is mapped to it, which
        // happens whenever fewer than four images exist.
        mProductImgIV1.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
        mProductImgIV2.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
        mProductImgIV3.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
        mProductImgIV4.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
    }

    @Override
    protected void initExtraView(View mBrandShareView) {
        // Writes into the shared singleton selection map, keyed by view id, which template image
        // each slot shows. Slots past the number of sources are put as null rather than left out,
        // overwriting any earlier entry for that id. With 2 sources, for example, IV1 and IV2 get
        // sources 0 and 1, and IV3 and IV4 get null. Nothing is written when there are no template
        // images.
        if (mImageSources != null && !mImageSources.isEmpty()) {
            Map<Integer, BrandShareImage> mSelectedImage = GoodsShareSupport.getInstance().getSelectedImage();
            if (mImageSources.size() >= 4) {
                mSelectedImage.put(mProductImgIV1.getId(), mImageSources.get(0));
                mSelectedImage.put(mProductImgIV2.getId(), mImageSources.get(1));
                mSelectedImage.put(mProductImgIV3.getId(), mImageSources.get(2));
                mSelectedImage.put(mProductImgIV4.getId(), mImageSources.get(3));
            } else if (mImageSources.size() >= 3) {
                mSelectedImage.put(mProductImgIV1.getId(), mImageSources.get(0));
                mSelectedImage.put(mProductImgIV2.getId(), mImageSources.get(1));
                mSelectedImage.put(mProductImgIV3.getId(), mImageSources.get(2));
                mSelectedImage.put(mProductImgIV4.getId(), null);
            } else if (mImageSources.size() >= 2) {
                mSelectedImage.put(mProductImgIV1.getId(), mImageSources.get(0));
                mSelectedImage.put(mProductImgIV2.getId(), mImageSources.get(1));
                mSelectedImage.put(mProductImgIV3.getId(), null);
                mSelectedImage.put(mProductImgIV4.getId(), null);
            } else if (mImageSources.size() >= 1) {
                mSelectedImage.put(mProductImgIV1.getId(), mImageSources.get(0));
                mSelectedImage.put(mProductImgIV2.getId(), null);
                mSelectedImage.put(mProductImgIV3.getId(), null);
                mSelectedImage.put(mProductImgIV4.getId(), null);
            } else {
                mSelectedImage.put(mProductImgIV1.getId(), null);
                mSelectedImage.put(mProductImgIV2.getId(), null);
                mSelectedImage.put(mProductImgIV3.getId(), null);
                mSelectedImage.put(mProductImgIV4.getId(), null);
            }
        }

    }

    @Override
    public void buildShareView(FrameLayout rootView) {
        super.buildShareView(rootView);

        // Uses the highest market price from the price summary, formatted through money_format and
        // drawn in the gray c_999999.
        TextViewUtils.setPriceText(mMarketPriceTV, context.getResources().getString(R.string.money_format, goodsBean.getPriceSummary().getMaxMarketPrice()), context.getResources().getColor(R.color.c_999999));

        // The trailing space separates the brand from the goods name. When the goods name is
        // empty, the title stays as the brand name plus that space and gets no quantity hint.
        String title = AppUtils.getBrandName(goodsBean.getBrandCnName(), goodsBean.getBrandEnName()) + " ";
        if (!TextUtils.isEmpty(goodsBean.getGoodName())) {
            title = title + goodsBean.getGoodName();
            // Only the first size's minimum is checked. With a value of "3" the hint is appended;
            // with "1" it is not.
            if (goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()) {
                GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
                // A null or non-numeric minimum quantity counts as 0, so it adds no hint.
                int buyMinNum = NumberUtils.getInt(sizesBean.getBuyMinNum());
                if (buyMinNum > 1) {
                    title += String.format(context.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
                }
            }
        }
        mTitleTV.setText(title);
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        List<String> images = getGoodsBean().getGoodBigImage();
        HashMap<String, View> map = new HashMap<>();
        // When any template images exist, the map comes from addImageToQueue and the goods' big
        // images are ignored.
        if (mImageSources != null && !mImageSources.isEmpty()) {
            return addImageToQueue();
        }
        if (images != null && !images.isEmpty()) {

            // Maps the first four or fewer image URLs to the slots in order. Keys are URLs, so
            // equal URLs collapse into one entry and the later slot wins. For example, [a, a, b]
            // maps a to IV2 and b to IV3, leaving IV1 without a download.
            if(images.size() >= 4){
                map.put(images.get(0), mProductImgIV1);
                map.put(images.get(1), mProductImgIV2);
                map.put(images.get(2), mProductImgIV3);
                map.put(images.get(3), mProductImgIV4);
            }else if (images.size() >= 3) {
                map.put(images.get(0), mProductImgIV1);
                map.put(images.get(1), mProductImgIV2);
                map.put(images.get(2), mProductImgIV3);
            }else if(images.size() >= 2){
                map.put(images.get(0), mProductImgIV1);
                map.put(images.get(1), mProductImgIV2);
            }else {
                map.put(images.get(0), mProductImgIV1);
            }

            // The background reuses the first image's URL with a "background" suffix, so "a.jpg"
            // becomes "a.jpgbackground". This gives it a key distinct from IV1's entry, which
            // imageDownloadComplete tests to choose the blur.
            if (mImageBackground != null) {
                setBackgroundDefault();
                map.put(images.get(0) + "background", mImageBackground);
            }
        }
        return map;
    }

    @Override
    protected ScrollView initScrollView(View itemView) {
        // The layout root must itself be a ScrollView; any other root type fails this cast.
        return (ScrollView) itemView;
    }

    @Override
    protected void imageDownloadComplete(String uri, View view, Bitmap loadedImage) {
        // Drops the result when there is no bitmap, no target view or the hosting activity is
        // already destroyed, so Glide is never started for a dead context.
        if (loadedImage == null) {
            return;
        }
        if(view == null){
            return;
        }
        if(GlideUtils.isActivityDestoryed(context)){
            return;
        }
        if(view instanceof ImageView){
            ImageView imageView = (ImageView) view;
            // Any key containing "background" takes the blur branch, including an image URL that
            // happens to contain that word. All other keys go through the share-image loader.
            if(uri.contains("background")) {
                Glide.with(context).asBitmap().load(loadedImage).apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(context))).into(imageView);
            }else {
                GlideUtils.loadShareImage(context, loadedImage, imageView);
            }

        }
    }
    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_shop_template4;
    }
}
