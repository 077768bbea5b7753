/*
 * Binds a list of BrandItem.Goods into square image cells whose side is computed once per adapter
 * from the display width. Each holder sizes three views to that side when it is created: the
 * image, an overlay tag image, and a 20 dp commission strip. Its setData then fills the image, a
 * price line and the strip from the item's priceSummary. Two adapter-level settings, the cover URL
 * and the multi-color flag, are shared by every holder and read at bind time, so they only reach
 * rows bound after they are set.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandItem;

import java.util.List;

public class SellImageAdapter extends CommonRecyclerViewAdapter<BrandItem.Goods> {

    /**
     * Side length in pixels of each square cell. Holders read it in their constructors, so it has
     * to be set before any holder exists.
     */
    private int mImageSize;
    /**
     * Image URL drawn in the tag overlay of every row; null or empty hides the overlay.
     */
    private String cover;
    /**
     * When 1, the row at position 0 shows the multi-color label; any other value hides it on every
     * row.
     */
    private int isMultiColor;

    public SellImageAdapter(Context context, List<BrandItem.Goods> list) {
        super(context, list);
        // Runs inside the constructor, so the size is ready before initAdapterItem can create the
        // first holder.
        initConfig();
    }

    private void initConfig() {
        // Subtracts 52 dp from the display width and divides the rest by 3.5. For example, a 1080
        // px display where 52 dp converts to 156 px gives (1080 - 156) / 3.5 = 264 px, truncated
        // by the int cast.
        mImageSize = (int) ((AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 52)) / 3.5);

    }

    /**
     * Only stores the value; rows already on screen keep their old overlay until they are bound
     * again.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Only stores the flag; setData compares it with 1 on the next bind.
     */
    public void setIsMultiColor(int isMultiColor) {
        this.isMultiColor = isMultiColor;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout.
        return new OnSaleItemHolder(mContext, parent, R.layout.item_sell_image);
    }

    private class OnSaleItemHolder extends RecyclerViewAdapterItem<BrandItem.Goods> {

        HhcImageView ivImageView;
        TextView tvPriceView;
        TextView tvMarketPriceView;
        ImageView ivImageTag;
        LinearLayout price_container;
        View marketPrice_container;
        View item_container;
        ImageView isMultiLable;
        int imageHeight;
        int imageWidth;

        public OnSaleItemHolder(Context context, ViewGroup parentView, int layoutResId) {
            super(context, parentView, layoutResId);
            ivImageView = (HhcImageView) getView(R.id.image);
            tvPriceView = (TextView) getView(R.id.vipPrice);
            price_container = (LinearLayout) getView(R.id.price_container);
            marketPrice_container = getView(R.id.marketPrice_container);
            // Alpha 180 of 255 leaves the strip background about 70% opaque.
            marketPrice_container.getBackground().setAlpha(180);
            item_container = getView(R.id.item_container);
            isMultiLable = (ImageView) getView(R.id.is_multiple_color_iv);
            tvMarketPriceView = (TextView) getView(R.id.marketPrice);
            ivImageTag = (ImageView) getView(R.id.image_tag);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) ivImageView.getLayoutParams();
            // The cast assumes the image sits in a RelativeLayout; fresh params are created only
            // when the view has none.
            if (mParams == null) {
                mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The chained assignment makes the image square at mImageSize and records the same
            // size, which setData later uses to build the image URL.
            imageHeight = imageWidth = mParams.width = mParams.height = mImageSize;

            ivImageView.setLayoutParams(mParams);

            RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) ivImageTag.getLayoutParams();
            if (tagParams == null) {
                tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The tag overlay gets the same square size as the image.
            tagParams.width = tagParams.height = mImageSize;
            ivImageTag.setLayoutParams(tagParams);


            RelativeLayout.LayoutParams marketParams = (RelativeLayout.LayoutParams) marketPrice_container.getLayoutParams();
            if (marketParams == null) {
                marketParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The strip matches the image width and has a fixed 20 dp height.
            marketParams.width = imageWidth;
            marketParams.height = AndroidUtils.dip2px(mContext, 20);
            marketPrice_container.setLayoutParams(marketParams);
        }

        @Override
        public void setData(BrandItem.Goods data, int position) {
            // Holders are recycled, so the label is set on both branches; only position 0 with
            // isMultiColor equal to 1 shows it.
            if (position == 0 && isMultiColor == 1){
                isMultiLable.setVisibility(View.VISIBLE);
            }else {
                isMultiLable.setVisibility(View.GONE);
            }
            // A null item skips the image and price updates; the label above and the cover overlay
            // below are still applied.
            if (data != null) {
                // Passes the cell's pixel width and height, together with the small image path, to
                // GlideUtils.getImageUrl.
                ivImageView.loadImage(GlideUtils.getImageUrl(data.goodSmallImage, imageWidth, imageHeight));
                if (data.priceSummary != null) {
                    if (!TextUtils.isEmpty(data.priceSummary.minJalsaliaPrice)) {
                        tvPriceView.setVisibility(View.VISIBLE);
                        // Range case: max is present and differs from min. For example, min "99"
                        // and max "199" format min followed by "起"; an empty max, or one equal to
                        // min, falls through to the plain min price.
                        if (!TextUtils.isEmpty(data.priceSummary.maxJalsaliaPrice) && !data.priceSummary.minJalsaliaPrice.equals(data.priceSummary.maxJalsaliaPrice)) {
                            String price = mContext.getResources().getString(R.string.money_format, data.priceSummary.minJalsaliaPrice + "起");
                            // Restyles only the last character of the formatted string (the span
                            // runs from length - 1 to length), measured against the view's current
                            // text size.
                            CharSequence textSpan = TextViewUtils.getSizeSpannableString(
                                    mContext, price, tvPriceView.getTextSize(), price.length() - 1, price.length(), 1);
                            tvPriceView.setText(textSpan);
                        } else {
                            tvPriceView.setText(mContext.getResources().getString(R.string.money_format, data.priceSummary.minJalsaliaPrice));
                        }
                    } else {
                        tvPriceView.setVisibility(View.GONE);
                    }

                    // Only the exact string "0" counts as zero here, so a value such as "0.00"
                    // still shows the strip.
                    if (TextUtils.isEmpty(data.priceSummary.minCommission) || data.priceSummary.minCommission.equals("0")){
                        marketPrice_container.setVisibility(View.GONE);
                    }else {
                        marketPrice_container.setVisibility(View.VISIBLE);
                        tvMarketPriceView.setVisibility(View.VISIBLE);
                        tvMarketPriceView.setText(mContext.getResources().getString(R.string.money_format, data.priceSummary.minCommission));
                    }
                } else {
                    // Without a priceSummary, both price texts are hidden.
                    tvPriceView.setVisibility(View.GONE);
                    tvMarketPriceView.setVisibility(View.GONE);
                }
            }

            // The same cover applies to every row.
            if (TextUtils.isEmpty(cover)){
                ivImageTag.setVisibility(View.GONE);
            }else {
                ivImageTag.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, cover, 0, ivImageTag);
            }
        }
    }
}
