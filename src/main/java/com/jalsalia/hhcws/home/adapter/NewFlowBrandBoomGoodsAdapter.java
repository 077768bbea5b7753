/*
 * Binds GoodsBean items into cells of a three-column product grid with square images. The
 * constructor computes the image size, initAdapterItem creates one ProductListHolder per cell, and
 * each holder's setData fills the image, the sold-out badge, the name and the price texts. The
 * holder uses the adapter's mImageWidth and mImageHeight both for the view's layout size and for
 * the image URL request. Price rendering branches first on the price summary's status and then on
 * whether a coupon price exists, using spans to shrink or vertically align the labels and suffixes
 * around the amount.
 */
package com.jalsalia.hhcws.home.adapter;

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
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.adapter.BaseProductListAdapter;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;

import java.util.List;

public class NewFlowBrandBoomGoodsAdapter extends BaseProductListAdapter {

    private Context mContext;
    /**
     * Stock state value that setData treats as sold out.
     */
    private static final int PRODUCT_SALE_STATUS = 2;


    public NewFlowBrandBoomGoodsAdapter(Context context) {
        super(context);
        mContext = context;
        // Three columns share the display width minus 36dp of spacing. For example, a 1080 px
        // display at density 3 leaves (1080 − 108) / 3 = 324 px, used for both width and height so
        // the images are square.
        int mArgImageW = (AndroidUtils.getDisplayWidth()- AndroidUtils.dip2px(mContext, 12 * 3))/3;
        mImageWidth = mArgImageW;
        mImageHeight = mArgImageW;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ProductListHolder(mContext, parent, R.layout.item_newflowbrand_boom_goods);
    }

    private class ProductListHolder extends RecyclerViewAdapterItem<GoodsBean>{

        /**
         * These field initializers run after the superclass constructor returns, so the layout is
         * already inflated when getView looks the views up.
         */
        ProductGridImage product_image = (ProductGridImage) getView(R.id.product_image);
        ImageView soldoutIv = (ImageView) getView(R.id.soldout_iv);
        TextView item_product_vip_price = (TextView) getView(R.id.item_product_vip_price);
        TextView item_product_commission_price = (TextView) getView(R.id.item_product_commission_price_tv);
        TextView item_product_add_commission_price = (TextView) getView(R.id.item_product_add_commission_price_tv);
        TextView item_product_market_price = (TextView) getView(R.id.item_product_market_price_tv);
        TextView item_product_normal_price = (TextView) getView(R.id.item_product_normal_price_tv);
        TextView item_product_add_cart = (TextView) getView(R.id.item_product_addcart_tv);
        TextView productNameTV = (TextView) getView(R.id.item_productname);

        private ProductListHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            item_product_vip_price.getPaint().setFakeBoldText(true);

