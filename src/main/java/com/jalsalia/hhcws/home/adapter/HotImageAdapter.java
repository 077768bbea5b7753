/*
 * Shows brand goods as square thumbnails with price labels. Each holder sizes its image so about
 * 3.5 items fit across the screen after 52 dp of margins, and requests an image URL for that size.
 * setData hides every label first and then shows only those the price summary supports, so
 * recycled rows keep no old labels.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.view.MainImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandItem;

import java.util.List;

public class HotImageAdapter extends CommonRecyclerViewAdapter<BrandItem.Goods> {
    public HotImageAdapter(Context context, List<BrandItem.Goods> goodMerchandiseBeans) {
        super(context, goodMerchandiseBeans);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new OnSaleItemHolder(mContext, parent, R.layout.item_hot_image);
    }

    private class OnSaleItemHolder extends RecyclerViewAdapterItem<BrandItem.Goods> {


        /**
         * These field initializers run after the superclass constructor has inflated the layout,
         * so getView can already find the views here.
         */
        MainImageView ivImageView = (MainImageView) getView(R.id.image);
        TextView tvPriceView = (TextView) getView(R.id.vipPrice);
        TextView proxyMoneyTv = (TextView) getView(R.id.proxy_money);

        View item_container = getView(R.id.item_container);
        View marketPrice_container = getView(R.id.marketPrice_container);
        TextView tvMarketPriceView;

        int imageWidth;
        int imageHeight;
        public OnSaleItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            // A background alpha of 180 out of 255 makes the price strip partly transparent.
            marketPrice_container.getBackground().setAlpha(180);
            tvMarketPriceView= (TextView) getView(R.id.marketPrice);

            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) ivImageView.getLayoutParams();
            if (null == param1) {
                param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // With a 1080 px display at density 3, 52 dp is 156 px and the image is (1080 - 156) /
            // 3.5 = 264 px on each side. The price strip takes the same width and is 20 dp high.
            imageHeight=imageWidth = (int) ((AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 52)) / 3.5);
            param1.width = imageWidth;
            param1.height =imageHeight;
            ivImageView.setLayoutParams(param1);


            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) marketPrice_container.getLayoutParams();
            if (null == param2) {
                param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            param2.width = imageWidth;
            param2.height = AndroidUtils.dip2px(mContext, 20);
            marketPrice_container.setLayoutParams(param2);

        }

        @Override
        public void setData(BrandItem.Goods data, int position) {

            ivImageView.loadImage(GlideUtils.getImageUrl(data.goodSmallImage, imageWidth, imageHeight));
            tvPriceView.setVisibility(View.GONE);
            proxyMoneyTv.setVisibility(View.GONE);
            marketPrice_container.setVisibility(View.GONE);

            if (data != null && data.priceSummary!=null) {
                if (!TextUtils.isEmpty(data.priceSummary.minJalsaliaPrice)) {
                    tvPriceView.setVisibility(View.VISIBLE);
                    // A max price that differs from the min turns the label into a from-price: min
                    // 10 and max 20 give the money format of "10" plus the suffix, with the last
                    // character drawn at a different size. An equal or missing max shows the plain
                    // min price.
                    if (!TextUtils.isEmpty(data.priceSummary.maxJalsaliaPrice) &&
                            !data.priceSummary.minJalsaliaPrice.equals(data.priceSummary.maxJalsaliaPrice)) {
                        String priceStr = mContext.getResources().getString(R.string.money_format, data.priceSummary.minJalsaliaPrice+"起");
                        tvPriceView.setText(TextViewUtils.getSizeSpannableString(mContext, priceStr, tvPriceView.getTextSize(), priceStr.length() - 1, priceStr.length(), 1));
                    } else {
                        tvPriceView.setText(mContext.getResources().getString(R.string.money_format, data.priceSummary.minJalsaliaPrice));
                    }
                }
                // Status 0 shows the minimum commission in the price strip and status 1 shows the
                // proxy price. An empty or "0" value shows neither, and any other status leaves
                // both hidden.
                if (data.priceSummary.status ==0  && !TextUtils.isEmpty(data.priceSummary.minCommission)
                        && !data.priceSummary.minCommission.equals("0")) {
                    marketPrice_container.setVisibility(View.VISIBLE);
                    tvMarketPriceView.setText(mContext.getResources().getString(R.string.money_format, data.priceSummary.minCommission));

                } else if(data.priceSummary.status ==1  && !TextUtils.isEmpty(data.priceSummary.minProxyPrice)
                        && !data.priceSummary.minProxyPrice.equals("0")){
                    proxyMoneyTv.setVisibility(View.VISIBLE);
                    proxyMoneyTv.setText(mContext.getString(R.string.home_proxy_price, data.priceSummary.minProxyPrice));
                }
            }

        }

    }
}
