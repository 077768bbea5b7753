/*
 * Shows recommended products as cells with a square image, a sold-out mark, a bold name that can
 * be long-pressed to copy, a reward text and a VIP price. The constructor works out the image size
 * into the base class's mImageWidth and mImageHeight before any holder exists. Each holder applies
 * that size to its image view's layout params once. At bind time the row position decides which
 * image corners are rounded, the stock and size data decide the sold-out mark, and the price
 * summary decides the price and reward texts.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

/**
 * 推荐商品  产品列表
 */
public class NearbyRecommendProductListAdapter extends BaseProductListAdapter {
    /**
     * A product whose stock state has this value is marked sold out.
     */
    private final static int PRODUCT_SALE_STATUS = 2;
    private Context mContext;
    private final int mRadius;

    public NearbyRecommendProductListAdapter(Context context) {
        super(context);
        mContext = context;
        // The width is a third of the screen after 36dp is taken off. For example, 1080 px at
        // density 3 gives (1080 − 108) / 3 = 324 px, used for both width and height.
        mImageWidth = mImageHeight = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext,36))/3;
        // A 10dp corner radius in pixels, used for the rounded-corner image loads.
        mRadius = AndroidUtils.dip2px(mContext, 10);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ProductListHolder(mContext, parent, R.layout.item_recommond_product_layout);
    }

    private class ProductListHolder extends RecyclerViewAdapterItem<GoodsBean>{
        private final ProductGridImage product_image;
        private final ImageView soldoutIv;
        private final TextView item_product_vip_price;//vip价格
        private final TextView item_product_commission_price;//商品佣金价格
        private final TextView item_product_title;//商品标题

        private ProductListHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            product_image = (ProductGridImage)getView(R.id.product_image);
            soldoutIv = (ImageView)getView(R.id.soldout_iv);
            item_product_title = (TextView)getView(R.id.item_product_title);
            item_product_title.getPaint().setFakeBoldText(true);
            item_product_vip_price = (TextView)getView(R.id.item_product_vip_price);
            item_product_vip_price.getPaint().setFakeBoldText(true);
            item_product_commission_price = (TextView)getView(R.id.item_product_commission_price_tv);
            // The cast assumes the image sits in a RelativeLayout. If it has no params yet,
            // wrap-content params are created, and both sizes are overwritten with the computed
            // square either way.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) product_image.getLayoutParams();
            if (layoutParams == null){
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
            product_image.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(GoodsBean goodsBean, int position) {
            if(goodsBean != null){
                List<String> goodBigImage = goodsBean.getGoodBigImage();
                if (goodBigImage != null && !goodBigImage.isEmpty()) {
                    // Only the first large image is used, requested at the cell's pixel size. With
                    // no images, the image view is left as it was.
                    String imageUrl = GlideUtils.getImageUrl(goodBigImage.get(0), mImageWidth, mImageHeight);
                    // Positions 0 and 3 round the left corners, and positions 1 and 4 get no
                    // rounding and a plain layer colour. Every other position rounds the right
                    // corners, so 2 and 5 go right, and so does 6 or any later position.
                    if (position == 0 || position == 3) {
                        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_left10dp);
                        GlideUtils.loadRounndCornersImage(mContext, imageUrl, product_image,
                                R.drawable.shape_productimage_layer_left10dp, mRadius, true, false, true, false);
                    } else if (position == 1 || position == 4) {
                        product_image.setLayerDrawableRes(R.color.image_layer);
                        product_image.loadImage(imageUrl, 0);
                    }else {
                        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_right10dp);
                        GlideUtils.loadRounndCornersImage(mContext, imageUrl, product_image,
                                R.drawable.shape_productimage_layer_right10dp, mRadius, false, true, false, true);
                    }
                }

                // The product is sold out when its stock state is 2 or when its sizes list is null
                // or empty.
                if ((goodsBean.getStockState() == PRODUCT_SALE_STATUS) || (goodsBean.getSizes() == null) || ((goodsBean.getSizes() != null) && (goodsBean.getSizes().size() == 0))) {
                    soldoutIv.setVisibility(View.VISIBLE);
                }else{
                    soldoutIv.setVisibility(View.GONE);
                }

                item_product_title.setText(goodsBean.getGoodName());
                // A long press on the title copies the product name, with "商品名称" as the label.
                AppListenerUnifiedHandler.longClickForCopying(item_product_title,"商品名称",goodsBean.getGoodName());

                //品佣金和价格
                String cutCommission = "";
                // The price always starts with "¥". The minimum price is added only when it is not
                // empty, so a missing summary leaves just "¥".
                String vipPrice = "¥";
                boolean hasMulitVipPrice = false;
                // The reward text is cleared before the summary is read, so a reused holder never
                // keeps the previous product's text.
                item_product_commission_price.setText(cutCommission);
                if(goodsBean.getPriceSummary() != null){
                    if(!TextUtils.isEmpty(goodsBean.getPriceSummary().getMinJalsaliaPrice())){
                        vipPrice = vipPrice + goodsBean.getPriceSummary().getMinJalsaliaPrice();
                    }
                    // When min and max count as different prices, "起" is added after the price
                    // below.
                    hasMulitVipPrice = AppUtils.hasMultiPrice(
                        goodsBean.getPriceSummary().getMinJalsaliaPrice(),
                        goodsBean.getPriceSummary().getMaxJalsaliaPrice());
                    String commission = goodsBean.getPriceSummary().getMinCommission();
                    String price = goodsBean.getPriceSummary().getMaxProxyPrice();
                    // Summary status 0 shows the minimum commission; status 1 shows the maximum
                    // proxy price and only when one is present; other values leave the text
                    // empty.
                    if(goodsBean.getPriceSummary().getStatus() == 0){
                        cutCommission = "奖"+String.format(
                        mContext.getString(R.string.money_format), commission);
                        item_product_commission_price.setText(cutCommission);
                    }else if(goodsBean.getPriceSummary().getStatus() == 1){
                        if(!TextUtils.isEmpty(price)){
                            cutCommission = "赚"+String.format(
                                mContext.getString(R.string.money_format), price);
                            item_product_commission_price.setText(cutCommission);
                        }
                    }
                }
                if (hasMulitVipPrice) {
                    vipPrice = vipPrice + "起";
                }
                // For example, the text "¥99起" gets an 11dp span on "¥" and another on "起", while
                // the digits keep the layout's size.
                SpannableString spannableString = new SpannableString(vipPrice);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext,11));
                spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(vipPrice.contains("起")){
                    span = new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext,11));
                    spannableString.setSpan(span, vipPrice.length() - 1, vipPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                item_product_vip_price.setText(spannableString);
            }
        }
    }
}
