/*
 * Renders one product cell of a goods grid from a GoodsBean. init inflates the layout, caches the
 * child views and fixes a few pixel sizes. setData then fills the image, tags, sold-out styling,
 * title, prices, id, share button, promotion badges and ranking label. It hands price formatting
 * to setPriceText and badge building to addActiveInfo. The host sets title, adId and showRanking
 * before binding; click handlers and share read them later. Sharing posts a sticky event carrying
 * the bean, then opens the share screen and records an analytics event.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.HaiTaoTagUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsGridListItemView extends LinearLayout {

    /**
     * Kept from init and used for resources, Glide requests, pixel conversion and starting
     * activities from click handlers.
     */
    Context context;
    OnItemClickListener onItemClickListener;
    ImageView product_image;
    TextView item_product_title;
    TextView item_product_id;
    TextView item_product_vip_price;
    TextView item_product_market_price;
    RoundTextView item_product_commission_price;
    RoundTextView item_product_add_commission_price;
    RoundTextView item_product_share_btn;
    ImageView tagIv;
    ImageView soldoutIv;
    ImageView isMultiColorIv;

    View item_product_commission_price_layout;
    LinearLayout itemActiveLayout;
    LinearLayout item_product_price_layout;
    /**
     * Stock state that selects the sold-out styling in setData; an item whose getStockState()
     * equals 2 is drawn greyed out with sharing disabled.
     */
    int PRODUCT_SALE_STATUS = 2;
    /**
     * Passed to ProductDetailActivity when the title is tapped, so it must be set before the user
     * clicks.
     */
    String title;
    /**
     * share fills this from the item only while it is empty, so the first value it receives is
     * kept for later shares from this view.
     */
    String adId;

    View mRankingView;
    TextView mRankingTv;

    /**
     * Half of the screen width left after 29dp is taken off; for example 1080 px at density 3
     * gives (1080 - 87) / 2 = 496 px.
     */
    int imageSize;
    /**
     * Corner radius, in pixels, for the rounded tag image drawn over the product picture.
     */
    int mDip10;
    /**
     * Starts true; setData shows the ranking label only when this is set and the item carries
     * ranking info.
     */
    private boolean showRanking = true;

    public GoodsGridListItemView(Context context) {
        super(context);
        init(context);
    }

    public GoodsGridListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which
     * findView relies on, so inflation must come first. The three price texts are drawn with fake
     * bold on their paints instead of through a typeface.
     */
    public void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_product_list_grid_layout, this, true);
        this.context = context;
        findView();
        item_product_vip_price.getPaint().setFakeBoldText(true);
        item_product_commission_price.getPaint().setFakeBoldText(true);
        item_product_add_commission_price.getPaint().setFakeBoldText(true);
        imageSize = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 29)) / 2;
        mDip10 = AndroidUtils.dip2px(context, 10);

    }

    /**
     * Each id must exist in item_product_list_grid_layout or the field stays null. setData checks
     * only mRankingView for null, so the other views are required.
     */
    private void findView() {
        product_image = (ImageView) findViewById(R.id.product_image);
        isMultiColorIv = findViewById(R.id.is_multiple_color_iv);
        soldoutIv = findViewById(R.id.soldout_iv);
        tagIv = (ImageView) findViewById(R.id.product_tag_iv);
        item_product_title = (TextView) findViewById(R.id.item_product_title);
        item_product_id = (TextView) findViewById(R.id.item_product_id);
        item_product_vip_price = (TextView) findViewById(R.id.item_product_vip_price);
        item_product_market_price = (TextView) findViewById(R.id.item_product_market_price);
        item_product_commission_price = (RoundTextView) findViewById(R.id.item_product_commission_price_tv);
        item_product_add_commission_price = (RoundTextView) findViewById(R.id.item_product_add_commission_price_tv);
        item_product_share_btn = (RoundTextView) findViewById(R.id.item_product_share_layout);
        item_product_commission_price_layout = findViewById(R.id.item_product_commission_price_layout);
        itemActiveLayout = (LinearLayout) findViewById(R.id.item_active_layout);
        item_product_price_layout = findViewById(R.id.item_product_price_layout);
        mRankingView = findViewById(R.id.item_product_info_ranking);
        mRankingTv = findViewById(R.id.item_product_info_ranking_text);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Binds one item into the reused cell. Most branches set both the shown and the hidden state,
     * so values left from the previous item get overwritten. The position argument is not read
     * here.
     */
    public void setData(final GoodsBean item, final int position) {

        List<String> images = item.getGoodBigImage();
        // Takes the first big image, or null when the list is null or empty. Loading a null model
        // makes Glide show the error drawable instead of leaving the previous item's picture.
        String imageUrl = (images == null || images.isEmpty()) ? null : images.get(0);
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .error(R.drawable.shape_productimage_layer_top10dp))
                .into(product_image);

        //商品属性，例如LOGO,换货等
        if (!TextUtils.isEmpty(item.getCover())) {
            tagIv.setVisibility(View.VISIBLE);
            // Rounds all four corners of the tag image with the mDip10 radius.
            GlideUtils.loadRounndCornersImage(context, item.getCover(), tagIv, 0, mDip10,
                    true, true, true, true);
        } else {
            tagIv.setVisibility(View.GONE);
        }

        // In-stock styling needs a stock state other than 2 and a sizes list that is non-null and
        // non-empty. For example, stock state 1 with an empty sizes list falls to the sold-out
        // branch.
        if (item.getStockState() != PRODUCT_SALE_STATUS && item.getSizes() != null && (item.getSizes() == null || item.getSizes().size() != 0)) {
            soldoutIv.setVisibility(View.GONE);
            item_product_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.red));
            item_product_commission_price.getDelegate().setStrokeColor(context.getResources().getColor(R.color.red));
            item_product_commission_price.setTextColor(context.getResources().getColor(R.color.white));
            item_product_add_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.commission_add_price));
            item_product_add_commission_price.setTextColor(context.getResources().getColor(R.color.red));
            item_product_share_btn.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.orange));
            item_product_share_btn.setEnabled(true);
        } else {
            // Sold-out styling greys the commission badges and share button and disables sharing,
            // so the share click listener set later does not fire.
            soldoutIv.setVisibility(View.VISIBLE);
            item_product_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.border_common_color_3));
            item_product_commission_price.getDelegate().setStrokeColor(context.getResources().getColor(R.color.c_999999));
            item_product_commission_price.setTextColor(context.getResources().getColor(R.color.c_999999));
            item_product_add_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_999999));
            item_product_add_commission_price.setTextColor(context.getResources().getColor(R.color.white));

            item_product_share_btn.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_999999));
            item_product_share_btn.setEnabled(false);
        }
        //多色
        if (item.isMultiColor == 1) {
            isMultiColorIv.setVisibility(View.VISIBLE);
        } else {
            isMultiColorIv.setVisibility(View.GONE);
        }
        //标题
        String goodName = getGoodName(item);
        // Items with the isHaitao flag get their title through HaiTaoTagUtils; the rest get plain
        // text.
        if (item.isHaitao) {
            HaiTaoTagUtils.setHaiTaoTag(context, item_product_title, goodName, false);
        } else {
            item_product_title.setText(goodName);
        }

        // Long press copies only getGoodName(), not the brand-prefixed text that is shown.
        AppListenerUnifiedHandler.longClickForCopying(item_product_title, "商品名称", item.getGoodName());
        item_product_title.setOnClickListener(v -> {
            ProductDetailActivity.startMe(context, item.getGoodId(), item.getAdId(), title);
        });

        // Without a price summary the VIP price is blanked. The market-price view then keeps
        // whatever text it had before.
        if (item.getPriceSummary() != null) {
            setPriceText(item.getPriceSummary());
        } else {
            item_product_vip_price.setText("");
        }


        // Cleared before the status checks, so a missing summary, an empty price or a status other
        // than 0 or 1 leaves the commission badge empty and the extra badge hidden.
        item_product_commission_price.setText("");
        item_product_add_commission_price.setVisibility(GONE);
        if (item.getPriceSummary() != null) {
            //售价
            String marketPriceTxt = item.getPriceSummary().getMaxMarketPrice();
            // The market price passes through the money_format resource and is drawn in grey by
            // TextViewUtils.
            TextViewUtils.setPriceText(item_product_market_price,
                    String.format(context.getString(R.string.money_format), marketPriceTxt),
                    context.getResources().getColor(R.color.c_999999));

            String proxyPrice = item.getPriceSummary().getMaxProxyPrice();
            String caigouPrice = item.getPriceSummary().getMinBeforeCommission();
            String commission = item.getPriceSummary().getMinAddCommission();
            // Status 0 shows the pre-commission amount prefixed with 奖. The span covers index 0 to
            // 1, so only that single prefix character gets the 12dp vertical-align span.
            if (item.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(caigouPrice)) {
                String rebate = String.format(context.getString(R.string.money_format), caigouPrice);
                rebate = "奖" + rebate;
                SpannableString spanString = new SpannableString(rebate);
                VerticalAlignTextSpan span = new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12));
                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_product_commission_price.setText(spanString);
                // The extra badge appears only when the commission parses to a positive number.
                // The span covers the first three characters of the formatted
                // list_baiwan_youhui_tips text, so that text must be at least three characters
                // long or setSpan throws.
                if (!TextUtils.isEmpty(commission) && NumberUtils.getDouble(commission) > 0) {
                    item_product_add_commission_price.setVisibility(VISIBLE);
                    commission = String.format(context.getString(R.string.list_baiwan_youhui_tips), commission);
                    SpannableString spanString1 = new SpannableString(commission);
                    VerticalAlignTextSpan span1 = new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12));
                    spanString1.setSpan(span1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_product_add_commission_price.setText(spanString1);
                } else {
                    item_product_add_commission_price.setVisibility(GONE);
                }
            } else if (item.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(proxyPrice)) {
                proxyPrice = String.format(context.getString(R.string.money_format), proxyPrice);
                proxyPrice = "赚" + proxyPrice;
                SpannableString spanString = new SpannableString(proxyPrice);
                VerticalAlignTextSpan span = new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12));
                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_product_commission_price.setText(spanString);
                item_product_add_commission_price.setVisibility(GONE);
            }
        }
        //编号
        if (!TextUtils.isEmpty(item.getGoodId())) {
            item_product_id.setVisibility(View.VISIBLE);
            // The shown id comes from Utils.getProductId, and long press copies that shown form
            // rather than the raw getGoodId().
            String prodectId = Utils.getProductId(item.getGoodId());
            item_product_id.setText(prodectId);
            AppListenerUnifiedHandler.longClickForCopying(item_product_id, "商品id", prodectId);
        } else {
            item_product_id.setVisibility(View.GONE);
        }
        //分享
        item_product_share_btn.setOnClickListener(v -> share(item));

        addActiveInfo(item);

        if (mRankingView != null) {
            boolean isShowRanking = showRanking && item.goodsTopInfo != null;
            mRankingView.setVisibility(isShowRanking ? View.VISIBLE : View.GONE);
            // Formats the sub-name and rank, for example sub-name X and rank 3 give X第3名, and
            // clears the text when the label is hidden.
            mRankingTv.setText(isShowRanking ? String.format("%s第%d名", item.goodsTopInfo.topSubName, item.goodsTopInfo.rank) : "");
            mRankingView.setOnClickListener(v -> {
                // Rechecked at click time, so a cell without ranking info does nothing when
                // tapped.
                if (item.goodsTopInfo != null) {
                    RankingActivity.startMe(context, item.goodsTopInfo.topId);
                }
            });
        }
    }

    /**
     * Builds the bold price line. With a coupon price it reads 券后, a space, ¥ and the minimum
     * after-coupon price. The four-character prefix is shrunk to 11dp, so 59 with the flag gives
     * 券后 ¥59起. Without a coupon price it is ¥ plus the minimum price, or a lone ¥ when that price
     * is empty, with only the ¥ at 11dp.
     */
    private void setPriceText(GoodsBean.PriceSummaryBean priceSummaryBean) {
        if (priceSummaryBean.hasCouponPirce()) {
            String couponPrice = "券后 " + "\u00A5" + priceSummaryBean.getMinCouponAfterPrice();
            if (priceSummaryBean.isShowCouponPriceQi()) {
                couponPrice += "起";
            }
            SpannableString spanString = new SpannableString(couponPrice);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11));
            spanString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // When 起 was appended it is always the last character, so the 10dp span covers length
            // - 1 to length.
            if (couponPrice.contains("起")) {
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 10));
                spanString.setSpan(span2, couponPrice.length() - 1, couponPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            item_product_vip_price.setText(spanString);
        } else {
            String vipPrice = "\u00A5";
            if (!TextUtils.isEmpty(priceSummaryBean.getMinJalsaliaPrice())) {
                vipPrice = "\u00A5" + priceSummaryBean.getMinJalsaliaPrice();
            }
            if (priceSummaryBean.isShowQi()) {
                vipPrice += "起";
            }
            SpannableString spanString = new SpannableString(vipPrice);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11));
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (vipPrice.contains("起")) {
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 10));
                spanString.setSpan(span2, vipPrice.length() - 1, vipPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            item_product_vip_price.setText(spanString);
        }
    }

    public void hideShare() {
        item_product_share_btn.setVisibility(GONE);
    }

    public void hideCommissionPriceView() {
        item_product_commission_price_layout.setVisibility(GONE);
    }

    /**
     * Switches the price row between stacked and side-by-side; expects LinearLayout.HORIZONTAL or
     * LinearLayout.VERTICAL.
     */
    public void changePriceLayoutOrientation(int orientation) {
        item_product_price_layout.setOrientation(orientation);
    }

    /**
     * Mutates the bound bean before handing it over: hasMultiPrice comes from
     * AppUtils.hasMultiPrice on the summary's minimum and maximum prices (false without a
     * summary), and the goods type label is overwritten.
     */
    private void share(GoodsBean bean) {
        if (TextUtils.isEmpty(adId)) {
            adId = bean.getAdId();
        }

        bean.setHasMultiPrice(bean.getPriceSummary() != null
                && AppUtils.hasMultiPrice(bean.getPriceSummary().getMinJalsaliaPrice(),
                bean.getPriceSummary().getMaxJalsaliaPrice()));
        bean.setGoodsType("在售商品");

        ShareIntentEvent shareIntentEvent = new ShareIntentEvent();
        shareIntentEvent.goodsBean = bean;
        // Posted sticky before the activity starts, so GoodsShareActivity can still receive the
        // bean when it subscribes after launch.
        EventBus.getDefault().postSticky(shareIntentEvent);

        GoodsShareActivity.startMe(context, adId, bean.getGoodId(), "wdg_share_goods_list");

        //商品列表分享点击
        boolean isGridStyle = WholesalePreferenceUtils.getGridStyle(context);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("show_type", isGridStyle ? "2" : "1");
        paramMap.put("ad_id", adId);
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_SHARE_CLICK, paramMap);
    }

    //品牌名称 品名
    private String getGoodName(GoodsBean bean) {
        String goodName = "";
        if (!TextUtils.isEmpty(bean.getBrandCnName())) {
            goodName += bean.getBrandCnName();
        } else if (!TextUtils.isEmpty(bean.getBrandEnName())) {
            goodName += bean.getBrandEnName();
        } else {
            goodName += bean.getBrandName();
        }

        //品牌名称 品名
        if (!TextUtils.isEmpty(goodName)) {
            goodName = goodName + " ";
        }

        goodName += bean.getGoodName();
        return goodName;
    }

    /*
     * 设置活动信息
     * */
    private void addActiveInfo(GoodsBean goodsBean) {

        itemActiveLayout.removeAllViews();
        GoodsBean.VipLimitPmsTips vipLimitPmsTips = getVipLimitPmsTips(goodsBean);

        /*
         * 限量促销信息
         * */
        if (vipLimitPmsTips != null && vipLimitPmsTips.vipTotalQuota > 0) {
            RoundTextView f1TextView = new RoundTextView(context);
            f1TextView.setPadding(AndroidUtils.dip2px(context, 4), 0, AndroidUtils.dip2px(context, 4), 0);//4个点的padding
            f1TextView.setTextColor(context.getResources().getColor(R.color.white));
            f1TextView.setTextSize(12);
            f1TextView.setGravity(Gravity.CENTER_VERTICAL);
            f1TextView.setIncludeFontPadding(false);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.gravity = Gravity.CENTER;
            layoutParams1.rightMargin = AndroidUtils.dip2px(context, 5);
            f1TextView.setText("限量" + vipLimitPmsTips.vipTotalQuota + "件");
            f1TextView.getDelegate().setCornerRadius(3);
            f1TextView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_333333));
            itemActiveLayout.addView(f1TextView, layoutParams1);
        }

        /*
         * 优惠券（满减）信息
         * */
        if (!TextUtils.isEmpty(goodsBean.couponFavMax)) {
            // Inflated with no parent; the layout params given to addView set its size and margin
            // instead.
            View productMoreView = LayoutInflater.from(context).inflate(R.layout.view_list_coupon_layout, null);
            TextView favMaxView = (TextView) productMoreView.findViewById(R.id.list_coupon_fav_text);
            favMaxView.setText(String.format(context.getString(R.string.money_format), goodsBean.couponFavMax));
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.rightMargin = AndroidUtils.dip2px(context, 5);
            itemActiveLayout.addView(productMoreView, layoutParams1);
        }

        /*
         * 唯品活动信息
         * */
        List<VipActiveInfo> vipPmsTipList = goodsBean.getVipPmsTipList();
        // Each entry adds one badge showing its shortMsg, in list order, with the same padding,
        // size and 5dp right margin as the quota badge.
        if (!ListUtils.emptyList(vipPmsTipList)) {
            for (VipActiveInfo vipActiveInfo : vipPmsTipList) {
                RoundTextView f1TextView = new RoundTextView(context);
                f1TextView.setPadding(AndroidUtils.dip2px(context, 4), 0, AndroidUtils.dip2px(context, 4), 0);//4个点的padding
                f1TextView.setTextColor(context.getResources().getColor(R.color.white));
                f1TextView.setIncludeFontPadding(false);
                f1TextView.setTextSize(12);
                f1TextView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams1.gravity = Gravity.CENTER;
                layoutParams1.rightMargin = AndroidUtils.dip2px(context, 5);
                f1TextView.setText(vipActiveInfo.shortMsg);
                f1TextView.getDelegate().setCornerRadius(3);
                f1TextView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.red));
                itemActiveLayout.addView(f1TextView, layoutParams1);
            }
        }
    }

    /**
     * Returns the tips of the first size entry that has any, or null for a null bean, a null or
     * empty sizes list, or sizes that all lack tips.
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

    /**
     * The cast is unchecked, so the caller's target type decides K; a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    protected <K extends View> K getView(int id) {
        return (K) findViewById(id);
    }

    public interface OnItemClickListener {
        void onItemClick(GoodsBean item, int position);
    }

    /**
     * Stores a callback taking the item and its position.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Read only in setData, so a change shows on the next bind and does not hide a label already
     * shown.
     */
    public void setShowRanking(boolean showRanking) {
        this.showRanking = showRanking;
    }
}
