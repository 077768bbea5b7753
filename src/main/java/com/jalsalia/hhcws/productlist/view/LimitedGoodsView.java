/*
 * Binds one GoodsBean to a limited-time product card: a title with a bold brand prefix, a rounded
 * image, a commission or proxy price, the main price, a quota, a progress rate, a countdown, an
 * optional regret-price block and promotion tags. The type argument changes the layout: type 1
 * shows the progress rate, and type 2 drops the countdown and turns the corner icon into a share
 * button. Tapping the card opens the detail page and submits a bury point. initView runs from both
 * constructors and caches the child views. setData can then be called again on the same view, and
 * it resets the quota and rate views before deciding whether to show them.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.productlist.widget.CouponLayout;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.widget.roundview.RoundRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 公用的·限时购
 */
public class LimitedGoodsView extends RoundRelativeLayout {

    private ProductGridImage mGoodsImage;
    private ImageView mGoodsImageFrame;
    private ImageView mRegretPriceImage;
    private ImageView mShareImage;
    private TextView mLimitedCountText;
    private TextView mCommissionPriceText;
    private TextView mGoodsTitleText;
    private TextView mPriceText;
    private View mCommissionPriceView;
    private TextView mPmsRateText;
    private TextView mRegretPriceText;
    private TextView mRegretPriceTitleText;
    private TextView mPriceTipsText;
    private View mPmsRateView;
    private ProgressBar mPmsRateBar;
    private CouponLayout mPmsLayout;
    /**
     * Started by setData when a positive countdown remains, and stopped in the branch that has no
     * end time or has type 2.
     */
    private LimitedTimerView mTimeTickerView;
    private View mBuyView;
    private View mRegretPriceView;


    public LimitedGoodsView(Context context) {
        super(context);
        initView();
    }

