/*
 * Card view for one entry in a list that mixes advertising banners and products, inflated from
 * item_boom_goodinfo into a rounded frame. setData picks a mode from boomGoodsInfo.type: 0 shows
 * the banner image and sends taps to AdDispatchManager, while any other value shows the product
 * block with image, id, title, a size-styled price, market price, commission and share button.
 * Each call sets the visibility of both blocks, so a reused view can switch from one mode to the
 * other. Taps on the product block open the product detail screen. The share button posts a sticky
 * event and then opens the share screen. Both pass screenName along.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.BoomGoodsInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.widget.roundview.RoundFrameLayout;

import org.greenrobot.eventbus.EventBus;

public class BoomGoodInfoView extends RoundFrameLayout {
    private ImageView mLogoIV;
    private TextView mIdTV;
    private TextView mTitltTV;
    private TextView mJalsaliaPriceTV;
    private TextView mMarketPriceTV;
    private TextView mCommissionTV;
    private TextView mCmmissionAddTV;
    private TextView mShareTV;
    private ImageView mBannerIV;
    private ImageView mHaitaoImage;

    /**
     * Container of the product fields; it is toggled against mBannerIV and serves as the tap
     * target for opening product details.
     */
    private View mGoodInfoView;

    public BoomGoodInfoView(Context context) {
        this(context, null);
    }

    public BoomGoodInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below find them; title and price get bold text faked through their paint.
        LayoutInflater.from(getContext()).inflate(R.layout.item_boom_goodinfo, this);
        mLogoIV = (ImageView) findViewById(R.id.product_logo);
        mIdTV = (TextView) findViewById(R.id.product_id);
        mTitltTV = (TextView) findViewById(R.id.product_name);
        mTitltTV.getPaint().setFakeBoldText(true);
        mJalsaliaPriceTV = (TextView) findViewById(R.id.product_jalsalia_price);
        mJalsaliaPriceTV.getPaint().setFakeBoldText(true);
        mMarketPriceTV = (TextView) findViewById(R.id.product_market_price);
        mCommissionTV = (TextView) findViewById(R.id.product_commission);
        mCmmissionAddTV = (TextView) findViewById(R.id.product_commission_add);
        mShareTV = (TextView) findViewById(R.id.product_share);
        mBannerIV = (ImageView) findViewById(R.id.product_banner_image);
        mGoodInfoView = findViewById(R.id.product_info_layout);
        mHaitaoImage = (ImageView) findViewById(R.id.product_haitao_image);
    }

    /**
     * boomGoodsInfo must be non-null; a null adInfo or goodsInfo leaves the chosen block visible
     * but not filled in by this call.
     */
    public void setData(final String screenName,final BoomGoodsInfo boomGoodsInfo){

        if (boomGoodsInfo.type == 0) {
            //banner 数据
            mBannerIV.setVisibility(View.VISIBLE);
            mGoodInfoView.setVisibility(View.GONE);
            final AdvertModel advert = boomGoodsInfo.adInfo;
            // The banner image and its click listener are set only when an advert is present.
            if (advert != null) {
                GlideUtils.loadRoundedCornersImage(
                        getContext(),
                        advert.adImageUrl,
                        0, mBannerIV, 5f);
                mBannerIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdDispatchManager.dispatchAd(getContext(), advert);
                    }
                });
            }
        } else {
            //商品数据
            mBannerIV.setVisibility(View.GONE);
            mGoodInfoView.setVisibility(View.VISIBLE);
            final GoodsBean good = boomGoodsInfo.goodsInfo;
            if (good != null) {

                // Loads the product image with a corner radius of 5dp converted to pixels.
                GlideUtils.loadRounndCornersImage(getContext(), good.getGoodImage(), mLogoIV, 0, AndroidUtils.dip2px(getContext(), 5), true, false, true, false);

                mIdTV.setText(Utils.getProductId(good.getGoodId()));
                mTitltTV.setText(good.getGoodName());

                if(good.isHaitao) {
                    mHaitaoImage.setVisibility(View.VISIBLE);
                } else {
                    mHaitaoImage.setVisibility(View.GONE);
                }

                // Without a price summary, none of the price, commission or share views are
                // written and no share listener is set.
                if (good.getPriceSummary() != null) {
                    String priceStr = "";
                    SpannableString spanString = null;
                    if (good.getPriceSummary().hasCouponPirce()) {
                        priceStr = "券后 ";
                        priceStr += String.format(getContext().getString(R.string.money_format), good.getPriceSummary().getMinCouponAfterPrice());
                        if (good.getPriceSummary().isShowCouponPriceQi()) {
                            priceStr += "起";
                        }

                        spanString = new SpannableString(priceStr);
                        // "券后 " takes indices 0 to 2, so the 10dp span covers the two characters
                        // before the space and the 11dp span covers index 3, the first character
                        // of the formatted amount; e.g. if the amount formats to 5 characters and
                        // 起 is appended, the string has 9 characters and the spans cover 0–2, 3–4
                        // and 8–9.
                        spanString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 10)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 11)), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        //售卖价格:取自售卖中最便宜的一个
                        priceStr = "";
                        priceStr += String.format(getContext().getString(R.string.money_format), good.getPriceSummary().getMinJalsaliaPrice());
                        if (good.getPriceSummary().isShowQi()) {
                            priceStr += "起";
                        }

                        spanString = new SpannableString(priceStr);
                        // With no prefix the amount starts at index 0, so only its first character
                        // gets the 11dp size.
                        spanString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // When 起 is appended it is the last character, so checking the final string
                    // covers both the coupon and the plain branch.
                    if (priceStr.contains("起")) {
                        spanString.setSpan(
                                new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 11)),
                                priceStr.length() - 1,
                                priceStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    mJalsaliaPriceTV.setText(spanString);


                    //市场价格:最大的一个
                    String priceStr2 = good.getPriceSummary().getMaxMarketPrice();
                    // The market price shown is the largest one, drawn through
                    // TextViewUtils.setPriceText in the c_999999 color.
                    TextViewUtils.setPriceText(
                            mMarketPriceTV,
                            String.format(getContext().getString(R.string.money_format), priceStr2),
                            getResources().getColor(R.color.c_999999)
                    );

                    String commission = good.getPriceSummary().getMinBeforeCommission();
                    String addCommission = good.getPriceSummary().getMinAddCommission();

                    // The base commission is shown for every product that has a price summary,
                    // prefixed with 奖 and formatted with money_format.
                    mCommissionTV.setText(
                            "奖" + String.format(getContext().getString(R.string.money_format), commission)
                    );


                    // The extra commission appears only when it is non-empty and
                    // NumberUtils.getDouble reads it as above zero; otherwise its view is hidden.
                    if (!TextUtils.isEmpty(addCommission) && NumberUtils.getDouble(addCommission) > 0) {
                        mCmmissionAddTV.setVisibility(View.VISIBLE);
                        String string = "+" + String.format(getContext().getString(R.string.money_format), addCommission);
                        mCmmissionAddTV.setText(string);
                    } else {
                        mCmmissionAddTV.setVisibility(View.GONE);
                    }

                    //分享按钮
                    mShareTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The event is posted sticky before GoodsShareActivity starts, so the
                            // goods bean stays available to subscribers that register afterwards.
                            ShareIntentEvent intentEvent = new ShareIntentEvent();
                            intentEvent.goodsBean = good;
                            EventBus.getDefault().postSticky(intentEvent);
                            GoodsShareActivity.startMe(getContext(), screenName, good.getGoodId(),"wdg_share_goods_list");
                        }
                    });
                }
                // The detail click is set whenever goods exist, even when there is no price
                // summary.
                mGoodInfoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductDetailActivity.startMe(getContext(), good.getGoodId(), screenName);
                    }
                });
            }
        }
    }
}
