/*
 * Builds a store share card with one product image, a title led by the brand name, and the store
 * name. The accent color is a preset background color or one taken from the product image with
 * Palette, and it tints only the color title chip and the price text. buildShareView fills the
 * text and applies the current color at once. imageDownloadComplete sends the "background"-keyed
 * download to setBackgroundImage, which may replace that color once the swatch is known.
 */
package com.jalsalia.hhcws.share.view.goods.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.palette.graphics.Palette;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.share.view.BaseShopShareView;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopShareTemplate2View extends BaseShopShareView {

    /**
     * This chip's fill follows the accent color.
     */
    private RoundTextView mColorTitle;

    public ShopShareTemplate2View(Context context, GoodsBean goodsBean, ArrayList<BrandShareImage> imageSources) {
        super(context, goodsBean, imageSources);

        mIsCustomInitImage = true;
        mQrcodeSize = 80;
        mMutilPriceSize = 12;
    }

    @Override
    protected void initView(){
        // The base views must be bound first, because updateColorView, called from buildShareView,
        // dereferences mColorTitle and mPriceTV.
        super.initView();

        mColorTitle = rootView.findViewById(R.id.layout_share_template_color_title_tv);
    }

    @Override
    protected void initExtraView(View view){
        if(mImageSources != null && !mImageSources.isEmpty()) {
            // The first supplied image is recorded under the product view id in the shared
            // selected-image map from GoodsShareSupport.
            Map<Integer, BrandShareImage> imageMap =
                    GoodsShareSupport.getInstance().getSelectedImage();
            if(mImageSources.size() >= 1) {
                imageMap.put(mProductImgIV1.getId(),mImageSources.get(0));
            } else {
                imageMap.put(mProductImgIV1.getId(),null);
            }
        }
    }


    @Override
    public void buildShareView(FrameLayout viewParent) {
        super.buildShareView(viewParent);

        // A space is always appended, so the title begins with the brand and a space. For example,
        // brand "Brand", name "Coat" and a first-size minimum of "3" give "Brand Coat" followed by
        // the tip formatted with 3.
        String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(),
                goodsBean.getBrandEnName()) + " ";

        String showTitle = brandName;
        if(!TextUtils.isEmpty(goodsBean.getGoodName())) {
            showTitle +=goodsBean.getGoodName();
            if(goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()){
                GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
                // A buy-minimum that is not numeric is treated as no minimum. A minimum above 1
                // adds the buy-minimum tip to the title.
                if(NumberUtils.getInt(sizesBean.getBuyMinNum()) > 1){
                    showTitle += String.format(context.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
                }
            }
        }
        mTitleTV.setText(showTitle);

        // The market price uses a fixed gray color resource, not the accent color.
        TextViewUtils.setPriceText(mMarketPriceTV, context.getResources().getString(R.string.money_format, goodsBean.getPriceSummary().getMaxMarketPrice()), context.getResources().getColor(R.color.c_999999));

        // The store name line is set only when share info exists and its store name is not empty.
        if(goodsBean.getStoreShareInfo() != null
                && !TextUtils.isEmpty(goodsBean.getStoreShareInfo().getStoreName())) {
            mShopNameTV.setText(String.format(context.getString(R.string.share_title2), goodsBean.getStoreShareInfo().getStoreName()));
        }

        // The accent color is applied immediately with mBackgroundColor, even when it is -1. In
        // that case setBackgroundImage later replaces it with the extracted swatch.
        updateColorView(mBackgroundColor);

        if (!TextUtils.isEmpty(goodsBean.getColor())) {
            // The color text is shown unchanged, with no prefix removed.
            mColorTV.setText(goodsBean.getColor());
        }

    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        HashMap<String, View> hashMap = new HashMap<>();

        // Supplied images take precedence, so the big-image fallback is skipped.
        if(mImageSources != null && !mImageSources.isEmpty()){
            return addImageToQueue();
        }

        List<String> images = getGoodsBean().getGoodBigImage();
        if(images != null && !images.isEmpty()) {
            // The same URL is requested twice, and the "background"-suffixed key sends the second
            // copy to color extraction.
            hashMap.put(images.get(0), mProductImgIV1);
            if(mImageBackground!=null){
                setBackgroundDefault();
                hashMap.put(images.get(0)+ "background",mImageBackground);
            }
        }

        return hashMap;
    }

    @Override
    protected ScrollView initScrollView(View rootView) {
        return (ScrollView) rootView;
    }


    @Override
    public void setBackgroundDefault() {

    }

    @Override
    protected void imageDownloadComplete(String url, View view, Bitmap bitmap) {
        // A null bitmap or view is ignored, as is any download that arrives after the activity is
        // destroyed.
        if(bitmap != null && view != null) {
            if(GlideUtils.isActivityDestoryed(context)){
                return;
            }

            if(view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if(url.contains("background")){
                    setBackgroundImage(bitmap);
                }else{
                    GlideUtils.loadShareImage(context,bitmap,imageView);
                }
            }
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        // A value of -1 means no preset color, so nothing is applied until a swatch is extracted.
        if(mImageBackground != null && mBackgroundColor!=-1){
            mImageBackground.setBackgroundColor(mBackgroundColor);
            updateColorView(mBackgroundColor);
        }
    }


    private void setBackgroundImage(final Bitmap bitmap) {
        // With no preset color, the swatch is found asynchronously in the order below. Otherwise
        // the preset color is applied directly.
        if(mBackgroundColor == -1){
            if(null == bitmap){
                return;
            }
            Palette.generateAsync(
                    bitmap,
                    palette -> {
                        if(null == palette){
                            return;
                        }
                        // 取色规则

                        // 首选鲜艳
                        Palette.Swatch swatch = palette.getVibrantSwatch();

                        // 若无鲜艳，则取深鲜艳
                        if(null == swatch){
                            swatch = palette.getDarkVibrantSwatch();
                        }

                        // 若无深鲜艳，则取亮鲜艳
                        if(null == swatch){
                            swatch = palette.getLightVibrantSwatch();
                        }

                        // 若无亮鲜艳，则取静音
                        if(null == swatch){
                            swatch = palette.getMutedSwatch();
                        }

                        // 若无静音，则取深静音
                        if(null == swatch){
                            swatch = palette.getDarkMutedSwatch();
                        }

                        // 若无深静音，则取亮静音
                        if(null == swatch){
                            swatch = palette.getLightMutedSwatch();
                        }


                        if(swatch != null){
                            int rgb = swatch.getRgb();
                            mImageBackground.setBackgroundColor(rgb);
                            updateColorView(rgb);
                        }
                    }
            );
        }else{
            mImageBackground.setBackgroundColor(mBackgroundColor);
            updateColorView(mBackgroundColor);
        }
    }

    /**
     * Only the color title chip and the price text are tinted in this template.
     */
    private void updateColorView(int color){
        mColorTitle.getDelegate().setBackgroundColor(color);
        mPriceTV.setTextColor(color);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_shop_template2;
    }
}
