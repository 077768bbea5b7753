/*
 * Builds a store share card with one product image, whose accent color is either a preset
 * background color or a color taken from the product image with Palette. initView binds the extra
 * views and buildShareView fills in the brand, color, price, market price and title text.
 * initImageLoadViews maps each image URL to its target view. When a download finishes,
 * imageDownloadComplete routes a "background"-suffixed key to setBackgroundImage, which picks a
 * swatch. updateColorView then spreads that one color over the dividers, the box borders, the
 * title chips and the text.
 */
package com.jalsalia.hhcws.share.view.goods.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.palette.graphics.Palette;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.share.view.BaseShopShareView;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.roundview.RoundFrameLayout;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopShareTemplate1View extends BaseShopShareView {
    /**
     * The five divider lines get the accent color in updateColorView.
     */
    private View mDivider1;
    private View mDivider2;
    private View mDivider3;
    private View mDivider4;
    private View mDivider5;

    /**
     * These are the bordered boxes around the color and product id. Their stroke follows the
     * accent color, and the title chips inside them take it as fill.
     */
    private RoundFrameLayout mColorLayout;
    private RoundFrameLayout mProductIdLayout;
    private RoundTextView mColorTitle;
    private RoundTextView mProductIdTitle;

    private View mTitleBackground;

    /**
     * This marker next to the price is visible only for goods that have more than one price.
     */
    private ImageView mMutilPriceIV;

    public ShopShareTemplate1View(Context context, GoodsBean goodsBean, ArrayList<BrandShareImage> imageSources) {
        super(context, goodsBean, imageSources);

        mIsCustomInitImage = true;
        mQrcodeSize = 60;
    }

    @Override
    protected void initView(){
        // super.initView() runs first so that rootView and the base views are bound before these
        // lookups. updateColorView dereferences every field set here, so it must not run before
        // this method.
        super.initView();
        mDivider1 = rootView.findViewById(R.id.layout_share_template_divider1);
        mDivider2 = rootView.findViewById(R.id.layout_share_template_divider2);
        mDivider3 = rootView.findViewById(R.id.layout_share_template_divider3);
        mDivider4 = rootView.findViewById(R.id.layout_share_template_divider4);
        mDivider5 = rootView.findViewById(R.id.layout_share_template_divider5);

        mColorLayout = rootView.findViewById(R.id.layout_share_template_color_layout);
        mProductIdLayout = rootView.findViewById(R.id.layout_share_template_productid_layout);

        mColorTitle = rootView.findViewById(R.id.layout_share_template_color_title_tv);
        mProductIdTitle = rootView.findViewById(R.id.layout_share_template_productid_title_tv);

        mTitleBackground = rootView.findViewById(R.id.layout_share_template_title_background);

        mMutilPriceIV = rootView.findViewById(R.id.layout_share_template_price_multi);

    }

    @Override
    protected void initExtraView(View view){
        if(mImageSources != null && !mImageSources.isEmpty()) {
            // The first supplied image is recorded under the id of the single product image view,
            // in the selected-image map that the GoodsShareSupport singleton hands out, rather
            // than in a field of this view.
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
        String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(),
                goodsBean.getBrandEnName());
        // The brand line is set only when a brand name resolves. Otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(brandName)) {
            mBrandNameTV.setText(String.format(context.getString(R.string.share_brand_name2), brandName));
        }

        if (!TextUtils.isEmpty(goodsBean.getColor())) {
            // The fixed label prefix is removed from the color text, so only the color value is
            // shown.
            mColorTV.setText(goodsBean.getColor().replace("颜色：",""));
        }

        String goodsPrice = goodsBean.getRetailPrice();
        if (!TextUtils.isEmpty(goodsPrice)) {
            // These params are changed in place and only for four-character prices, where the
            // smaller font gets a 10dp top margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPriceTV.getLayoutParams();
            if(goodsBean.isHasMultiPrice()){
                mMutilPriceIV.setVisibility(View.VISIBLE);
            }else{
                mMutilPriceIV.setVisibility(View.GONE);
            }
            mPriceTV.setText(goodsPrice);
            // The font shrinks as the price text grows: "88" gets 45, "199" gets 40, "1299" gets
            // 30 plus the margin, "12999" gets 25 and anything longer gets 20. Every character
            // counts toward the length, a decimal point included.
            if(goodsPrice.length() <= 2) {
                mPriceTV.setTextSize(45);
            } else if(goodsPrice.length() <= 3) {
                mPriceTV.setTextSize(40);
            } else if(goodsPrice.length() <= 4) {
                mPriceTV.setTextSize(30);
                layoutParams.topMargin= AndroidUtils.dip2px(context,10);
            } else if(goodsPrice.length() <= 5) {
                mPriceTV.setTextSize(25);
            } else {
                mPriceTV.setTextSize(20);
            }
        }
        // The market price is first drawn with mBackgroundColor. updateColorView draws it again
        // with whatever accent color is finally chosen.
        TextViewUtils.setPriceText(mMarketPriceTV, context.getResources().getString(R.string.money_format,goodsBean.getPriceSummary().getMaxMarketPrice()), mBackgroundColor);
        // The title is the goods name plus an optional buy-minimum tip. With no name it stays
        // empty, even when sizes exist.
        String showTitle = "";
        if(!TextUtils.isEmpty(goodsBean.getGoodName())) {
            showTitle +=goodsBean.getGoodName();
            if(goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()){
                // Only the first size entry's minimum is read.
                GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
                // A buy-minimum that is not numeric adds no tip. A minimum above 1 adds the
                // buy-minimum tip to the title.
                if(NumberUtils.getInt(sizesBean.getBuyMinNum()) > 1)
                    showTitle += String.format(context.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
            }
        }
        mTitleTV.setText(showTitle);
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        HashMap<String, View> hashMap = new HashMap<>();
        // When supplied images exist, the base class queue is returned and the big-image fallback
        // below is skipped.
        if(mImageSources != null && !mImageSources.isEmpty()){
            return addImageToQueue();
        }

        List<String> images = getGoodsBean().getGoodBigImage();
        if(images != null && !images.isEmpty()) {
            // The first big image is requested under two keys. The plain URL fills the product
            // view, and the same URL plus "background" targets mImageBackground for color
            // extraction. The suffix keeps the two map keys distinct.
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
        // The layout root must itself be a ScrollView, or this cast throws ClassCastException.
        return (ScrollView) rootView;
    }


    @Override
    public void setBackgroundDefault() {

    }

    @Override
    protected void imageDownloadComplete(String url, View view, Bitmap bitmap) {
        // A null bitmap or view is ignored, and nothing is drawn once the hosting activity is
        // destroyed.
        if(bitmap != null && view != null) {
            if(GlideUtils.isActivityDestoryed(context)){
                return;
            }

            if(view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                // Keys containing "background" go to color extraction instead of being displayed.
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
        // A value of -1 means no preset color. In that case nothing is applied here, and the color
        // comes later from the background image.
        if(mImageBackground != null && mBackgroundColor!=-1){
            mImageBackground.setBackgroundColor(mBackgroundColor);
            updateColorView(mBackgroundColor);
        }
    }


    private void setBackgroundImage(final Bitmap bitmap) {
        // With no preset color, Palette.generateAsync computes the swatches asynchronously, and
        // the listener applies the first swatch found in the order below. If all six are missing,
        // the current colors stay.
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
                            // One rgb value drives both the backdrop and all the accent views, so
                            // they match.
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
     * Applies one color to the dividers, box strokes, chip fills, text views and title background,
     * then redraws the market price in that color. All of these views must already be bound by
     * initView.
     */
    private void updateColorView(int color){
        mDivider1.setBackgroundColor(color);
        mDivider2.setBackgroundColor(color);
        mDivider3.setBackgroundColor(color);
        mDivider4.setBackgroundColor(color);
        mDivider5.setBackgroundColor(color);

        mColorLayout.getDelegate().setStrokeColor(color);
        mProductIdLayout.getDelegate().setStrokeColor(color);

        mColorTitle.getDelegate().setBackgroundColor(color);
        mProductIdTitle.getDelegate().setBackgroundColor(color);

        mColorTV.setTextColor(color);
        mProductIdTV.setTextColor(color);
        mTitleTV.setTextColor(color);
        mSizeTV.setTextColor(color);
        mBrandNameTV.setTextColor(color);
        mMarketPriceTV.setTextColor(color);
        mTitleBackground.setBackgroundColor(color);

        TextViewUtils.setPriceText(mMarketPriceTV, context.getResources().getString(R.string.money_format,goodsBean.getPriceSummary().getMaxMarketPrice()), color);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_shop_template1;
    }
}
