/*
 * Renders one home-page advert card with a title (image or text) and up to two product slots side
 * by side, each with a square picture, a tag row and a price row. initView inflates the layout
 * once and sizes both slots and their images from the display width. setData then fills the card
 * by a style number: styles 1 and 2 go through setGoodsInfo, style 3 through setTop100, and any
 * other value through setStoreInfo. Several helpers change views shared by both slots, such as
 * both price rows and both tag layouts, and setData does not reset them, so those changes carry
 * over to the next setData call on the same instance. A tap on the card hands the advert model to
 * AdDispatchManager.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.RouterJumpType;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;
import com.jalsalia.hhcws.utils.RouterUtils;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.List;

public class AdvertImagePriceView extends RelativeLayout {
    /**
     * Container spanning both slots; initView sets it to two slot widths plus 5 dp, and setTop100
     * swaps its background.
     */
    private View mTagConentView;

    private View mView1;
    private View mView2;
    private TextView mTagText1;
    private View mTagLayout1;
    private RoundTextView mPriceText1;
    private RoundTextView mCommissionText1;
    private TextView mTagText2;
    private View mTagLayout2;
    private RoundTextView mPriceText2;
    private RoundTextView mCommissionText2;
    private TextView mTitleText;

    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mTitleImage;

    /**
     * Side length in pixels of both square product images, also passed as width and height to
     * GlideUtils.getImageUrl when building image URLs.
     */
    private int mImageSize;

    public AdvertImagePriceView(Context context) {
        super(context);
        initView();
    }

    public AdvertImagePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvertImagePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Slot width: take 44 dp off the display width, halve it, take off 8 dp, then halve again
        // for the two slots, with integer division truncating each step. For a 1080 px display
        // where dip2px gives 132 for 44, 24 for 8, 30 for 10 and 15 for 5, this yields (1080 -
        // 132) / 2 - 24 = 450, then 225 per slot, an image side of 195 and a container width of
        // 450 + 15 = 465.
        int width = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 44)) / 2
                - AndroidUtils.dip2px(getContext(), 8);
        width = width / 2;
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_advert_fieldgrid_item,
                this);
        mView1 = findViewById(R.id.nine_content_layout1);
        mView2 = findViewById(R.id.nine_content_layout2);
        mImage1 = findViewById(R.id.nine_image1);
        mImage2 = findViewById(R.id.nine_image2);
        mTagText1 = findViewById(R.id.nine_tag_text1);
        mTagText2 = findViewById(R.id.nine_tag_text2);
        mTitleImage = findViewById(R.id.nine_title_image);
        mTagLayout1 = findViewById(R.id.nine_tag_layout1);
        mTagLayout2 = findViewById(R.id.nine_tag_layout2);
        mTitleText = findViewById(R.id.nine_title_text);
        mTitleText.getPaint().setFakeBoldText(true);
        mPriceText1 = findViewById(R.id.nine_tag_price1);
        mPriceText2 = findViewById(R.id.nine_tag_price2);
        mCommissionText1 = findViewById(R.id.nine_tag_commision1);
        mCommissionText2 = findViewById(R.id.nine_tag_commision2);
        mTagConentView = findViewById(R.id.nine_content_layout);

        // These casts require the inflated layout to put the slots inside a LinearLayout and the
        // images and content container inside a RelativeLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView1.getLayoutParams();
        params.width = width;
        mView1.setLayoutParams(params);


        params = (LinearLayout.LayoutParams) mView2.getLayoutParams();
        params.width = width;
        mView2.setLayoutParams(params);

        // Each image is square and 10 dp narrower than its slot.
        mImageSize = width - AndroidUtils.dip2px(getContext(), 10);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mImage1.getLayoutParams();
        params1.width = mImageSize;
        params1.height = mImageSize;
        mImage1.setLayoutParams(params1);

        params1 = (RelativeLayout.LayoutParams) mImage2.getLayoutParams();
        params1.width = mImageSize;
        params1.height = mImageSize;
        mImage2.setLayoutParams(params1);

        params1 = (RelativeLayout.LayoutParams) mTagConentView.getLayoutParams();
        params1.width = width * 2 + AndroidUtils.dip2px(getContext(), 5);
        mTagConentView.setLayoutParams(params1);
    }

    /**
     * advertInfo and advertInfo.info must be non-null, since both are dereferenced without checks.
     * Only the first two goods are shown. With a single good the second slot is not touched and
     * keeps whatever an earlier call put there, and a null or empty list leaves both slots
     * unchanged.
     */
    public void setData(HomeAdvertInfo advertInfo, int style) {
        AdvertModel adverInfo = advertInfo.info;

        if (!TextUtils.isEmpty(adverInfo.adImageUrl)) {
            mTitleImage.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.GONE);
            // The title image width follows the advert's aspect ratio against a 16 dp reference:
            // dip2px(16) * width / height, multiplied before dividing so integer division loses
            // less. For a 120x40 image where dip2px(16) is 48, this gives 48 * 120 / 40 = 144 px.
            // Non-positive sizes skip this step and keep the current width.
            if (adverInfo.adImageWidth > 0 && adverInfo.adImageHeight > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTitleImage.getLayoutParams();
                params.width = AndroidUtils.dip2px(getContext(), 16) * adverInfo.adImageWidth / adverInfo.adImageHeight;
                mTitleImage.setLayoutParams(params);
            }
            GlideUtils.loadImageNoneScaleType(getContext(),
                    adverInfo.adImageUrl, 0, mTitleImage, null);
        } else {
            mTitleImage.setVisibility(View.GONE);
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(adverInfo.adDesc);
        }

        // Styles 1 and 2 get the second slot background and every other style the first; for style
        // 3, setTop100 then overwrites these backgrounds again.
        if (style == 1 || style == 2) {
            mView1.setBackgroundResource(R.mipmap.ic_field_bg2);
            mView2.setBackgroundResource(R.mipmap.ic_field_bg2);
        } else {
            mView1.setBackgroundResource(R.mipmap.ic_field_bg1);
            mView2.setBackgroundResource(R.mipmap.ic_field_bg1);
        }

        if (style == 1 || style == 2) {
            List<HomeAdvertInfo.Good> goods = advertInfo.goods;
            if (goods != null && !goods.isEmpty()) {
                if (goods.size() >= 2) {
                    setGoodsInfo(goods.get(0), style, mImage1, mTagText1, mPriceText1, mTagLayout1);
                    setGoodsInfo(goods.get(1), style, mImage2, mTagText2, mPriceText2, mTagLayout2);
                } else {
                    setGoodsInfo(goods.get(0), style, mImage1, mTagText1, mPriceText1, mTagLayout1);
                }
            }

        } else if (style == 3) {
            setTop100(advertInfo);

        } else {
            List<HomeAdvertInfo.Good> goods = advertInfo.goods;
            if (goods != null && !goods.isEmpty()) {
                if (goods.size() >= 2) {
                    setStoreInfo(goods.get(0), mImage1, mPriceText1, mCommissionText1);
                    setStoreInfo(goods.get(1), mImage2, mPriceText2, mCommissionText2);
                } else {
                    setStoreInfo(goods.get(0), mImage1, mPriceText1, mCommissionText1);
                }
            }
        }

        // The listener is replaced on every call, so a tap dispatches the model captured from the
        // latest setData.
        setOnClickListener(v -> AdDispatchManager.dispatchAd(getContext(), adverInfo));
    }

    /**
     * Fills one slot for styles 1 and 2: it loads the picture with 5-radius rounded corners, sets
     * the tag text and tag background for the style, and shows minJalsaliaPrice in bold. For any
     * other style value, the tag text and tag background keep their earlier contents.
     */
    private void setGoodsInfo(HomeAdvertInfo.Good good, int style, ImageView imageView, TextView textView, TextView priceText, View layout) {
        String url1 = good.goodImage;
        // The sized URL is used only when mImageSize is positive; otherwise the raw goodImage URL
        // is loaded.
        if (mImageSize > 0) {
            url1 = GlideUtils.getImageUrl(url1, mImageSize, mImageSize);
        }
        GlideUtils.loadRoundedCornersImage(getContext(),
                url1, 0, imageView, 5.0f);
        String priceStr = "";
        // Style 1 picks the amount by status. Status 0 shows maxCommission and any other status
        // shows maxProxyPrice, each after its own one-character prefix.
        if (style == 1) {
            if (good.status == 0) {
                priceStr = "奖" + String.format(getContext().getString(R.string.money_format), good.maxCommission);
            } else {
                priceStr = "赚" + String.format(getContext().getString(R.string.money_format), good.maxProxyPrice);
            }
            layout.setBackgroundResource(R.drawable.bg_orange_8dp);

            // VerticalAlignTextSpan, built with a 10 dp value, covers only character 0 (the
            // prefix) and leaves the formatted amount unstyled.
            SpannableString spannableString = new SpannableString(priceStr);
            VerticalAlignTextSpan oneSpan = new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 10));
            spannableString.setSpan(oneSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else if (style == 2) {
            // Style 2 shows the allowance amount when allowancePrice is non-empty, and a fixed
            // label otherwise.
            if (!TextUtils.isEmpty(good.allowancePrice)) {
                priceStr = "优惠" + String.format(getContext().getString(R.string.money_format), good.allowancePrice);
            } else {
                priceStr = "一口价";
            }
            layout.setBackgroundResource(R.drawable.bg_red_8dp);
            textView.setText(priceStr);
        }
        priceText.getPaint().setFakeBoldText(true);
        priceText.setText(String.format(getContext().getString(R.string.money_format), good.minJalsaliaPrice));

        // The price rows of both slots get a 4 dp bottom margin on every call, whichever slot is
        // being filled; setStoreInfo and setTop100 set the same rows' top margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.nine_tag_price_layout1).getLayoutParams();
        layoutParams.bottomMargin = AndroidUtils.dip2px(getContext(), 4);
        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.nine_tag_price_layout2).getLayoutParams();
        layoutParams.bottomMargin = AndroidUtils.dip2px(getContext(), 4);
    }

    /**
     * Style 3 path: chooses one of two layouts by whether the advert's jump action equals the
     * TOP_100 router action, then loads up to two product images. Both branches set the same
     * backgrounds, visibilities, layout rules and margins to opposite values, so an instance
     * reused for the other kind of advert is fully switched over.
     */
    private void setTop100(HomeAdvertInfo advertInfo) {
        if (RouterUtils.getJumpExtra(advertInfo.info).action == RouterJumpType.ROUTER_ACTION_TOP_100.type) {
            mTagConentView.setBackgroundResource(0);
            findViewById(R.id.nine_tag_layout).setVisibility(GONE);
            mView1.setBackgroundResource(R.mipmap.ic_field_bg2);
            mView2.setBackgroundResource(R.mipmap.ic_field_bg2);

            mTagLayout1.setVisibility(VISIBLE);
            mTagLayout2.setVisibility(VISIBLE);

            mTagLayout1.setBackgroundResource(R.drawable.fieldgrid_tag_bg);
            mTagLayout2.setBackgroundResource(R.drawable.fieldgrid_tag_bg);
            findViewById(R.id.nine_tag_price_layout1).setVisibility(GONE);
            findViewById(R.id.nine_tag_price_layout2).setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTagLayout1.getLayoutParams();
            // addRule with anchor 0 clears ALIGN_BOTTOM. The tag row then sits below the image,
            // with 2 dp above and 6 dp below, instead of overlapping the image's bottom edge as in
            // the other branch.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.nine_image1);
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 2);
            layoutParams.bottomMargin = AndroidUtils.dip2px(getContext(), 6);
            layoutParams = (RelativeLayout.LayoutParams) mTagLayout2.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.nine_image2);
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 2);
            layoutParams.bottomMargin = AndroidUtils.dip2px(getContext(), 6);


            // Each slot's tag shows its good's category name; with one good, the second tag keeps
            // its previous text.
            List<HomeAdvertInfo.Good> goods = advertInfo.goods;
            if (goods != null && !goods.isEmpty()) {
                if (goods.size() >= 2) {
                    HomeAdvertInfo.Good good = goods.get(0);
                    mTagText1.setText(good.cateName);
                    good = goods.get(1);
                    mTagText2.setText(good.cateName);
                } else {
                    HomeAdvertInfo.Good good = goods.get(0);
                    mTagText1.setText(good.cateName);
                }
            }

        } else {
            // For other adverts, the card background moves to the shared container. The per-slot
            // tags and price rows are hidden with INVISIBLE, so they still take up space, and the
            // shared tag row shows the advert's adDesc.
            mTagConentView.setBackgroundResource(R.mipmap.ic_field_bg);
            mView1.setBackgroundResource(0);
            mView2.setBackgroundResource(0);

            mTagLayout1.setVisibility(INVISIBLE);
            mTagLayout2.setVisibility(INVISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTagLayout1.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            // The tag rows are re-anchored to the image bottom with a -8 dp bottom margin, undoing
            // the BELOW rule set by the TOP_100 branch.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nine_image1);
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 0);
            layoutParams.bottomMargin = AndroidUtils.dip2px(getContext(), -8);
            layoutParams = (RelativeLayout.LayoutParams) mTagLayout2.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nine_image2);
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 0);
            layoutParams.bottomMargin = AndroidUtils.dip2px(getContext(), -8);

            View tagPriceLayout1 = findViewById(R.id.nine_tag_price_layout1);
            layoutParams = (RelativeLayout.LayoutParams) tagPriceLayout1.getLayoutParams();
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 6);
            tagPriceLayout1.setLayoutParams(layoutParams);
            tagPriceLayout1.setVisibility(INVISIBLE);

            View tagPriceLayout2 = findViewById(R.id.nine_tag_price_layout2);
            layoutParams = (RelativeLayout.LayoutParams) tagPriceLayout2.getLayoutParams();
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 6);
            tagPriceLayout2.setLayoutParams(layoutParams);
            tagPriceLayout2.setVisibility(INVISIBLE);

            findViewById(R.id.nine_tag_layout).setVisibility(VISIBLE);

            TextView textView = findViewById(R.id.nine_tag_text);
            textView.setText(advertInfo.info.adDesc);
        }

        // In both branches, images load through GlideUtils.getImageUrl with mImageSize and
        // 5-radius rounded corners; with one good, only the first image is replaced.
        List<HomeAdvertInfo.Good> goods = advertInfo.goods;
        if (goods != null && !goods.isEmpty()) {
            if (goods.size() >= 2) {
                String url1 = goods.get(0).goodImage;
                url1 = GlideUtils.getImageUrl(url1, mImageSize, mImageSize);
                GlideUtils.loadRoundedCornersImage(getContext(),
                        url1, 0, mImage1, 5.0f);
                url1 = goods.get(1).goodImage;
                url1 = GlideUtils.getImageUrl(url1, mImageSize, mImageSize);
                GlideUtils.loadRoundedCornersImage(getContext(),
                        url1, 0, mImage2, 5.0f);
            } else {
                String url1 = goods.get(0).goodImage;
                url1 = GlideUtils.getImageUrl(url1, mImageSize, mImageSize);
                GlideUtils.loadRoundedCornersImage(getContext(),
                        url1, 0, mImage1, 5.0f);
            }
        }
    }

    /**
     * Fills one slot for style values other than 1, 2 and 3. Each call hides both tag layouts and
     * sets a 6 dp top margin on both price rows, not just this slot's. It then shows the reward or
     * earnings amount as white text on a dark background, plus an optional extra commission.
     */
    private void setStoreInfo(HomeAdvertInfo.Good good, ImageView imageView, RoundTextView priceText,
                              TextView commissionView) {
        mTagLayout1.setVisibility(INVISIBLE);
        mTagLayout2.setVisibility(INVISIBLE);

        String url1 = good.goodImage;
        url1 = GlideUtils.getImageUrl(url1, mImageSize, mImageSize);
        GlideUtils.loadRoundedCornersImage(getContext(),
                url1, 0, imageView, 5.0f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.nine_tag_price_layout1).getLayoutParams();
        layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 6);

        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.nine_tag_price_layout2).getLayoutParams();
        layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 6);

        String priceStr = "";
        // Status 0 shows minBeforeCommission and any other status shows maxProxyPrice; as in
        // setGoodsInfo, the span covers only the prefix character.
        if (good.status == 0) {
            priceStr = "奖" + String.format(getContext().getString(R.string.money_format), good.minBeforeCommission);
        } else {
            priceStr = "赚" + String.format(getContext().getString(R.string.money_format), good.maxProxyPrice);
        }

        SpannableString spannableString = new SpannableString(priceStr);
        VerticalAlignTextSpan oneSpan = new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 10));
        spannableString.setSpan(oneSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceText.setText(spannableString);
        priceText.setTextColor(getResources().getColor(R.color.white));
        priceText.getDelegate().setBackgroundColor(getResources().getColor(R.color.c_333333));

        // The extra commission appears only when minAddCommission is non-empty and
        // NumberUtils.getDouble returns more than zero. Otherwise the view is set to GONE, which
        // frees its space.
        if (!TextUtils.isEmpty(good.minAddCommission) && NumberUtils.getDouble(good.minAddCommission) > 0d) {
            commissionView.setVisibility(VISIBLE);
            priceStr = "+" + String.format(getResources().getString(R.string.money_format), good.minAddCommission);
            commissionView.setText(priceStr);
        } else {
            commissionView.setVisibility(GONE);
        }
    }
}
