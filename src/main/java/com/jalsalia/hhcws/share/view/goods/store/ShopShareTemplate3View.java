/*
 * Builds a store share card with up to four product images, a retail price whose font shrinks with
 * its length, the market price in a fixed red, the store name and the brand logo. No color is
 * extracted here; every color comes from resources. initExtraView records supplied images per
 * image slot, and initImageLoadViews returns the URL-to-view map used to download the big images
 * and the logo.
 */
package com.jalsalia.hhcws.share.view.goods.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.share.view.BaseShopShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopShareTemplate3View extends BaseShopShareView {

    /**
     * This marker next to the price is shown only for goods with more than one price.
     */
    private ImageView mMutilPriceIV;

    public ShopShareTemplate3View(Context context, GoodsBean goodsBean, ArrayList<BrandShareImage> imageSources) {
        super(context, goodsBean, imageSources);

        mQrcodeSize = 75;
    }

    @Override
    protected void initView(){
        super.initView();
        mMutilPriceIV = rootView.findViewById(R.id.layout_share_template_price_multi);
    }

    @Override
    protected void initExtraView(View view){
        if(mImageSources != null && !mImageSources.isEmpty()) {
            Map<Integer, BrandShareImage> imageMap =
                    GoodsShareSupport.getInstance().getSelectedImage();
            // Slots are filled in order from the supplied images, and unfilled slots get null, so
            // the map holds an entry for all four slot ids. For example, two images fill slots 1
            // and 2 and leave slots 3 and 4 null.
            if(mImageSources.size() >= 4) {
                imageMap.put(mProductImgIV1.getId(),mImageSources.get(0));
                imageMap.put(mProductImgIV2.getId(),mImageSources.get(1));
                imageMap.put(mProductImgIV3.getId(),mImageSources.get(2));
                imageMap.put(mProductImgIV4.getId(),mImageSources.get(3));
            } else if(mImageSources.size() >= 3){
                imageMap.put(mProductImgIV1.getId(),mImageSources.get(0));
                imageMap.put(mProductImgIV2.getId(),mImageSources.get(1));
                imageMap.put(mProductImgIV3.getId(),mImageSources.get(2));
                imageMap.put(mProductImgIV4.getId(),null);
            } else if(mImageSources.size() >= 2){
                imageMap.put(mProductImgIV1.getId(),mImageSources.get(0));
                imageMap.put(mProductImgIV2.getId(),mImageSources.get(1));
                imageMap.put(mProductImgIV3.getId(),null);
                imageMap.put(mProductImgIV4.getId(),null);
            } else if(mImageSources.size() >= 1){
                imageMap.put(mProductImgIV1.getId(),mImageSources.get(0));
                imageMap.put(mProductImgIV2.getId(),null);
                imageMap.put(mProductImgIV3.getId(),null);
                imageMap.put(mProductImgIV4.getId(),null);
            } else {
                imageMap.put(mProductImgIV1.getId(),null);
                imageMap.put(mProductImgIV2.getId(),null);
                imageMap.put(mProductImgIV3.getId(),null);
                imageMap.put(mProductImgIV4.getId(),null);
            }
        }
    }

    @Override
    public void buildShareView(FrameLayout viewParent) {
        super.buildShareView(viewParent);

        String goodsPrice = goodsBean.getRetailPrice();
        if (!TextUtils.isEmpty(goodsPrice)) {

            // The marker is visible only for multi-price goods, and the text is the retail price
            // either way.
            if(goodsBean.isHasMultiPrice()){
                goodsPrice = goodsBean.getRetailPrice();
                mMutilPriceIV.setVisibility(View.VISIBLE);
            }else{
                goodsPrice = goodsBean.getRetailPrice();
                mMutilPriceIV.setVisibility(View.GONE);
            }
            mPriceTV.setText(goodsPrice);
            // The tiers are "99" at 65, "199" at 45, "1299" at 35, "12999" at 25 and anything
            // longer at 20. No margin is changed here.
            if(goodsPrice.length() <= 2) {
                mPriceTV.setTextSize(65);
            } else if(goodsPrice.length() <= 3) {
                mPriceTV.setTextSize(45);
            } else if(goodsPrice.length() <= 4) {
                mPriceTV.setTextSize(35);
            } else if(goodsPrice.length() <= 5) {
                mPriceTV.setTextSize(25);
            } else {
                mPriceTV.setTextSize(20);
            }
        }
        // The market price is drawn in a fixed red resource color.
        TextViewUtils.setPriceText(mMarketPriceTV,context.getResources().getString(R.string.money_format,goodsBean.getPriceSummary().getMaxMarketPrice()), context.getResources().getColor(R.color.red));
        if(goodsBean.getStoreShareInfo() != null
                && !TextUtils.isEmpty(goodsBean.getStoreShareInfo().getStoreName())) {
            mShopNameTV.setText(String.format(context.getString(R.string.share_title2), goodsBean.getStoreShareInfo().getStoreName()));
        }
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        List<String> images = getGoodsBean().getGoodBigImage();
        // This check runs before the supplied-image branch, so it applies on both paths. A
        // big-image list with fewer than four entries hides slots 2 to 4, and a null list hides
        // nothing.
        if(images!=null&& images.size() < 4){
            mProductImgIV2.setVisibility(View.GONE);
            mProductImgIV3.setVisibility(View.GONE);
            mProductImgIV4.setVisibility(View.GONE);
        }

        HashMap<String, View> hashMap = new HashMap<>();
        if(mImageSources != null && !mImageSources.isEmpty()){
            return addImageToQueue();
        }

        if(images != null && !images.isEmpty()) {
            // The big images map to slots in order, up to four. Any images beyond the fourth are
            // not requested.
            if(images.size() >= 4) {
                hashMap.put(images.get(0),mProductImgIV1);
                hashMap.put(images.get(1),mProductImgIV2);
                hashMap.put(images.get(2),mProductImgIV3);
                hashMap.put(images.get(3),mProductImgIV4);
            } else if(images.size() >= 3){
                hashMap.put(images.get(0),mProductImgIV1);
                hashMap.put(images.get(1),mProductImgIV2);
                hashMap.put(images.get(2),mProductImgIV3);
            } else if(images.size() >= 2){
                hashMap.put(images.get(0),mProductImgIV1);
                hashMap.put(images.get(1),mProductImgIV2);
            } else {
                hashMap.put(images.get(0),mProductImgIV1);
            }
        }

        // The brand logo is added only on the fallback path, since the supplied-image path returns
        // earlier.
        if(mBrandLogoIV != null && !TextUtils.isEmpty(goodsBean.getLogo())){
            hashMap.put(goodsBean.getLogo(),mBrandLogoIV);
        }

        return hashMap;
    }

    @Override
    protected ScrollView initScrollView(View rootView) {
        // The layout root must be a ScrollView, or this cast throws ClassCastException.
        return (ScrollView) rootView;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_shop_template3;
    }
}
