/*
 * Shows products as a grid of square image tiles with name, sold-out mark and prices, using one
 * holder type for every view type. The constructor computes the tile size into the inherited
 * mImageWidth and mImageHeight. Each holder applies that size to its image view once, and setData
 * fills the row from a GoodsBean.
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
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

public class CouponProductListAdapter extends BaseProductListAdapter {

    /**
     * Stock state that marks a product sold out.
     */
    private static final int PRODUCT_SALE_STATUS = 2;

    private Context mContext;

    public CouponProductListAdapter(Context context) {
        super(context);
        mContext = context;
        // Each tile is a third of the display width less 56dp. For example, a 1080 px display at
        // density 3 gives (1080 - 168) / 3 = 304 px, used for both width and height.
        mImageWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 56)) / 3;
        mImageHeight = mImageWidth;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ProductListHolder(mContext, parent, R.layout.item_coupon_product_layout);
    }

    private class ProductListHolder extends RecyclerViewAdapterItem<GoodsBean> {

        private TextView item_product_title;
        private TextView item_product_vip_price;
        private TextView item_product_market_price;
        private ImageView soldoutIv;

        private ProductGridImage product_image;

        private ProductListHolder(Context c, ViewGroup parent, int layoutId) {
            super(c, parent, layoutId);
            product_image = (ProductGridImage) getView(R.id.product_image);
            soldoutIv = (ImageView) getView(R.id.soldout_iv);
            item_product_title = (TextView) getView(R.id.item_product_title);
            item_product_title.getPaint().setFakeBoldText(true);
            item_product_vip_price = (TextView) getView(R.id.item_product_vip_price);
            item_product_vip_price.getPaint().setFakeBoldText(true);
            item_product_market_price = (TextView) getView(R.id.item_product_market_price);


            // The image's layout params must be RelativeLayout params or the cast fails. When none
            // exist yet, wrap-content params are created before the computed size is applied.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) product_image.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
            product_image.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(GoodsBean goodsBean, int index) {
            // A null bean leaves the row as it was last bound.
            if (goodsBean != null) {
                List<String> goodImages = goodsBean.getGoodBigImage();
                // Only the first big image is loaded; with none, the image view keeps what it
                // showed before.
                if (goodImages != null && !goodImages.isEmpty()) {
                    product_image.loadImage(goodImages.get(0), 4);
                }

                // The product counts as sold out when its stock state is 2 or its size list is
                // null or empty.
                if (goodsBean.getStockState() == PRODUCT_SALE_STATUS || (goodsBean.getSizes() == null ||
                        (goodsBean.getSizes() != null && goodsBean.getSizes().size() == 0))) {
                    soldoutIv.setVisibility(View.VISIBLE);
                } else {
                    soldoutIv.setVisibility(View.GONE);
                }
                item_product_title.setText(goodsBean.getGoodName());
                AppListenerUnifiedHandler.longClickForCopying(item_product_title, "商品名称", goodsBean.getGoodName());
                GoodsBean.PriceSummaryBean priceSummaryBean = goodsBean.getPriceSummary();
                boolean has_multi_price = false;
                String priceShow = "¥";
                // Without a price summary the price shows only the currency sign, and the market
                // price view is left unchanged.
                if (priceSummaryBean != null) {
                    if (!TextUtils.isEmpty(goodsBean.getPriceSummary().getMinJalsaliaPrice())) {
                        priceShow += goodsBean.getPriceSummary().getMinJalsaliaPrice();
                    }
                    // When AppUtils.hasMultiPrice reports differing min and max prices, a trailing
                    // character is appended to mark a starting price.
                    has_multi_price = AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(), goodsBean.getPriceSummary().getMaxJalsaliaPrice());
                    String marketPrice = goodsBean.getPriceSummary().getMaxMarketPrice();
                    String marketPriceTxt = String.format(mContext.getString(R.string.money_format), marketPrice);
                    TextViewUtils.setPriceText(item_product_market_price, marketPriceTxt, mContext.getResources().getColor(R.color.c_999999));
                }
                if (has_multi_price) {
                    priceShow += "起";
                }

                // The currency sign, and the trailing character when present, are set to 11dp. For
                // example, "¥59起" gets spans on 0 to 1 and 3 to 4.
                SpannableString ss = new SpannableString(priceShow);
                ss.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (priceShow.contains("起")) {
                    ss.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 11)), priceShow.length() - 1, priceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                item_product_vip_price.setText(ss);

            }
        }
    }
}
