/*
 * Renders one product cell for a brand feed: a square image, a title, a commission line, a market
 * price and a bold sale price. Construction inflates the layout and sizes the image from the
 * screen width. One of three setData overloads then fills the cell from either a BrandItem.Goods
 * or a GoodsBean, and setEmpty turns the cell into a blank placeholder. Every binder builds the
 * sale price as a SpannableString whose currency sign and any trailing "起" are drawn smaller. All
 * three binders share mImageWidth and mImageHeight, which the GoodsBean overloads recompute with a
 * narrower margin.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class NewFlowBrandBrandItemGoodsView extends RoundLinearLayout {

    HhcImageView item_product_empty;
    TextView item_product_vip_price;
    TextView item_product_commission_price;
    TextView item_product_market_price;
    ProductGridImage product_image;
    ImageView soldoutIv;
    TextView item_product_title;
    /**
     * Side length in pixels of the square product image. It is set in initView and overwritten by
     * both GoodsBean binders, so the BrandItem binder asks GlideUtils for a URL at whichever size
     * was stored last.
     */
    int mImageHeight;
    int mImageWidth;

    public NewFlowBrandBrandItemGoodsView(Context context) {
        this(context, null);
    }

    public NewFlowBrandBrandItemGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_newflowbrand_brand_goods, this);
        product_image = (ProductGridImage) findViewById(R.id.product_image);
        soldoutIv = (ImageView) findViewById(R.id.soldout_iv);
        item_product_empty = (HhcImageView) findViewById(R.id.item_product_empty);
        item_product_vip_price = (TextView) findViewById(R.id.item_product_vip_price);
        // Bold is synthesized on the paint, which leaves the layout's typeface in place.
        item_product_vip_price.getPaint().setFakeBoldText(true);
        item_product_commission_price = (TextView) findViewById(R.id.item_product_commission_price_tv);
        item_product_market_price = (TextView) findViewById(R.id.item_product_market_price_tv);
        item_product_title = (TextView) findViewById(R.id.item_product_title);

        // Three square images fill the screen width after a fixed margin. With a 1080-pixel
        // display and dip2px(48) returning 144, each side is (1080 - 144) / 3 = 312, and integer
        // division drops any remainder.
        mImageWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 12 + 12 + 12 + 12))/3;
        mImageHeight = mImageWidth;
        // The cast requires product_image's parent in the inflated layout to be a RelativeLayout.
        // When the view has no params yet, wrap-content params are created and then overwritten
        // with the square size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) product_image.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageHeight;
        product_image.setLayoutParams(layoutParams);
        // The same params instance is given to the placeholder, so the placeholder takes the
        // image's size. Later width and height changes made through
        // product_image.getLayoutParams() also reach this shared object.
        item_product_empty.setLayoutParams(layoutParams);

    }

    /**
     * Binds a BrandItem.Goods. The image URL is requested at the current square size and loaded
     * through loadImage with 5 over the 5dp layer drawable; the commission, market and sale prices
     * then come from priceSummary.
     */
    public void setData(BrandItem.Goods good) {
        // The cell is shown again, but the placeholder and the other views that setEmpty made
        // invisible keep their visibility here.
        setVisibility(VISIBLE);
        String imgUrl = GlideUtils.getImageUrl(good.goodBigImage, mImageWidth, mImageHeight);
        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_5dp);
        product_image.loadImage(imgUrl, 5);
        item_product_title.setText(good.goodName);

        BrandItem.PriceSummaryModel priceSummaryModel = good.priceSummary;
        if (priceSummaryModel != null) {
            String minCommissionPrice = priceSummaryModel.minCommission;
            String maxCommissionPrice = priceSummaryModel.maxProxyPrice;
            // Status 0 shows the minimum commission with the "奖" prefix. Status 1 shows
            // maxProxyPrice with "赚", but only if it is non-empty. Any other status clears the
            // text.
            if (priceSummaryModel.status == 0) {
                String temp = "奖" + String.format(getContext().getString(R.string.money_format), minCommissionPrice);
                SpannableString commissionPriceSp = new SpannableString(temp);
                VerticalAlignTextSpan commissionPriceSpan = new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 10));
                // The span covers only index 0, the prefix character, so VerticalAlignTextSpan
                // applies to the prefix and the formatted amount keeps the view's own size.
                commissionPriceSp.setSpan(commissionPriceSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_product_commission_price.setText(commissionPriceSp);
            } else if (priceSummaryModel.status == 1 && !TextUtils.isEmpty(maxCommissionPrice)){
                String temp = "赚" + String.format(getContext().getString(R.string.money_format), maxCommissionPrice);
                SpannableString commissionPriceSp = new SpannableString(temp);
                VerticalAlignTextSpan commissionPriceSpan = new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 10));
                commissionPriceSp.setSpan(commissionPriceSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_product_commission_price.setText(commissionPriceSp);
            } else {
                item_product_commission_price.setText("");
            }

            String marketPrice = priceSummaryModel.maxMarketPrice;
            TextViewUtils.setPriceText(item_product_market_price, String.format(getContext().getString(R.string.money_format), marketPrice),
                    getContext().getResources().getColor(R.color.c_999999));
            setPriceText(getContext(), priceSummaryModel);
        } else {
            // With no price summary only the sale price is cleared; the commission and market
            // price views keep any text from an earlier bind.
            item_product_vip_price.setText("");
        }
    }

    /**
     * Writes the sale price. With a coupon price, the text is "券后 ¥" plus minCouponAfterPrice, and
     * its first four characters are shrunk. Otherwise it is "¥" plus minJalsaliaPrice, or "¥"
     * alone when that is empty, and only the sign is shrunk. Either form may end in "起", which
     * gets the same smaller size.
     */
    private void setPriceText(Context context, BrandItem.PriceSummaryModel priceSummaryModel) {
        String maxCouponAfterPrice = priceSummaryModel.maxCouponAfterPrice;
        String minCouponAfterPrice = priceSummaryModel.minCouponAfterPrice;
        if (priceSummaryModel.hasCouponPirce()) {
            String temp = "券后 ¥" + minCouponAfterPrice;

            if (priceSummaryModel.isShowCouponPriceQi()) {
                temp = temp + "起";
            }
            SpannableString spannablePrice = new SpannableString(temp);

            // The one-argument AbsoluteSizeSpan takes its size in pixels, so the size is passed
            // through dip2px first.
            AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11));
            // Indexes 0 to 4 cover "券后", the space and "¥". For minCouponAfterPrice "9.9" with the
            // suffix, "券后 ¥9.9起" has length 9, so the spans are [0,4) and [8,9).
            spannablePrice.setSpan(unitSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (temp.contains("起")){
                AbsoluteSizeSpan unitSpanq = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11));
                spannablePrice.setSpan(unitSpanq, temp.length()-1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            item_product_vip_price.setText(spannablePrice);

        } else {
            // Example: minJalsaliaPrice "19" with isShowQi true gives "¥19起", with spans [0,1) and
            // [3,4). An empty price and no suffix gives just "¥", whose single character is the
            // whole shrunk span.
            String temp = TextUtils.isEmpty(priceSummaryModel.minJalsaliaPrice)? "¥":("¥" + priceSummaryModel.minJalsaliaPrice);

            if (priceSummaryModel.isShowQi()) {
                temp = temp + "起";
            }
            SpannableString spannablePrice = new SpannableString(temp);

            AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11));
            spannablePrice.setSpan(unitSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (temp.contains("起")){
                AbsoluteSizeSpan unitSpanq = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11));
                spannablePrice.setSpan(unitSpanq, temp.length()-1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            item_product_vip_price.setText(spannablePrice);
        }
    }

    /**
     * @param good
     * @param isTitleVisible 标题是否显示
     */
    public void setData(GoodsBean good, boolean isTitleVisible) {
        // Binds a GoodsBean as a white card with corner radius 2.5 set through the delegate. The
        // title is shown or collapsed according to isTitleVisible, the commission is hidden, and
        // the sale price ends in "起" when AppUtils.hasMultiPrice returns true for the min and max
        // prices.
        setVisibility(VISIBLE);

        getDelegate().setCornerRadius(2.5f);
        getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
        // The margin here is 36 instead of 48, so the side is larger: with a 1080-pixel display
        // and dip2px(36) returning 108, it is (1080 - 108) / 3 = 324. This replaces the size
        // stored by initView.
        mImageWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 12 + 12 + 12))/3;
        mImageHeight = mImageWidth;
        // No null check is needed here, because initView always assigns params to product_image.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) product_image.getLayoutParams();
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageHeight;
        product_image.setLayoutParams(layoutParams);

        // Only the first big image is used; when ListUtils.emptyList reports the list empty, a
        // null source goes to GlideUtils.getImageUrl.
        String bigImage = (ListUtils.emptyList(good.getGoodBigImage()))?null:good.getGoodBigImage().get(0);
        String imgUrl = GlideUtils.getImageUrl(bigImage, mImageWidth, mImageHeight);
        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_top2_5dp);
        GlideUtils.loadRounndCornersImage(getContext(),
                imgUrl,
                product_image,
                R.drawable.shape_productimage_layer_top2_5dp,
                UIUtil.dip2px(getContext(), 2.5),
                true, true, false, false);

        item_product_commission_price.setVisibility(GONE);
        if (isTitleVisible){
            item_product_title.setVisibility(VISIBLE);
            item_product_title.setText(good.getGoodName());
        } else {
            item_product_title.setVisibility(GONE);
            item_product_title.setText("");
        }


        GoodsBean.PriceSummaryBean priceSummaryBean = good.getPriceSummary();
        // These defaults hold when priceSummary is null: the sale price becomes "¥" with no
        // suffix, and the market price view is left untouched.
        String jalsaliaPrice = "¥";
        String marketPrice = "";
        boolean hasMultiPrice = false;
        if (priceSummaryBean != null){
            jalsaliaPrice = TextUtils.isEmpty(priceSummaryBean.getMinJalsaliaPrice())? "¥":("¥" + priceSummaryBean.getMinJalsaliaPrice());
            hasMultiPrice = AppUtils.hasMultiPrice(priceSummaryBean.getMinJalsaliaPrice(), priceSummaryBean.getMaxJalsaliaPrice());

            marketPrice = priceSummaryBean.getMaxMarketPrice();
            TextViewUtils.setPriceText(item_product_market_price, String.format(getContext().getString(R.string.money_format), marketPrice),
                    getContext().getResources().getColor(R.color.c_999999));
        }

        SpannableString spannablePrice;
        if (hasMultiPrice == false) {
            spannablePrice = new SpannableString(jalsaliaPrice);
        } else {
            String str = jalsaliaPrice + "起";
            spannablePrice = new SpannableString(str);
        }

        AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 11));
        // The first character is always "¥", so [0,1) shrinks the sign. With the suffix, for
        // example "¥29起", the second span is [3,4).
        spannablePrice.setSpan(unitSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannablePrice.toString().contains("起")){
            AbsoluteSizeSpan unitSpanq = new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 11));
            spannablePrice.setSpan(unitSpanq, spannablePrice.length()-1, spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item_product_vip_price.setText(spannablePrice);

    }

    /**
     * Unlike the other binders, this one hides the placeholder, so it can restore a cell that
     * setEmpty emptied, and shows the image, title and price views again.
     */
    public void setData(GoodsBean good) {
        setVisibility(VISIBLE);
        item_product_empty.setVisibility(GONE);
        product_image.setVisibility(VISIBLE);
        item_product_vip_price.setVisibility(VISIBLE);
        item_product_market_price.setVisibility(VISIBLE);
        item_product_title.setVisibility(VISIBLE);


        // Uses the same 36-margin sizing as the two-argument binder, so both GoodsBean paths
        // produce the same square.
        mImageWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 12 + 12 + 12))/3;
        mImageHeight = mImageWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) product_image.getLayoutParams();
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageHeight;
        product_image.setLayoutParams(layoutParams);


        String bigImage = (ListUtils.emptyList(good.getGoodBigImage()))?null:good.getGoodBigImage().get(0);
        // The first URL goes to loadImage as it is, while the other binders first pass it through
        // GlideUtils.getImageUrl with the image size.
        String imgUrl = bigImage;
        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_10dp);
        // The value 10 is paired with the 10dp layer drawable set just before, as 5 is paired with
        // the 5dp drawable in the BrandItem binder.
        product_image.loadImage(imgUrl, 10);

        // The commission line is hidden for GoodsBean cells in both overloads.
        item_product_commission_price.setVisibility(GONE);

        item_product_title.setText(good.getGoodName());


        GoodsBean.PriceSummaryBean priceSummaryBean = good.getPriceSummary();
        String jalsaliaPrice = "¥";
        String marketPrice = "";
        boolean hasMultiPrice = false;
        if (priceSummaryBean != null){
            jalsaliaPrice = TextUtils.isEmpty(priceSummaryBean.getMinJalsaliaPrice())? "¥":("¥" + priceSummaryBean.getMinJalsaliaPrice());
            hasMultiPrice = AppUtils.hasMultiPrice(priceSummaryBean.getMinJalsaliaPrice(), priceSummaryBean.getMaxJalsaliaPrice());

            marketPrice = priceSummaryBean.getMaxMarketPrice();
            TextViewUtils.setPriceText(item_product_market_price, String.format(getContext().getString(R.string.money_format), marketPrice),
                    getContext().getResources().getColor(R.color.c_999999));
        }

        SpannableString spannablePrice;
        if (hasMultiPrice == false) {
            spannablePrice = new SpannableString(jalsaliaPrice);
        } else {
            String str = jalsaliaPrice + "起";
            spannablePrice = new SpannableString(str);
        }

        AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 11));
        spannablePrice.setSpan(unitSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannablePrice.toString().contains("起")){
            AbsoluteSizeSpan unitSpanq = new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 11));
            spannablePrice.setSpan(unitSpanq, spannablePrice.length()-1, spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item_product_vip_price.setText(spannablePrice);
    }

    /**
     * Keeps the cell in the layout but shows only the placeholder. Using INVISIBLE rather than
     * GONE keeps each hidden view's space, so the cell's size does not change. Of the binders,
     * only setData(GoodsBean) hides the placeholder again.
     */
    public void setEmpty() {
        setVisibility(VISIBLE);
        item_product_empty.setVisibility(VISIBLE);
        product_image.setVisibility(INVISIBLE);
        soldoutIv.setVisibility(INVISIBLE);
        item_product_vip_price.setVisibility(INVISIBLE);
        item_product_commission_price.setVisibility(INVISIBLE);
        item_product_market_price.setVisibility(INVISIBLE);
        item_product_title.setVisibility(INVISIBLE);

    }

}