            // Forces the image view to the square size computed by the adapter. A fresh
            // WRAP_CONTENT params object is created only when the layout supplied none, and its
            // size is overwritten right after.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)product_image.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
            product_image.setLayoutParams(layoutParams);
            product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_top7_5dp);
        }

        @Override
        public void setData(GoodsBean objectData, int position) {

            if(objectData == null){
                return;
            }
            // Only the first big image is used, and GlideUtils rewrites its URL for the cell size.
            // With no images, a null URL is passed to loadImage.
            String imageUrl = null;
            List<String> images = objectData.getGoodBigImage();
            if(images != null && !images.isEmpty()){
                imageUrl = images.get(0);
                imageUrl = GlideUtils.getImageUrl(imageUrl, mImageWidth, mImageHeight);
            }
            product_image.loadImage(imageUrl);

            // The badge shows when the stock state is 2 or the product has no sizes (null or empty
            // list). It is set to GONE otherwise, which matters because holders are recycled.
            if (objectData.getStockState() == PRODUCT_SALE_STATUS
                    || objectData.getSizes() == null
                    || (objectData.getSizes() != null && objectData.getSizes().size() == 0)) {
                soldoutIv.setVisibility(View.VISIBLE);
            } else {
                soldoutIv.setVisibility(View.GONE);
            }

            productNameTV.setText(getGoodName(objectData));

            if (objectData.getPriceSummary() != null) {
                String marketPrice = objectData.getPriceSummary().getMaxMarketPrice();
                marketPrice = String.format(mContext.getString(R.string.money_format), marketPrice);
                item_product_market_price.setText(marketPrice);

                String minBeforeCommission = objectData.getPriceSummary().getMinBeforeCommission();
                String maxProxyPrice = objectData.getPriceSummary().getMaxProxyPrice();
                String minAddCommission = objectData.getPriceSummary().getMinAddCommission();
                // Status 0 shows the "奖" commission and possibly an add-on; status 1 shows "赚"
                // with the max proxy price. Any other status, or status 1 with an empty price,
                // clears the commission text and hides the add-on view.
                if(objectData.getPriceSummary().getStatus() == 0){
                    String jiangMinBeforeCommission = "奖"
                            + String.format(mContext.getString(R.string.money_format), minBeforeCommission);
                    SpannableString span =  new SpannableString(jiangMinBeforeCommission);
                    // The span covers only the first character, the 奖 or 赚 label, aligning it at
                    // 10dp against the amount that follows.
                    span.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(mContext, 10))
                            ,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_product_commission_price.setText(span);

                    // The "+" add-on appears only when the add-on commission is non-empty and
                    // parses above zero, so values such as "0" or "0.00" hide it.
                    if(!TextUtils.isEmpty(minAddCommission) && NumberUtils.getDouble(minAddCommission) > 0){
                        item_product_add_commission_price.setVisibility(View.VISIBLE);
                        String addMinCommission = "+"
                                + String.format(mContext.getString(R.string.money_format), minAddCommission);
                        item_product_add_commission_price.setText(addMinCommission);
                    }else{
                        item_product_add_commission_price.setVisibility(View.GONE);
                    }
                }else if(objectData.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(maxProxyPrice)){
                    String zuanMaxProxyPricr = "赚"
                            + String.format(mContext.getString(R.string.money_format), maxProxyPrice);
                    SpannableString span =  new SpannableString(zuanMaxProxyPricr);
                    span.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(mContext, 10))
                            ,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_product_commission_price.setText(span);
                    item_product_add_commission_price.setVisibility(View.GONE);

                }else{
                    item_product_commission_price.setText("");
                    item_product_add_commission_price.setVisibility(View.GONE);
                }
                // Whenever a price summary exists, the normal price view is hidden and the VIP
                // price view gets the coupon price or the minimum price.
                item_product_normal_price.setVisibility(View.GONE);
                setPriceText(mContext, objectData.getPriceSummary());
            } else {
                item_product_vip_price.setText("");
            }
        }
        /**
         * With a coupon price, the text is "券后 ¥" plus the minimum coupon price, and its first
         * four characters (two label characters, the space and the yuan sign) are set to 11dp. For
         * example, "券后 ¥99起" keeps "99" at the view's own size while the prefix and the trailing 起
         * are shrunk. Without a coupon price, only the leading yuan sign and an optional 起 are
         * shrunk, and an empty minimum price leaves just "¥".
         */
        private void setPriceText(Context context, GoodsBean.PriceSummaryBean priceSummaryBean){
            String maxCouponAfterPrice = priceSummaryBean.getMaxCouponAfterPrice();
            String minCouponAfterPrice = priceSummaryBean.getMinCouponAfterPrice();
            if(priceSummaryBean.hasCouponPirce()){
                String couponPriceTxt = "券后 ¥"+minCouponAfterPrice;
                if(priceSummaryBean.isShowCouponPriceQi()){
                    couponPriceTxt += "起";
                }
                SpannableString span =  new SpannableString(couponPriceTxt);
                span.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11)), 0
                        , 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (couponPriceTxt.contains("起")) {
                    span.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11))
                            , couponPriceTxt.length() - 1, couponPriceTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                item_product_vip_price.setText(span);
            }else{
                String minPrice = TextUtils.isEmpty(priceSummaryBean.getMinJalsaliaPrice()) ?
                        "¥" : "¥" + priceSummaryBean.getMinJalsaliaPrice();
                if(priceSummaryBean.isShowQi()){
                    minPrice += "起";
                }
                SpannableString span =  new SpannableString(minPrice);
                span.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11)), 0
                        , 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (minPrice.contains("起")) {
                    span.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11))
                            , minPrice.length() - 1, minPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                item_product_vip_price.setText(span);
            }
        }

        /**
         * Prefers the Chinese brand name, then the English one, then brandName, and adds a space
         * only when the brand part is non-empty. For example, brand "ABC" with goods "Tee" gives
         * "ABC Tee", while three empty brand names give just "Tee".
         */
        private String getGoodName(GoodsBean goodsBean) {
            String result = "";
            if (!TextUtils.isEmpty(goodsBean.getBrandCnName())) {
                result += goodsBean.getBrandCnName();
            } else if (!TextUtils.isEmpty(goodsBean.getBrandEnName())) {
                result += goodsBean.getBrandEnName();
            } else {
                result += goodsBean.getBrandName();
            }
            result += TextUtils.isEmpty(result) ? "" : " ";
            result += goodsBean.getGoodName();
            return result;
        }
    }
}
