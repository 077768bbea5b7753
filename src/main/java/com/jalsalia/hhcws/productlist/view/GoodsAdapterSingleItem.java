/*
 * Binds one product row for a list: image, sold-out look, brand-prefixed title, price with a
 * currency sign, a commission badge chosen by price-summary status, and a purchase-limit hint. The
 * constructor looks up every child view once, and setData fills them for each position. Tapping
 * the title opens product detail. Tapping the share button runs share, which posts the bean on the
 * default EventBus, starts the share screen and logs a click event. setItemRadius and setAdId are
 * meant to be set by the owning adapter, since both are read during binding and sharing.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.HaiTaoTagUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.widget.roundview.RoundRelativeLayout;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsAdapterSingleItem extends RecyclerViewAdapterItem<BaseAdapterModel> {
    /**
     * A stock state equal to this value is one of the conditions that shows the row as sold out.
     */
    int PRODUCT_SALE_STATUS = 2;
    ProductGridImage product_image;
    TextView item_product_title;
    TextView item_product_vip_price;
    TextView item_product_market_price;
    ImageView item_product_share_btn;
    RoundTextView item_product_commission_price;
    RoundTextView item_product_add_commission_price;
    Context context;
    /**
     * Positive values round the row layout and also make share send its list source tag rather
     * than its category tag; zero or less does neither.
     */
    float itemRadius;
    String adId;
    int imageSize;
    ImageView soldoutIv;
    RoundRelativeLayout itemLayout;
    TextView item_product_limit;

    public GoodsAdapterSingleItem(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        this.context = context;
        product_image = (ProductGridImage) getView(R.id.product_image);
        soldoutIv = (ImageView) getView(R.id.soldout_iv);
        item_product_title = (TextView) getView(R.id.item_product_title);
        item_product_title.getPaint().setFakeBoldText(true);
        item_product_vip_price = (TextView) getView(R.id.item_product_vip_price);
        item_product_vip_price.getPaint().setFakeBoldText(true);
        item_product_market_price = (TextView) getView(R.id.item_product_market_price);
        item_product_share_btn = (ImageView) getView(R.id.item_product_share_layout);
        item_product_commission_price = (RoundTextView) getView(R.id.item_product_commission_price_tv);
        item_product_commission_price.getPaint().setFakeBoldText(true);
        item_product_add_commission_price = (RoundTextView) getView(R.id.item_product_add_commission_price_tv);
        item_product_add_commission_price.getPaint().setFakeBoldText(true);
        // Width and height in pixels that are requested for the product image URL, so the image is
        // asked for at a 120dp square.
        imageSize = AndroidUtils.dip2px(context, 120);
        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_5dp);
        itemLayout = (RoundRelativeLayout) getView(R.id.item_product_layout);
        item_product_limit = (TextView) getView(R.id.item_product_limit);
    }

    public void setItemRadius(float itemRadius) {
        this.itemRadius = itemRadius;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Unwraps the bean the same way as the grid holder and returns early if there is none. It then
     * sets every view in order: image, sold-out styling, title, commission badges, market price,
     * VIP price, share listener and limit hint.
     */
    @Override
    public void setData(BaseAdapterModel object, int position) {
        if (object == null) {
            return;
        }
        GoodsBean goodsBean;
        if (object instanceof GoodsBean) {
            goodsBean = (GoodsBean) object;
        } else if (object.getData() instanceof GoodsBean) {
            goodsBean = (GoodsBean) object.getData();
        } else {
            goodsBean = null;
        }
        if (goodsBean == null) {
            return;
        }
        // Only the first big image is used. With no images, the URL stays null and the loader is
        // handed the placeholder drawable.
        String imageUrl = null;
        List<String> images = goodsBean.getGoodBigImage();
        if (images != null && !images.isEmpty()) {
            imageUrl = GlideUtils.getImageUrl(images.get(0), imageSize, imageSize);
        }
        GlideUtils.loadRoundedCornersImage(context, imageUrl, R.drawable.shape_productimage_layer_5dp, product_image, 5);
        // sold out when the stock state matches or there are no sizes
        if (goodsBean.getStockState() == PRODUCT_SALE_STATUS || goodsBean.getSizes() == null || goodsBean.getSizes()
                .size() == 0) {
            soldoutIv.setVisibility(View.VISIBLE);
            // Both branches set the same colors, icon and enabled state, because a recycled row
            // would otherwise keep the other branch's look.
            item_product_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.border_common_color_3));
            item_product_commission_price.getDelegate().setStrokeColor(context.getResources().getColor(R.color.c_999999));
            item_product_commission_price.setTextColor(context.getResources().getColor(R.color.c_999999));
            item_product_add_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_999999));
            item_product_add_commission_price.setTextColor(context.getResources().getColor(R.color.white));
            item_product_share_btn.setImageResource(R.mipmap.ic_goods_share_soldout);
            item_product_share_btn.setEnabled(false);
        } else {
            soldoutIv.setVisibility(View.GONE);
            item_product_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.red));
            item_product_commission_price.getDelegate().setStrokeColor(context.getResources().getColor(R.color.red));
            item_product_commission_price.setTextColor(context.getResources().getColor(R.color.white));
            item_product_add_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.commission_add_price));
            item_product_add_commission_price.setTextColor(context.getResources().getColor(R.color.red));
            item_product_share_btn.setImageResource(R.mipmap.ic_goods_share);
            item_product_share_btn.setEnabled(true);
        }

        // Haitao goods get their title through the tag utility, plain goods get the text as is.
        // Long-press copying always uses the bare good name, not the brand-prefixed title.
        String goodsTitle = getGoodName(goodsBean);
        if (goodsBean.isHaitao) {
            HaiTaoTagUtils.setHaiTaoTag(context, item_product_title,goodsTitle,false);
        } else {
            item_product_title.setText(goodsTitle);
        }
        AppListenerUnifiedHandler.longClickForCopying(item_product_title, "商品名称", goodsBean.getGoodName());
        item_product_title.setOnClickListener(v -> ProductDetailActivity.startMe(context, goodsBean.getGoodId(), goodsBean.getAdId()));

        // The price string starts as the currency sign. For example, min price "59" gives "¥59",
        // and a min/max range then appends the trailing character, giving "¥59起". Without a price
        // summary, or with an empty min price, only the sign is shown.
        boolean hasMultiPrice = false;
        String vipPriceStr = "¥";

        if (goodsBean.getPriceSummary() != null) {
            if (!TextUtils.isEmpty(goodsBean.getPriceSummary().getMinJalsaliaPrice())) {
                vipPriceStr = vipPriceStr + goodsBean.getPriceSummary().getMinJalsaliaPrice();
            }

            String commionPrice = goodsBean.getPriceSummary().getMinBeforeCommission();
            String maxProxyPrice = goodsBean.getPriceSummary().getMaxProxyPrice();
            String addCommionPrice = goodsBean.getPriceSummary().getMinAddCommission();
            // Status 0 shows a reward badge from the min pre-commission price; status 1 shows the
            // max proxy price. For any other status, or an empty value, the badge text is cleared
            // and the extra badge is hidden.
            if (goodsBean.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(commionPrice)) {
                String commionStr = "奖" + String.format(context.getString(R.string.money_format), commionPrice);
                SpannableString commionSpanString = new SpannableString(commionStr);
                commionSpanString.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12)), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_product_commission_price.setText(commionSpanString);

                // The extra badge shows only for a non-empty value that parses above zero. The
                // first three characters of the formatted text get the vertical-align span.
                if (!TextUtils.isEmpty(addCommionPrice) && NumberUtils.getDouble(addCommionPrice) > 0) {
                    item_product_add_commission_price.setVisibility(View.VISIBLE);
                    addCommionPrice = String.format(context.getString(R.string.list_baiwan_youhui_tips), addCommionPrice);
                    SpannableString addCommionSpanString = new SpannableString(addCommionPrice);
                    addCommionSpanString.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12)), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_product_add_commission_price.setText(addCommionSpanString);
                } else {
                    item_product_add_commission_price.setVisibility(View.GONE);
                }
            } else if (goodsBean.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(maxProxyPrice)) {
                String commionStr = "赚" + String.format(context.getString(R.string.money_format), maxProxyPrice);
                SpannableString commionSpanString = new SpannableString(commionStr);
                commionSpanString.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12)), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_product_commission_price.setText(commionSpanString);
                item_product_add_commission_price.setVisibility(View.GONE);
            } else {
                item_product_commission_price.setText("");
                item_product_add_commission_price.setVisibility(View.GONE);
            }

            // The multi-price flag compares the min and max prices. The market price is always
            // formatted with the money format here, even when it is empty.
            hasMultiPrice = AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(), goodsBean.getPriceSummary().getMaxJalsaliaPrice());
            String marketPrice = goodsBean.getPriceSummary().getMaxMarketPrice();
            TextViewUtils.setPriceText(item_product_market_price,
                    String.format(context.getResources().getString(R.string.money_format), marketPrice), context.getResources().getColor(R.color.c_999999));

        }

        if (hasMultiPrice) {
            vipPriceStr = vipPriceStr + "起";
        }


        // The leading currency sign is shrunk to 11dp. If the range suffix was appended, the last
        // character gets the same size, so in "¥59起" only "59" keeps the view's own size.
        SpannableString vipPriceSpan = new SpannableString(vipPriceStr);
        vipPriceSpan.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (vipPriceStr.contains("起")) {
            vipPriceSpan.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11)), vipPriceStr.length() - 1, vipPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item_product_vip_price.setText(vipPriceSpan);
        // The listener is reassigned on every bind so it captures this position's bean. It still
        // fires while the button is disabled for sold-out goods only if the view allows clicks
        // when disabled.
        item_product_share_btn.setOnClickListener(v -> {
            share(goodsBean);
        });
        // The hint text is the short tip from the first size that has one; with none, the hint is
        // hidden.
        GoodsBean.VipLimitPmsTips vipLimitPmsTips = getVipLimitPmsTips(goodsBean);
        if (vipLimitPmsTips != null) {
            item_product_limit.setVisibility(View.VISIBLE);
            item_product_limit.setText(vipLimitPmsTips.vipLimitPmsShortTips);
        } else {
            item_product_limit.setVisibility(View.GONE);
        }
        // The radius is applied only when positive, so a zero radius leaves the layout's existing
        // corners untouched.
        if (itemRadius > 0) {
            itemLayout.getDelegate().setCornerRadius(itemRadius);
        }
    }

    /**
     * A row-level ad id wins; otherwise the bean's ad id is used for this share only.
     */
    private void share(GoodsBean goodsBean) {
        String shareAdId = adId;
        if (TextUtils.isEmpty(shareAdId)) {
            shareAdId = goodsBean.getAdId();
        }
        // The bean itself is changed before it is posted: its multi-price flag is recomputed from
        // the summary, which counts as false when there is no summary, and its goods type is set.
        goodsBean.setHasMultiPrice(goodsBean.getPriceSummary() != null && AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(),
                goodsBean.getPriceSummary().getMaxJalsaliaPrice()));
        goodsBean.setGoodsType("在售商品");
        ShareIntentEvent event = new ShareIntentEvent();
        event.goodsBean = goodsBean;
        // The event is posted sticky before the share screen starts, so a subscriber that
        // registers later still receives the latest event.
        EventBus.getDefault().postSticky(event);
        // The source tag sent to the share screen depends only on whether a positive item radius
        // was set.
        if (itemRadius > 0) {
            GoodsShareActivity.startMe(context, shareAdId, goodsBean.getGoodId(), "wdg_share_goods_list");
        } else {
            GoodsShareActivity.startMe(context, shareAdId, goodsBean.getGoodId(), "wdg_share_goods_category");
        }
        // The click is logged with show type "2" for grid style and "1" otherwise, plus the
        // resolved ad id.
        boolean isGridStyle = WholesalePreferenceUtils.getGridStyle(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("show_type", isGridStyle ? "2" : "1");
        params.put("ad_id", shareAdId);
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_SHARE_CLICK, params);
    }

    /**
     * The brand is chosen in order: Chinese name, then English name, then generic brand name. A
     * non-empty brand gets a trailing space before the good name, so brand "Acme" and name "Tea"
     * give "Acme Tea".
     */
    private String getGoodName(GoodsBean goodsBean) {
        String goodBrand = "";
        if (!TextUtils.isEmpty(goodsBean.getBrandCnName())) {//品牌中文名
            goodBrand = goodBrand + goodsBean.getBrandCnName();
        } else if (!TextUtils.isEmpty(goodsBean.getBrandEnName())) {//品牌英文名
            goodBrand = goodBrand + goodsBean.getBrandEnName();
        } else {//品牌名
            goodBrand = goodBrand + goodsBean.getBrandName();
        }
        if (!TextUtils.isEmpty(goodBrand)) {
            goodBrand = goodBrand + " ";
        }

        goodBrand = goodBrand + goodsBean.getGoodName();
        return goodBrand;
    }

    /**
     * Returns null for a null bean, missing or empty sizes, or when no size carries tips.
     * Otherwise it returns the first non-null tips found in size order.
     */
    private GoodsBean.VipLimitPmsTips getVipLimitPmsTips(GoodsBean goodsBean) {
        if (goodsBean == null) {
            return null;
        }

        if (goodsBean.getSizes() == null || goodsBean.getSizes().isEmpty()) {
            return null;
        }

        for (GoodsBean.SizesBean sizesBean : goodsBean.getSizes()) {
            if (sizesBean.getVipQuickPmsTips() != null) {
                return sizesBean.getVipQuickPmsTips();
            }
        }

        return null;
    }
}
