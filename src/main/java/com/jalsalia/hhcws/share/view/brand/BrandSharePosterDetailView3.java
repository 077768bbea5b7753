/*
 * Builds the nine-slot multi-product poster template on top of BaseBrandSharePosterView.
 * initImageView writes the first nine image sources, in order, into the shared selection map held
 * by BrandShareSupport, keyed by slot view id, with null for slots that have no source.
 * addImageToQueue later reads that map back to decide which slots get a sized download URL and
 * prices and which fall back to a default background. Downloaded bitmaps come back through
 * imageDownloadComplete, and updateBaseUI rewrites the header texts after the base class has set
 * them.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.widget.BorderImageView;
import com.jalsalia.hhcws.share.widget.BrandNineImageView;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多商品组合
 */
public class BrandSharePosterDetailView3 extends BaseBrandSharePosterView {

    /**
     * Creates the poster from the brand and its candidate goods and sets the inherited
     * mIsCustomInitImage flag.
     */
    public BrandSharePosterDetailView3(Context context, BrandInfo brandInfo, ArrayList<BrandShareImage> goodsList) {
        super(context, brandInfo, goodsList);
        // The flag is assigned only after super returns, so code run from the superclass
        // constructor still sees its earlier value.
        mIsCustomInitImage = true;
    }