    public LimitedGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with this view as the root, so every findViewById below searches the card's own
     * children; it must finish before setData reads any field.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_product_limited_layout, this);
        mGoodsImage = (ProductGridImage) findViewById(R.id.product_image);
        mLimitedCountText = (TextView) findViewById(R.id.item_product_limit);
        mCommissionPriceText = (TextView) findViewById(R.id.item_product_commission_price);
        mGoodsTitleText = (TextView) findViewById(R.id.item_product_title);
        mPmsRateText = (TextView) findViewById(R.id.item_pms_rate_text);
        mRegretPriceText = (TextView) findViewById(R.id.item_product_regretprice);
        mRegretPriceTitleText = (TextView) findViewById(R.id.item_product_regretprice_title);
        mPriceTipsText = (TextView) findViewById(R.id.item_product_price_tips);
        mPriceText = (TextView) findViewById(R.id.item_product_vip_price);

        mPriceText.getPaint().setFakeBoldText(true);
        mPmsRateView = findViewById(R.id.item_pms_rate_layout);
        mBuyView = findViewById(R.id.item_product_buy_layout);
        mPmsRateBar = (ProgressBar) findViewById(R.id.item_pms_rate_progressbar);
        mPmsLayout = (CouponLayout) findViewById(R.id.item_product_pms_layout);
        mPmsLayout.setHeight(13);
        mPmsLayout.setTextSize(10);
        mTimeTickerView = (LimitedTimerView) findViewById(R.id.item_product_countdown);

        mRegretPriceImage = (ImageView) findViewById(R.id.item_product_regretprice_image);
        mGoodsImageFrame = (ImageView) findViewById(R.id.product_image_frame);
        mShareImage = (ImageView) findViewById(R.id.item_product_share);
        mRegretPriceView = findViewById(R.id.item_product_regretprice_layout);
        mCommissionPriceView = findViewById(R.id.item_product_commission_layout);
    }


    /**
     * Type 1 enables the progress-rate bar, type 2 switches to share mode, and other values get
     * neither. A null bean returns at once, so the views keep whatever an earlier call showed.
     */
    public void setData(final GoodsBean bean, final int type) {
        if (bean == null) {
            return;
        }
        // The brand comes from the first non-empty field of Chinese name, then English name, and
        // only then getBrandName, which is used without an emptiness check.
        String brandName = "";
        if (!TextUtils.isEmpty(bean.getBrandCnName())) {
            brandName += bean.getBrandCnName();
        } else if (!TextUtils.isEmpty(bean.getBrandEnName())) {
            brandName += bean.getBrandEnName();
        } else {
            brandName += bean.getBrandName();
        }

        // Only the brand and its separator are bold, e.g. brand "Acme" and good "Shirt" give "Acme
        // | Shirt" with the first 7 characters bold.
        if (!TextUtils.isEmpty(brandName)) {
            brandName = brandName + " | ";
            String name = brandName + bean.getGoodName();
            SpannableString styledText = new SpannableString(name);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, brandName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mGoodsTitleText.setText(styledText);
        } else {
            mGoodsTitleText.setText(bean.getGoodName());
        }
        // Requests a square image 136dp on a side, converted to pixels; url stays null when the
        // list is null or empty and is passed to the loader as is.
        int imageSize = AndroidUtils.dip2px(getContext(), 136);
        mGoodsImage.setLayerDrawableRes(R.drawable.shape_productimage_layer_7_5dp);
        List<String> imageList = bean.getGoodBigImage();
        String url = null;
        if (imageList != null && !imageList.isEmpty()) {
            url = GlideUtils.getImageUrl(imageList.get(0), imageSize, imageSize);
        }

        GlideUtils.loadRoundedCornersImage(getContext(), url, R.drawable.shape_productimage_layer_7_5dp, mGoodsImage, 7.5f);


        GoodsBean.PriceSummaryBean priceSummaryBean = bean.getPriceSummary();
        if (priceSummaryBean != null) {
            String commissionPrice;
            // Status 0 shows the minimum commission, and any other status shows the maximum proxy
            // price in the same money format.
            if (priceSummaryBean.getStatus() == 0) {
                commissionPrice = String.format(getContext().getString(R.string.money_format), priceSummaryBean.getMinCommission());
            } else {
                commissionPrice = String.format(getContext().getString(R.string.money_format), priceSummaryBean.getMaxProxyPrice());
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(commissionPrice);
            // Shrinks only the first character to 10dp. The next span shrinks everything from the
            // decimal point onward, so only the integer digits keep the layout's text size.
            builder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 10)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (commissionPrice.contains(".")) {
                builder.setSpan(
                        new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 10)),
                        commissionPrice.indexOf("."),
                        commissionPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mCommissionPriceText.setText(builder);
            mCommissionPriceView.setVisibility(View.VISIBLE);
        } else {
            mCommissionPriceView.setVisibility(View.GONE);
        }

        // Both views are reset before the quota and rate checks below, so a reused card does not
        // keep values from a previous bean; INVISIBLE keeps the rate area's space in the layout.
        mLimitedCountText.setVisibility(GONE);
        mPmsRateView.setVisibility(INVISIBLE);

        if (type == 2) {
            mRegretPriceImage.setImageResource(R.mipmap.ic_litmited_rate2);
        } else {
            mRegretPriceImage.setImageResource(R.mipmap.ic_litmited_rate);
        }
        // Uses the summary's minimum price when a summary exists and the bean's own price
        // otherwise; unlike the commission text, only the first character is shrunk.
        String price = "";
        if (bean.getPriceSummary() != null) {
            price = String.format(getResources().getString(R.string.money_format), bean.getPriceSummary().getMinJalsaliaPrice());
        } else {
            price = String.format(getResources().getString(R.string.money_format), bean.getJalsaliaPrice());
        }
        SpannableStringBuilder builder1 = new SpannableStringBuilder(price);
        builder1.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 10)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceText.setText(builder1);

        GoodsBean.VipLimitPmsTips vipLimitPmsTips = bean.getVipLimited();
        // Hidden by default; only a positive remaining time below makes it visible again.
        mTimeTickerView.setVisibility(View.GONE);
        if (vipLimitPmsTips != null) {
            if (vipLimitPmsTips.vipTotalQuota > 0) {
                mLimitedCountText.setText("限量" + vipLimitPmsTips.vipTotalQuota + "件");
                mLimitedCountText.setVisibility(VISIBLE);
            }
            if (vipLimitPmsTips.adRate > 0 && type == 1) {
                mPmsRateView.setVisibility(VISIBLE);
                mPmsRateBar.setProgress(vipLimitPmsTips.adRate);
                mPmsRateText.setText(vipLimitPmsTips.adRate + "%");
            }
            // The else branch belongs to this whole condition, so it runs when there is no end
            // time or when type is 2; it stops any running countdown and uses the second border.
            if (vipLimitPmsTips.adEndTime > 0 && type != 2) {
                // The end time is scaled by 1000 to milliseconds, the unit LimitedTimerView.start
                // expects; e.g. end 500 with a current time of 440,000 gives 60,000 ms, one
                // minute.
                long countdown = vipLimitPmsTips.adEndTime * 1000 - ParametersUtils.getExactlyCurrentTime();
                if (countdown > 0) {
                    mTimeTickerView.setVisibility(VISIBLE);
                    mGoodsImageFrame.setImageResource(R.mipmap.ic_limited_product_border);
                    mTimeTickerView.start(countdown);
                }
            } else {
                mTimeTickerView.onStop();
                mTimeTickerView.setVisibility(View.GONE);
                mGoodsImageFrame.setImageResource(R.mipmap.ic_limited_product_border2);
            }
        }
        String priceTips;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPriceTipsText.getLayoutParams();

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mShareImage.getLayoutParams();
        // With a regret price, the card shows that block, hides the share icon, sets the buy
        // background and uses the label "秒杀价". Without one, it shows the buy-only icon with 10dp
        // margins and uses the label "售卖价".
        if (vipLimitPmsTips != null && !TextUtils.isEmpty(vipLimitPmsTips.regretPrice)) {
            mRegretPriceView.setVisibility(VISIBLE);
            mRegretPriceText.setText(String.format(getContext().getString(R.string.money_format), vipLimitPmsTips.regretPrice));
            mRegretPriceTitleText.setVisibility(View.VISIBLE);
            mShareImage.setVisibility(View.GONE);
            mBuyView.setBackgroundResource(R.mipmap.ic_limited_price_bg);
            lp.topMargin = AndroidUtils.dip2px(getContext(), 20);
            priceTips = "秒杀价";
        } else {
            mRegretPriceView.setVisibility(GONE);
            mShareImage.setVisibility(VISIBLE);
            mShareImage.setImageResource(R.mipmap.ic_limited_buy_only);
            mBuyView.setBackgroundResource(0);
            lp.topMargin = AndroidUtils.dip2px(getContext(), 5);
            lp2.bottomMargin = AndroidUtils.dip2px(getContext(), 10);
            lp2.rightMargin = AndroidUtils.dip2px(getContext(), 10);
            priceTips = "售卖价";
        }
        mPriceTipsText.setText(priceTips);

        // Runs after the regret-price branch, so for type 2 its background, icon, margins and
        // visibility override whatever that branch set.
        if (type == 2) {
            mBuyView.setBackgroundResource(0);
            mShareImage.setVisibility(View.VISIBLE);
            mShareImage.setImageResource(R.mipmap.ic_limited_goods_share);
            lp2.rightMargin = 0;
            lp.topMargin = AndroidUtils.dip2px(getContext(), 20);
            lp2.bottomMargin = 0;
            lp2.rightMargin = 0;

        }

        // The click listener is replaced on every setData call, so it always uses the latest bean
        // and type. The bury point records type as origin_id.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity.startMe(LimitedGoodsView.this.getContext(), bean.getGoodId(), bean.getAdId());
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("origin_id", String.valueOf(type));
                paramsMap.put("adId", bean.getAdId());
                paramsMap.put("goodsId", bean.getGoodId());
                BuryPointManager.getInstance().submit("wdg_goods_detail_limited_activity", paramsMap);
            }
        });

        // In type 2 the icon shares the goods; otherwise it opens the same detail page as a tap on
        // the card.
        mShareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    share(bean);
                } else {
                    ProductDetailActivity.startMe(LimitedGoodsView.this.getContext(), bean.getGoodId(), bean.getAdId());
                }
            }
        });

        setAcitveInfo(bean);
    }

    /**
     * The coupon list gets at most one entry: couponFavMax, when it is non-empty and parses to a
     * number above zero. The promotion layout is hidden only when ListUtils reports both this list
     * and the VIP tip list empty.
     */
    private void setAcitveInfo(GoodsBean bean) {
        List<CouponInfo> couponInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.couponFavMax) && NumberUtils.getDouble(bean.couponFavMax) > 0) {
            CouponInfo couponInfo = new CouponInfo();
            couponInfo.fav = bean.couponFavMax;
            couponInfoList.add(couponInfo);
        }
        List<VipActiveInfo> vipActiveInfoList = bean.getVipPmsTipList();
        if (ListUtils.emptyList(couponInfoList) && ListUtils.emptyList(vipActiveInfoList)) {
            mPmsLayout.setVisibility(View.GONE);
        } else {
            mPmsLayout.setVisibility(View.VISIBLE);
            mPmsLayout.setPmsInfo(couponInfoList, vipActiveInfoList, true);
        }

    }

    /**
     * The multi-price flag is false when there is no price summary. The event is posted sticky
     * before the share screen starts, so that screen can still receive it after it registers.
     */
    private void share(GoodsBean goodsBean) {
        goodsBean.setHasMultiPrice(goodsBean.getPriceSummary() != null && AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(), goodsBean.getPriceSummary().getMaxJalsaliaPrice()));
        ShareIntentEvent shareIntentEvent = new ShareIntentEvent();
        shareIntentEvent.goodsBean = goodsBean;
        EventBus.getDefault().postSticky(shareIntentEvent);
        GoodsShareActivity.startMe(getContext(), goodsBean.getAdId(), goodsBean.getGoodId(), "wdg_share_sku_limited_activity");
    }


}
