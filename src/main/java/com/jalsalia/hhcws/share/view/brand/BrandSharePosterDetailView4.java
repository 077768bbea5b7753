/*
 * Builds the five-slot poster template that puts prices forward: one plain image slot followed by
 * four price slots. initImageView writes the first five image sources, in order, into the shared
 * BrandShareSupport selection map keyed by slot view id, nulling slots without a source.
 * addImageToQueue reads that map to queue downloads, set each price slot's price and fall back to
 * default backgrounds. imageDownloadComplete then routes each bitmap by view type, loading plain
 * ImageViews through Glide with a rounded-corner transform.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideRoundTransform;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.widget.BorderImageView;
import com.jalsalia.hhcws.share.widget.BrandPriceImageView;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 突出价格多商品
 */
public class BrandSharePosterDetailView4 extends BaseBrandSharePosterView {

    /**
     * Same construction as BrandSharePosterDetailView3: the inherited mIsCustomInitImage flag is
     * set after the superclass constructor has run.
     */
    public BrandSharePosterDetailView4(Context context, BrandInfo brandInfo, ArrayList<BrandShareImage> goodsList) {
        super(context, brandInfo, goodsList);
        mIsCustomInitImage = true;
    }

    /**
     * Slot 1 is looked up as a plain ImageView and slots 2 to 5 as BrandPriceImageView. Slot k
     * gets source k-1 when at least k sources exist, else null; with two sources, slots 1 and 2
     * are filled and 3 to 5 are set to null, replacing earlier entries under those ids. Sources
     * past the fifth are ignored.
     */
    @Override
    public void initImageView() {
        ImageView imageView1 = (ImageView) mRootView.findViewById(R.id.brand_share_templete_image1);
        BrandPriceImageView imageView2 = (BrandPriceImageView) mRootView.findViewById(R.id.brand_share_templete_image2);
        BrandPriceImageView imageView3 = (BrandPriceImageView) mRootView.findViewById(R.id.brand_share_templete_image3);
        BrandPriceImageView imageView4 = (BrandPriceImageView) mRootView.findViewById(R.id.brand_share_templete_image4);
        BrandPriceImageView imageView5 = (BrandPriceImageView) mRootView.findViewById(R.id.brand_share_templete_image5);
        // A copy, so the size each branch tests matches the items it reads by index.
        List<BrandShareImage> list = new ArrayList<>(mImageSources);
        Map<Integer, BrandShareImage> selectedImage = BrandShareSupport.getInstance().getSelectedImage();
        if (list.size() >= 5) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), list.get(4));
        } else if (list.size() >= 4) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), null);
        } else if (list.size() >= 3) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
        } else if (list.size() >= 2) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), null);
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
        } else if (list.size() >= 1) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), null);
            selectedImage.put(imageView3.getId(), null);
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
        } else {
            selectedImage.put(imageView1.getId(), null);
            selectedImage.put(imageView2.getId(), null);
            selectedImage.put(imageView3.getId(), null);
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
        }
    }

    @Override
    public String getTemplateType() {
        return "模板4";
    }

    @Override
    public String getTemplateTitle() {
        return "突出价格多商品";
    }

    @Override
    public int getViewLayout() {
        return R.layout.view_brand_share_templete4;
    }

    /**
     * Five matches the slots filled in initImageView.
     */
    @Override
    public int getShareImageCount() {
        return 5;
    }

    /**
     * After the base update, the name text is replaced by gender alone, and the goods count uses
     * the share_goodscount3 format rather than the one used by the nine-slot template.
     */
    @Override
    protected void updateBaseUI(String gender, String brandNameEn, String shareTitle, String age) {
        super.updateBaseUI(gender, brandNameEn, shareTitle, age);

        if (mShareBrandNameTV != null) {
            mShareBrandNameTV.setText(gender);
        }

        if (mGoodsCountTV != null) {
            mGoodsCountTV.setText(String.format(mContext.getString(R.string.share_goodscount3), mBrandInfo.goodTypeNum));
        }

        if (mShareBrandTitleTV != null) {
            // An empty or null title hides the view with GONE so it takes no space.
            if (!TextUtils.isEmpty(shareTitle)) {
                mShareBrandTitleTV.setVisibility(View.VISIBLE);
                mShareBrandTitleTV.setText(String.format(mContext.getString(R.string.share_title), shareTitle));
            } else {
                mShareBrandTitleTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks are exclusive and ordered: price views first, then BorderImageView, then any other
     * ImageView, so each view is handled only by the first type it matches.
     */
    @Override
    protected void imageDownloadComplete(String url, View imageView, Bitmap loadedImage) {
        if (imageView instanceof BrandPriceImageView) {
            BrandPriceImageView priceImageView = (BrandPriceImageView) imageView;
            priceImageView.setImage(loadedImage);

        } else if (imageView instanceof BorderImageView) {
            BorderImageView normalImageView = (BorderImageView) imageView;
            normalImageView.setImage(loadedImage);

        } else if (imageView instanceof ImageView) {
            ImageView normalImageView = (ImageView) imageView;
            // Stops before Glide.with when the context's activity is destroyed, since Glide
            // rejects loads started for a destroyed activity.
            if (GlideUtils.isActivityDestoryed(mContext)) {
                return;
            }
            RequestBuilder<Drawable> requestbuilder = Glide.with(mContext).load(loadedImage);
            // Center-crops the bitmap and shows the nine-slot background as placeholder;
            // GlideRoundTransform is then built with 12 as its argument.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.brand_nine_image_background);

            GlideRoundTransform transformation = new GlideRoundTransform(mContext, 12);
            requestOptions = requestOptions.transform(transformation);
            requestbuilder.apply(requestOptions);
            requestbuilder.into(normalImageView);
        }
    }

    /**
     * Base default first; price slots then get brand_price_image_background, while other views
     * keep only what the base applied.
     */
    @Override
    public void setImageDefault(View imageView) {
        super.setImageDefault(imageView);
        if (imageView instanceof BrandPriceImageView) {
            BrandPriceImageView priceImageView = (BrandPriceImageView) imageView;
            priceImageView.setImageResource(R.drawable.brand_price_image_background);
        }
    }

    /**
     * Same queue building and slot size as the nine-slot template, e.g. 168 px on a 1080 px,
     * density-3 screen, but with two kinds of slot: price views get a sized URL and a computed
     * price, while any other view found by id, such as slot 1, is queued under the raw
     * goodBigImage URL.
     */
    @Override
    protected HashMap<String, View> addImageToQueue() {
        int imageWidth = (int) ((AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 52)) / 5.5);

        HashMap<String, View> imageViews = new HashMap<>();

        Map<Integer, BrandShareImage> selectedImage = BrandShareSupport.getInstance().getSelectedImage();
        if (selectedImage != null && !selectedImage.isEmpty()) {
            for (Map.Entry<Integer, BrandShareImage> entry : selectedImage.entrySet()) {
                int vID = entry.getKey();
                View itemViewTemp = mRootView.findViewById(vID);
                if (itemViewTemp == null) {
                    continue;
                }

                // Read before the type check because both branches apply the same show-or-default
                // test to it.
                BrandShareImage brandShareImage = entry.getValue();
                if (itemViewTemp instanceof BrandPriceImageView) {
                    BrandPriceImageView itemView = (BrandPriceImageView) itemViewTemp;
                    // Failing the test resets the slot to its default background and clears its
                    // price.
                    if (brandShareImage != null && !TextUtils.isEmpty(brandShareImage.goodBigImage) && brandShareImage.isSelected) {
                        imageViews.put(GlideUtils.getImageUrl(brandShareImage.goodBigImage, imageWidth, imageWidth), itemViewTemp);
                        // An entry without priceSummary is still queued but keeps its previous
                        // price text.
                        if (brandShareImage.priceSummary != null) {
                            // Price is minJalsaliaPrice + minProxyPrice. With a share config, the
                            // retail markup is applied, then the result is compared against
                            // minMarketPrice.
                            String price = NumberUtils.getAddResult(brandShareImage.priceSummary.minJalsaliaPrice, brandShareImage.priceSummary.minProxyPrice);
                            if (mShareConfig != null) {
                                price = AppUtils.getRetailPrice(price, mShareConfig.type, mShareConfig.value, mShareConfig.scale);
                                price = AppUtils.getSmallPrice(price, brandShareImage.priceSummary.minMarketPrice);
                            }
                            // Price slots show only this computed price; no market price is set
                            // here, unlike the nine-slot template.
                            itemView.setJalsaliaPrice(price);
                        }

                    } else {
                        setImageDefault(itemViewTemp);
                        itemView.setJalsaliaPrice(null);
                    }
                } else {
                    if (brandShareImage != null && !TextUtils.isEmpty(brandShareImage.goodBigImage) && brandShareImage.isSelected) {
                        // entry.getValue() is the same object as brandShareImage, so this queues
                        // the original URL with no size applied.
                        imageViews.put(entry.getValue().goodBigImage, itemViewTemp);
                    } else {
                        setImageDefault(itemViewTemp);
                    }
                }
            }
        }

        // The logo is queued by URL when present; otherwise the bundled chaozhihaohuo mipmap is
        // set without a download.
        if (mBrandLogoIV != null) {
            if (!TextUtils.isEmpty(mBrandInfo.brandLogo)) {
                imageViews.put(mBrandInfo.brandLogo, mBrandLogoIV);
            } else {
                mBrandLogoIV.setImage(R.mipmap.chaozhihaohuo);
            }
        }
        return imageViews;
    }
}