    /**
     * Maps each of the nine slot views to one image source by position: slot k gets source k-1
     * when the copy holds at least k items, otherwise null. For example, four sources fill slots 1
     * to 4 and write null for slots 5 to 9, and sources past the ninth are ignored. Writing null
     * rather than skipping a slot replaces whatever an earlier call stored under that view id;
     * keys for other ids stay in the map.
     */
    @Override
    public void initImageView() {
        // Slot views are found in mRootView, so the layout must already be inflated into it when
        // this runs.
        BrandNineImageView imageView1 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image1);
        BrandNineImageView imageView2 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image2);
        BrandNineImageView imageView3 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image3);
        BrandNineImageView imageView4 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image4);
        BrandNineImageView imageView5 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image5);
        BrandNineImageView imageView6 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image6);
        BrandNineImageView imageView7 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image7);
        BrandNineImageView imageView8 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image8);
        BrandNineImageView imageView9 = (BrandNineImageView) mRootView.findViewById(R.id.brand_share_templete_image9);
        // Works on a copy of mImageSources, so the size checks and indexed reads below see one
        // fixed snapshot.
        List<BrandShareImage> list = new ArrayList<>(mImageSources);
        // The map lives in the BrandShareSupport singleton, so what is written here is what
        // addImageToQueue and any other caller of getSelectedImage will read.
        Map<Integer, BrandShareImage> selectedImage = BrandShareSupport.getInstance().getSelectedImage();
        // Branches run from nine sources down to none; the first bound the size meets fills that
        // many slots from the front and nulls the rest.
        if (list.size() >= 9) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), list.get(4));
            selectedImage.put(imageView6.getId(), list.get(5));
            selectedImage.put(imageView7.getId(), list.get(6));
            selectedImage.put(imageView8.getId(), list.get(7));
            selectedImage.put(imageView9.getId(), list.get(8));
        } else if (list.size() >= 8) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), list.get(4));
            selectedImage.put(imageView6.getId(), list.get(5));
            selectedImage.put(imageView7.getId(), list.get(6));
            selectedImage.put(imageView8.getId(), list.get(7));
            selectedImage.put(imageView9.getId(), null);
        } else if (list.size() >= 7) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), list.get(4));
            selectedImage.put(imageView6.getId(), list.get(5));
            selectedImage.put(imageView7.getId(), list.get(6));
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        } else if (list.size() >= 6) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), list.get(4));
            selectedImage.put(imageView6.getId(), list.get(5));
            selectedImage.put(imageView7.getId(), null);
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        } else if (list.size() >= 5) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), list.get(4));
            selectedImage.put(imageView6.getId(), null);
            selectedImage.put(imageView7.getId(), null);
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        } else if (list.size() >= 4) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), list.get(3));
            selectedImage.put(imageView5.getId(), null);
            selectedImage.put(imageView6.getId(), null);
            selectedImage.put(imageView7.getId(), null);
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        } else if (list.size() >= 3) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), list.get(2));
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
            selectedImage.put(imageView6.getId(), null);
            selectedImage.put(imageView7.getId(), null);
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        } else if (list.size() >= 2) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), list.get(1));
            selectedImage.put(imageView3.getId(), null);
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
            selectedImage.put(imageView6.getId(), null);
            selectedImage.put(imageView7.getId(), null);
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        } else if (list.size() >= 1) {
            selectedImage.put(imageView1.getId(), list.get(0));
            selectedImage.put(imageView2.getId(), null);
            selectedImage.put(imageView3.getId(), null);
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
            selectedImage.put(imageView6.getId(), null);
            selectedImage.put(imageView7.getId(), null);
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        } else {
            selectedImage.put(imageView1.getId(), null);
            selectedImage.put(imageView2.getId(), null);
            selectedImage.put(imageView3.getId(), null);
            selectedImage.put(imageView4.getId(), null);
            selectedImage.put(imageView5.getId(), null);
            selectedImage.put(imageView6.getId(), null);
            selectedImage.put(imageView7.getId(), null);
            selectedImage.put(imageView8.getId(), null);
            selectedImage.put(imageView9.getId(), null);
        }
    }

    /**
     * Template type and title are fixed literals, not resource strings.
     */
    @Override
    public String getTemplateType() {
        return "模板3";
    }

    @Override
    public String getTemplateTitle() {
        return "多商品组合";
    }

    @Override
    public int getViewLayout() {
        return R.layout.view_brand_share_templete3;
    }

    /**
     * Nine matches the number of slots filled in initImageView.
     */
    @Override
    public int getShareImageCount() {
        return 9;
    }

    /**
     * Runs the base update first, then overwrites the name and title texts and fills the goods
     * count, so these values win over whatever the base set. The name line uses the
     * share_brand_name format with gender and age as its two arguments; brandNameEn is only passed
     * on to super.
     */
    @Override
    protected void updateBaseUI(String gender, String brandNameEn, String shareTitle, String age) {
        super.updateBaseUI(gender, brandNameEn, shareTitle, age);
        if (mShareBrandNameTV != null) {
            mShareBrandNameTV.setText(String.format(mContext.getString(R.string.share_brand_name), gender, age));
        }

        if (mShareBrandTitleTV != null) {
            // An empty or null title hides the view with GONE, so it takes no layout space instead
            // of showing an empty formatted line.
            if (!TextUtils.isEmpty(shareTitle)) {
                mShareBrandTitleTV.setVisibility(View.VISIBLE);
                mShareBrandTitleTV.setText(String.format(mContext.getString(R.string.share_title), shareTitle));
            } else {
                mShareBrandTitleTV.setVisibility(View.GONE);
            }
        }

        if (mGoodsCountTV != null) {
            // The count comes from mBrandInfo.goodTypeNum, not from how many slots were filled.
            mGoodsCountTV.setText(String.format(mContext.getString(R.string.share_goodscount2), mBrandInfo.goodTypeNum));
        }
    }

    /**
     * Delivers a downloaded bitmap to the view it was queued for. The nine-slot check is a
     * separate if, so a view matching it is still tested against the BorderImageView and ImageView
     * branches that follow, which exclude each other.
     */
    @Override
    protected void imageDownloadComplete(String url, View imageView, Bitmap loadedImage) {
        if (imageView instanceof BrandNineImageView) {
            BrandNineImageView nineImageView = (BrandNineImageView) imageView;
            nineImageView.setImage(loadedImage);
        }

        if (imageView instanceof BorderImageView) {
            BorderImageView nineImageView = (BorderImageView) imageView;
            nineImageView.setImage(loadedImage);
        } else if (imageView instanceof ImageView) {
            // Other ImageViews are filled through GlideUtils.loadShareImage from the already
            // decoded bitmap.
            GlideUtils.loadShareImage(mContext, loadedImage, (ImageView) imageView);
        }
    }

    /**
     * Applies the base default first, then gives nine-slot views the brand_nine_image_background
     * drawable; addImageToQueue calls this for slots with nothing to show.
     */
    @Override
    public void setImageDefault(View imageView) {
        super.setImageDefault(imageView);
        if (imageView instanceof BrandNineImageView) {
            BrandNineImageView nineImageView = (BrandNineImageView) imageView;
            nineImageView.setImageResource(R.drawable.brand_nine_image_background);
        }
    }

    /**
     * Builds the download queue as a map from image URL to target view and updates slot prices
     * along the way. The slot size is (display width minus 52dp) / 5.5, truncated: on a 1080 px
     * screen at density 3, 52dp is 156 px and (1080 - 156) / 5.5 gives 168 px, used as both width
     * and height of the requested URL. Since URLs are keys, two entries with the same URL keep
     * only the view put last.
     */
    @Override
    protected HashMap<String, View> addImageToQueue() {
        int imageWidth = (int) ((AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 52)) / 5.5);
        HashMap<String, View> imageViews = new HashMap<>();

        Map<Integer, BrandShareImage> selectedImage = BrandShareSupport.getInstance().getSelectedImage();
        // A null or empty map queues no product images; only the logo below is handled.
        if (selectedImage != null && !selectedImage.isEmpty()) {
            for (Map.Entry<Integer, BrandShareImage> entry : selectedImage.entrySet()) {
                int vID = entry.getKey();
                View itemViewTemp = mRootView.findViewById(vID);
                // Ids in the shared map that are not in this layout resolve to null and are
                // skipped.
                if (itemViewTemp == null) {
                    continue;
                }

                // Only nine-slot views are handled; other views found by id get neither a download
                // nor a default.
                if (itemViewTemp instanceof BrandNineImageView) {
                    BrandNineImageView itemView = (BrandNineImageView) itemViewTemp;
                    BrandShareImage brandShareImage = entry.getValue();
                    // A slot is queued only with a source, a non-empty goodBigImage and isSelected
                    // true; anything else takes the default branch, which also clears both prices.
                    if (brandShareImage != null && !TextUtils.isEmpty(brandShareImage.goodBigImage) && brandShareImage.isSelected) {
                        imageViews.put(GlideUtils.getImageUrl(brandShareImage.goodBigImage, imageWidth, imageWidth), itemViewTemp);
                        // Without a priceSummary the image is still queued but the price labels
                        // keep their previous text.
                        if (brandShareImage.priceSummary != null) {
                            // The base price is the sum of the minimum jalsalia price and the
                            // minimum proxy price.
                            String price = NumberUtils.getAddResult(brandShareImage.priceSummary.minJalsaliaPrice, brandShareImage.priceSummary.minProxyPrice);
                            // With no share config the label shows the raw sum; with one, the
                            // retail rule from type, value and scale is applied and the result
                            // then goes through getSmallPrice together with minMarketPrice.
                            if (mShareConfig != null) {
                                price = AppUtils.getRetailPrice(price, mShareConfig.type, mShareConfig.value, mShareConfig.scale);
                                price = AppUtils.getSmallPrice(price, brandShareImage.priceSummary.minMarketPrice);
                            }
                            itemView.setJalsaliaPrice(price);
                            // The market price label shows maxMarketPrice, whereas minMarketPrice
                            // is used only in the getSmallPrice step above.
                            itemView.setMarketPrice(brandShareImage.priceSummary.maxMarketPrice);
                        }
                    } else {
                        setImageDefault(itemViewTemp);
                        itemView.setJalsaliaPrice(null);
                        itemView.setMarketPrice(null);
                    }
                }
            }
        }

        // The logo is queued under its own URL when present; otherwise the bundled chaozhihaohuo
        // mipmap is set directly and nothing is downloaded for it.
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
