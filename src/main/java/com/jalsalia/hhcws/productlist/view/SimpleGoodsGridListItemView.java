/*
 * Renders one product card in a grid: image, corner badge, sold-out and multi-colour markers,
 * title, prices, product id and a row of promotion labels. init inflates the layout, caches the
 * child views and computes pixel sizes. It must run before setData, which every constructor
 * ensures. Each setData call rewrites every element from the given GoodsBean. addActiveInfo clears
 * and rebuilds the label row, so a recycled card never keeps labels from its previous product.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.SimpleProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.HaiTaoTagUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.List;

public class SimpleGoodsGridListItemView extends LinearLayout {

    Context context;
    ImageView product_image;
    ImageView soldoutIv;
    TextView item_product_title;
    TextView item_product_id;
    TextView item_product_vip_price;
    TextView item_product_market_price;
    LinearLayout itemActiveLayout;
    ImageView tagIv;
    ImageView isMultiColorIv;
    String adId;
    /**
     * Square edge in pixels requested for the product image, shared by all cards so two fit side
     * by side.
     */
    int imageSize;
    OnItemClickListener onItemClickListener;

    public SimpleGoodsGridListItemView(Context context) {
        super(context);
        init(context);
    }

    public SimpleGoodsGridListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Stock state value that marks a product as sold out in setData.
     */
    int PRODUCT_SALE_STATUS = 2;


    /**
     * 10dp converted to pixels once in init and reused as the badge corner radius.
     */
    int mDip10;

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_product_simple_list_grid_layout, this, true);
        this.context = context;

        product_image = getView(R.id.product_image);
        soldoutIv = getView(R.id.soldout_iv);
        item_product_title = getView(R.id.item_product_title);
        item_product_title.getPaint().setFakeBoldText(true);
        item_product_id = getView(R.id.item_product_id);
        tagIv = getView(R.id.product_tag_iv);
        item_product_vip_price = getView(R.id.item_product_vip_price);
        item_product_vip_price.getPaint().setFakeBoldText(true);
        item_product_market_price = getView(R.id.item_product_market_price);
        isMultiColorIv = getView(R.id.is_multiple_color_iv);
        itemActiveLayout = getView(R.id.item_active_layout);
        // Example: a 1080px display with dip2px(29) = 87px gives (1080 - 87) / 2 = 496 after
        // integer division.
        imageSize = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 29)) / 2;

        mDip10 = AndroidUtils.dip2px(context, 10);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setData(GoodsBean goodsBean, int index) {

        String imageurl = null;
        // Only the first large image is shown. With no images imageurl stays null, and the layout
        // drawable passed to loadImage stands in.
        List<String> imgList = goodsBean.getGoodBigImage();
        if (imgList != null && !imgList.isEmpty()) {

            String url = imgList.get(0);

            imageurl = GlideUtils.getImageUrl(url, imageSize, imageSize);
        }

        //设置商品图片
        GlideUtils.loadImage(context,
                imageurl,
                R.drawable.shape_productimage_layer_top10dp,
                product_image);

        //商品角标
        if (!TextUtils.isEmpty(goodsBean.getCover())) {
            //设置角标
            tagIv.setVisibility(View.VISIBLE);
            // The badge is loaded with rounded corners of mDip10 pixels; the four true flags are
            // passed for the four corners.
            GlideUtils.loadRounndCornersImage(context, goodsBean.getCover(), tagIv, 0, mDip10, true, true, true, true);
        } else {
            tagIv.setVisibility(View.GONE);
        }

        // The card shows as sold out when the stock state equals PRODUCT_SALE_STATUS, or when the
        // sizes list is null or empty, whatever the stock state.
        if (goodsBean.getStockState() == PRODUCT_SALE_STATUS ||
                (goodsBean.getSizes() == null || goodsBean.getSizes().size() == 0)
                ) {
            soldoutIv.setVisibility(View.VISIBLE);
        } else {
            soldoutIv.setVisibility(View.GONE);
        }
        if (goodsBean.isMultiColor == 1) {
            isMultiColorIv.setVisibility(View.VISIBLE);
        } else {
            isMultiColorIv.setVisibility(View.GONE);
        }
        // The title combines a brand name and the product name, built by getGoodName.
        String goodsName = getGoodName(goodsBean);

        if (goodsBean.isHaitao) {
            HaiTaoTagUtils.setHaiTaoTag(context, item_product_title, goodsName, false);
        } else {
            item_product_title.setText(goodsName);
        }

        // A tap on the title opens the product detail screen with the bean's own goods id and ad
        // id.
        item_product_title.setOnClickListener(v -> SimpleProductDetailActivity.startMe(context, goodsBean.getGoodId(), goodsBean.getAdId()));

        String priceStr = "¥";

        // Stays false when there is no price summary, so no suffix is appended then.
        boolean hasMultiPrice = false;
        if (goodsBean.getPriceSummary() != null) {
            if (!TextUtils.isEmpty(goodsBean.getPriceSummary().getMinJalsaliaPrice())) {
                priceStr += goodsBean.getPriceSummary().getMinJalsaliaPrice();
            }

            // hasMultiPrice compares the minimum and maximum prices. When it is true, a
            // one-character suffix follows the minimum price.
            hasMultiPrice = AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(), goodsBean.getPriceSummary().getMaxJalsaliaPrice());
            String price = goodsBean.getPriceSummary().getMaxMarketPrice();

            TextViewUtils.setPriceText(item_product_market_price, String.format(context.getString(R.string.money_format), price), context.getResources().getColor(R.color.c_999999));
        }

        if (hasMultiPrice) {
            priceStr += "起";
        }
        // Example: minimum price "99" with a multi-price range gives a four-character string.
        // Index 0..1, the currency sign, gets 11dp text, and the last character gets 10dp.
        SpannableString spannableString = new SpannableString(priceStr);
        spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix span is applied only when the suffix is present; without it the whole string
        // after the sign keeps the view's default size.
        if (priceStr.contains("起")) {
            spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 10)), priceStr.length() - 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item_product_vip_price.setText(spannableString);
        if (!TextUtils.isEmpty(goodsBean.getGoodId())) {
            item_product_id.setVisibility(View.VISIBLE);
            // The raw goods id goes through Utils.getProductId before display; when the id is
            // empty, the row is hidden.
            String productId = Utils.getProductId(goodsBean.getGoodId());
            item_product_id.setText(productId);
        } else {
            item_product_id.setVisibility(View.GONE);
        }
        addActiveInfo(goodsBean);
    }

    /**
     * 获取商品名称
     */
    private String getGoodName(GoodsBean data) {
        // Brand fallback order: Chinese name, then English name, then getBrandName. Example: brand
        // "A" and product "B" give "A B". With no brand text, no separating space is added.
        String goodsName = "";

        if (!TextUtils.isEmpty(data.getBrandCnName())) {
            goodsName += data.getBrandCnName();
        } else if (!TextUtils.isEmpty(data.getBrandEnName())) {
            goodsName += data.getBrandEnName();
        } else {
            goodsName += data.getBrandName();
        }

        if (!TextUtils.isEmpty(goodsName)) {
            goodsName += " ";
        }

        goodsName += data.getGoodName();

        return goodsName;
    }

    private void addActiveInfo(GoodsBean data) {
        // Clearing first is required because card views are reused; without it, labels would pile
        // up on each bind.
        itemActiveLayout.removeAllViews();
        GoodsBean.VipLimitPmsTips vipLimitPmsTips = getVipLimitPmsTips(data);
        //限时促销标签
        if (vipLimitPmsTips != null && vipLimitPmsTips.vipTotalQuota > 0) {
            RoundTextView textView = new RoundTextView(context);
            textView.setPadding(AndroidUtils.dip2px(context, 4), 0, AndroidUtils.dip2px(context, 4), 0);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.rightMargin = AndroidUtils.dip2px(context, 5);
            // The label text embeds the size's total quota, which is known here to be positive.
            textView.setText("限量" + vipLimitPmsTips.vipTotalQuota + "件");
            textView.getDelegate().setCornerRadius(3);
            textView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_333333));
            itemActiveLayout.addView(textView, layoutParams);
        }
        //优惠卷标签
        if(!TextUtils.isEmpty(data.couponFavMax)){
            // The layout is inflated without a parent, so its size and margin come only from the
            // params given to addView below.
            View view = LayoutInflater.from(context).inflate(R.layout.view_list_coupon_layout, null);
            TextView textView = view.findViewById(R.id.list_coupon_fav_text);
            textView.setText(String.format(context.getString(R.string.money_format),data.couponFavMax));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = AndroidUtils.dip2px(context, 5);
            itemActiveLayout.addView(view,layoutParams);
        }
        //满减标签
        List<VipActiveInfo> list = data.getVipPmsTipList();
        // Each VipActiveInfo adds one red rounded label showing its shortMsg. An empty or missing
        // list adds none.
        if (!ListUtils.emptyList(list)) {
            for (VipActiveInfo vipActiveInfo : list) {
                RoundTextView textView = new RoundTextView(context);
                textView.setPadding(AndroidUtils.dip2px(context, 4), 0, AndroidUtils.dip2px(context, 4), 0);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setIncludeFontPadding(false);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.rightMargin = AndroidUtils.dip2px(context, 5);
                textView.setText(vipActiveInfo.shortMsg);
                textView.getDelegate().setCornerRadius(3);
                textView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.red));
                itemActiveLayout.addView(textView, layoutParams);
            }
        }

    }

    /**
     * 获取限时促销标签
     */
    private GoodsBean.VipLimitPmsTips getVipLimitPmsTips(GoodsBean data) {
        // Returns the tips of the first size that has them, in list order. Null data, no sizes or
        // no tips on any size all give null.
        if (data == null) {
            return null;
        }

        if (data.getSizes() != null && !data.getSizes().isEmpty()) {
            for (GoodsBean.SizesBean sizesBean : data.getSizes()) {
                if (sizesBean.getVipQuickPmsTips() != null) {
                    return sizesBean.getVipQuickPmsTips();
                }
            }
        }
        return null;
    }

    /**
     * The caller's target type decides the cast, which is not checked until the result is used as
     * that type.
     */
    @SuppressWarnings("unchecked")
    protected <K extends View> K getView(int id) {
        return (K) this.findViewById(id);
    }

    /**
     * Callback contract that takes the bound bean and its list index.
     */
    public interface OnItemClickListener {
        void onItemClick(GoodsBean goodsBean, int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
