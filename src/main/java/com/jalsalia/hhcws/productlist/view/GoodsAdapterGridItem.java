/*
 * Binds one product model to a two-column RecyclerView cell. The constructor looks up the child
 * views once and sizes the image. Then setData runs on each bind and fills the image, sold-out
 * styling, title, prices, commission badges, id and promotion tags from a GoodsBean. Because cells
 * are reused, setData resets each style it sets in both branches, and addActiveInfo clears its
 * container before adding tags. The owner sets title and adId before binding; they are read when
 * the title is clicked or share is pressed.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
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

public class GoodsAdapterGridItem extends RecyclerViewAdapterItem<BaseAdapterModel> {
    ProductGridImage product_image;//商品大图
    TextView item_product_title;//商品标题
    TextView item_product_vip_price;//商品优惠价
    TextView item_product_market_price;//商品市场价
    RoundTextView item_product_commission_price,//佣金
            item_product_add_commission_price;//加赚金额
    View item_product_commission_price_layout;//价格layout
    TextView item_product_id;//商品id
    RoundTextView item_product_share_btn;//分享按钮
    ImageView tagIv;//标签
    ImageView isMultiColorIv;//是否多色标签（款式）
    ImageView soldoutIv;//售罄
    /**
     * Stock state treated as sold out. setData also treats a null or empty size list as sold out.
     */
    int PRODUCT_SALE_STATUS = 2;
    /**
     * title is passed to the detail screen on title clicks. adId is used for sharing; when it is
     * empty, the first share fills it from the bean and it then stays set for this cell.
     */
    String title, adId;
    Context context;
    /**
     * Pixel value of 10dp, used as the corner radius for the product and cover images and as a
     * title top margin by the subclass.
     */
    int mDip10;//圆角大小
    LinearLayout itemActiveLayout;//营销活动容器
    LinearLayout item_product_price_layout;//商品价格layout

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Image width in pixels, also used to size the image URL request in setData. A subclass may
     * overwrite it after this constructor runs.
     */
    int imageSize;//商品图片宽度

    public GoodsAdapterGridItem(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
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
        item_product_share_btn = getView(R.id.item_product_share_layout);
        item_product_commission_price = getView(R.id.item_product_commission_price_tv);
        item_product_commission_price.getPaint().setFakeBoldText(true);
        item_product_add_commission_price = getView(R.id.item_product_add_commission_price_tv);
        item_product_add_commission_price.getPaint().setFakeBoldText(true);
        isMultiColorIv = getView(R.id.is_multiple_color_iv);
        itemActiveLayout = getView(R.id.item_active_layout);
        item_product_commission_price_layout = getView(R.id.item_product_commission_price_layout);
        item_product_price_layout = getView(R.id.item_product_price_layout);
        // Example: on a 1080px display where 29dp maps to 87px, integer division gives (1080 - 87)
        // / 2 = 496. The height below then becomes (int) (496 * 1.2) = 595.
        imageSize = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 29)) / 2;
        mDip10 = AndroidUtils.dip2px(context, 10);//圆角大小
        RelativeLayout.LayoutParams imageviewLP = (RelativeLayout.LayoutParams) product_image.getLayoutParams();
        // If the view has no layout params yet, new ones are created so width and height can still
        // be set.
        if (imageviewLP == null) {
            imageviewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        imageviewLP.width = imageSize;
        imageviewLP.height = (int) (imageSize * 1.2);
        product_image.setLayoutParams(imageviewLP);
        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_top10dp);
        // The cover tag image gets exactly the same size as the product image.
        RelativeLayout.LayoutParams tagImageViewLP = (RelativeLayout.LayoutParams) tagIv.getLayoutParams();
        if (tagImageViewLP == null) {
            tagImageViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tagImageViewLP.width = imageSize;
        tagImageViewLP.height = (int) (imageSize * 1.2);
        tagIv.setLayoutParams(tagImageViewLP);
    }

    @Override
    public void setData(BaseAdapterModel baseAdapterModel, int pos) {
        // A null model, or one holding no GoodsBean, resets nothing, so the cell keeps the content
        // of its previous bind.
        if (baseAdapterModel == null) {
            return;
        }
        final GoodsBean data;
        // The model is either the bean itself or a wrapper whose getData returns the bean.
        if (baseAdapterModel instanceof GoodsBean) {
            data = (GoodsBean) baseAdapterModel;
        } else if (baseAdapterModel.getData() instanceof GoodsBean) {
            data = (GoodsBean) baseAdapterModel.getData();
        } else {
            data = null;
        }

        if (data == null) {
            return;
        }
        //大图
        String image = null;
        // Only the first big image is used, requested at the cell's pixel size. With no images,
        // image stays null and the load call below is still made.
        if (data.getGoodBigImage() != null && !data.getGoodBigImage().isEmpty()) {
            image = GlideUtils.getImageUrl(data.getGoodBigImage().get(0), imageSize, (int) (imageSize * 1.2));
        }
        GlideUtils.loadRounndCornersImage(context, image, product_image, R.drawable.shape_productimage_layer_top10dp, mDip10, true, true, false, false);
        if (!TextUtils.isEmpty(data.getCover())) {
            tagIv.setVisibility(View.VISIBLE);
            GlideUtils.loadRounndCornersImage(context, data.getCover(), tagIv, 0, mDip10, true, true, false, false);
        } else {
            tagIv.setVisibility(View.GONE);
        }
        // Sold-out styling gives grey badges, a visible sold-out mark and a disabled share button.
        // Both branches set every colour and the enabled flag, because a reused cell may carry the
        // other state.
        if (data.getStockState() == PRODUCT_SALE_STATUS || data.getSizes() == null || data.getSizes().size() == 0) {
            //售罄
            soldoutIv.setVisibility(View.VISIBLE);
            item_product_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.border_common_color_3));
            item_product_commission_price.getDelegate().setStrokeColor(context.getResources().getColor(R.color.c_999999));
            item_product_commission_price.setTextColor(context.getResources().getColor(R.color.c_999999));
            item_product_add_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_999999));
            item_product_add_commission_price.setTextColor(context.getResources().getColor(R.color.white));
            item_product_share_btn.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_999999));
            item_product_share_btn.setEnabled(false);
        } else {
            soldoutIv.setVisibility(View.GONE);
            item_product_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.red));
            item_product_commission_price.getDelegate().setStrokeColor(context.getResources().getColor(R.color.red));
            item_product_commission_price.setTextColor(context.getResources().getColor(R.color.white));
            item_product_add_commission_price.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.commission_add_price));
            item_product_add_commission_price.setTextColor(context.getResources().getColor(R.color.red));
            item_product_share_btn.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.orange));
            item_product_share_btn.setEnabled(true);
        }

        // Only the value 1 shows the multi-colour mark.
        if (data.isMultiColor == 1) {
            isMultiColorIv.setVisibility(View.VISIBLE);
        } else {
            isMultiColorIv.setVisibility(View.GONE);
        }
        //商品名字
        String goodsName = getGoodName(data);
        if (data.isHaitao) {
            HaiTaoTagUtils.setHaiTaoTag(context, item_product_title, goodsName, false);//文字中间带海淘icon
        } else {
            item_product_title.setText(goodsName);
        }
        // Long-press copies the bare good name, without the brand prefix that the shown title
        // carries.
        AppListenerUnifiedHandler.longClickForCopying(item_product_title, "商品名称", data.getGoodName());
        // The listener is set again on each bind so the captured bean is the current one.
        item_product_title.setOnClickListener(view -> {
            ProductDetailActivity.startMe(context, data.getGoodId(), data.getAdId(), title);
        });
        String price = "¥";
        boolean hasMultiPrice = false;
        // Reset before the status checks below, since those only ever set text and never clear it.
        item_product_commission_price.setText("");
        item_product_add_commission_price.setVisibility(View.GONE);
        if (data.getPriceSummary() != null) {
            if (!TextUtils.isEmpty(data.getPriceSummary().getMinJalsaliaPrice())) {
                // Without a min price the text stays the bare currency sign, and the spans below
                // still apply at index 0.
                price = "¥" + data.getPriceSummary().getMinJalsaliaPrice();
            }
            //享佣金
            String minBeforeCommission = data.getPriceSummary().getMinBeforeCommission();
            String minAddCommission = data.getPriceSummary().getMinAddCommission();//叠加佣金
            String maxProxyPrice = data.getPriceSummary().getMaxProxyPrice();//代理价
            // Status 0 shows the commission ("奖") badge plus an optional extra-commission badge;
            // status 1 shows the proxy earnings ("赚") badge. Any other status, or an empty amount,
            // leaves the badge text empty and the extra-commission badge hidden.
            if (data.getPriceSummary().getStatus() == 0) {
                if (!TextUtils.isEmpty(minBeforeCommission)) {
                    // The span over index 0 to 1 vertically aligns only the leading badge
                    // character at 12dp, leaving the formatted amount unchanged.
                    String commissionText = "奖" + String.format(context.getString(R.string.money_format), minBeforeCommission);
                    SpannableString commissionSpan = new SpannableString(commissionText);
                    commissionSpan.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_product_commission_price.setText(commissionSpan);
                    // The extra badge shows only when getDouble reads the amount as above zero, so
                    // a value such as "0" keeps it hidden.
                    if (!TextUtils.isEmpty(minAddCommission) && NumberUtils.getDouble(minAddCommission) > 0) {
                        item_product_add_commission_price.setVisibility(View.VISIBLE);
                        String addCommissionText = String.format(context.getString(R.string.list_baiwan_youhui_tips), minAddCommission);
                        SpannableString addCommissionSpan = new SpannableString(addCommissionText);
                        // The span covers the first three characters of the formatted tips string.
                        addCommissionSpan.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        item_product_add_commission_price.setText(addCommissionSpan);
                    } else {
                        item_product_add_commission_price.setVisibility(View.GONE);
                    }
                }
            } else if (data.getPriceSummary().getStatus() == 1) {
                if (!TextUtils.isEmpty(maxProxyPrice)) {
                    String commissionText = "赚" + String.format(context.getString(R.string.money_format), maxProxyPrice);
                    SpannableString commissionSpan = new SpannableString(commissionText);
                    commissionSpan.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(context, 12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_product_commission_price.setText(commissionSpan);
                    item_product_add_commission_price.setVisibility(View.GONE);
                }
            }
            // Compares min and max prices. A true result adds the 起 suffix to the price below.
            hasMultiPrice = AppUtils.hasMultiPrice(data.getPriceSummary().getMinJalsaliaPrice(), data.getPriceSummary().getMaxJalsaliaPrice());
            String maxPrice = data.getPriceSummary().getMaxMarketPrice();
            TextViewUtils.setPriceText(item_product_market_price, String.format(context.getString(R.string.money_format), maxPrice), context.getResources().getColor(R.color.c_999999));
        }
        if (hasMultiPrice) {
            price = price + "起";
        }
        SpannableString priceString = new SpannableString(price);
        // Shrinks the currency sign at index 0 to 11dp, plus the last character when the suffix is
        // present. Example: a min price of 59 with hasMultiPrice true gives "¥59起", with spans
        // over 0 to 1 and 3 to 4.
        priceString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (price.contains("起")) {
            priceString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 11)), price.length() - 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item_product_vip_price.setText(priceString);
        // The id line is shown only when a good id exists. The copied text is the same formatted
        // id that is displayed.
        if (!TextUtils.isEmpty(data.getGoodId())) {
            item_product_id.setVisibility(View.VISIBLE);
            String productId = Utils.getProductId(data.getGoodId());
            item_product_id.setText(productId);
            AppListenerUnifiedHandler.longClickForCopying(item_product_id, "商品id", productId);
        } else {
            item_product_id.setVisibility(View.GONE);
        }
        // Rebound on each bind so sharing uses the current bean.
        item_product_share_btn.setOnClickListener(v -> share(data));
        // Promotion tags are rebuilt on every bind.
        addActiveInfo(data);
    }

    /**
     * setData never sets the share button's visibility, so hiding it lasts across later binds of
     * this cell.
     */
    public void hideShare() {
        item_product_share_btn.setVisibility(View.GONE);
    }

    /**
     * setData never touches this layout's visibility, so the hide lasts across binds.
     */
    public void hideCommissionPriceView() {
        item_product_commission_price_layout.setVisibility(View.GONE);
    }

    /**
     * Takes a LinearLayout orientation constant; setData does not reset it.
     */
    public void changePriceLayoutOrientation(int orientation) {
        item_product_price_layout.setOrientation(orientation);
    }

    private void share(GoodsBean data) {
        // Falls back to the bean's ad id only when the field is empty. The result is stored in the
        // field, where it stays for later shares from this cell.
        if (TextUtils.isEmpty(adId)) {
            adId = data.getAdId();
        }
        // The multi-price flag is recomputed on the bean, and is false with no price summary. The
        // bean is also marked as on sale before it goes to the share screen.
        data.setHasMultiPrice(data.getPriceSummary() != null && AppUtils.hasMultiPrice(data.getPriceSummary().getMinJalsaliaPrice(), data.getPriceSummary().getMaxJalsaliaPrice()));
        data.setGoodsType("在售商品");
        //发送eventbus
        ShareIntentEvent event = new ShareIntentEvent();
        event.goodsBean = data;
        // Sticky posting keeps the event in EventBus after delivery, so a subscriber that
        // registers later still receives the bean. It is posted before the share screen is
        // started.
        EventBus.getDefault().postSticky(event);
        GoodsShareActivity.startMe(context, adId, data.getGoodId(), "wdg_share_goods_list");
        //打点
        boolean isGridStyle = WholesalePreferenceUtils.getGridStyle(context);
        HashMap<String, String> map = new HashMap<>();
        map.put("show_type", isGridStyle ? "2" : "1");//2是两列 1是一列
        map.put("ad_id", adId);
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_SHARE_CLICK, map);
    }

    /**
     * 获取商品名称
     */
    private String getGoodName(GoodsBean data) {
        // The brand is chosen in order: Chinese name, English name, then the plain brand name. A
        // space is added only when the brand part is non-empty. Example: Chinese empty, English
        // "Acme" and good "Shirt" give "Acme Shirt".
        String productName = "";
        if (!TextUtils.isEmpty(data.getBrandCnName())) {
            productName += data.getBrandCnName();
        } else if (!TextUtils.isEmpty(data.getBrandEnName())) {
            productName += data.getBrandEnName();
        } else {
            productName += data.getBrandName();
        }

        if (!TextUtils.isEmpty(productName)) {
            productName += " ";
        }
        productName += data.getGoodName();
        return productName;
    }


    private void addActiveInfo(GoodsBean productItem) {
        // Removes tags from the previous bind. Tags are then added in order: quota tag, coupon,
        // then each activity tag.
        itemActiveLayout.removeAllViews();
        GoodsBean.VipLimitPmsTips limitPmsTips = getVipLimitPmsTips(productItem);
        //限量标签
        if (limitPmsTips != null && limitPmsTips.vipTotalQuota > 0) {
            RoundTextView roundTextView = new RoundTextView(context);
            roundTextView.setPadding(AndroidUtils.dip2px(context, 4), 0, AndroidUtils.dip2px(context, 4), 0);
            roundTextView.setTextColor(context.getResources().getColor(R.color.white));
            roundTextView.setTextSize(12);
            roundTextView.setGravity(Gravity.CENTER_VERTICAL);
            roundTextView.setIncludeFontPadding(false);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.gravity = Gravity.CENTER;
            layoutParams1.rightMargin = AndroidUtils.dip2px(context, 5);
            roundTextView.setText("限量" + limitPmsTips.vipTotalQuota + "件");
            roundTextView.getDelegate().setCornerRadius(3);
            roundTextView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_333333));
            itemActiveLayout.addView(roundTextView, layoutParams1);
        }
        //只用前台显示最高优惠券
        if (!TextUtils.isEmpty(productItem.couponFavMax)) {
            // Inflated with a null parent, so its layout params come from the addView call below.
            View view = LayoutInflater.from(context).inflate(R.layout.view_list_coupon_layout, null);
            TextView couponFavMaxTv = view.findViewById(R.id.list_coupon_fav_text);
            String couponValue = String.format(context.getString(R.string.money_format), productItem.couponFavMax);
            couponFavMaxTv.setText(couponValue);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.rightMargin = AndroidUtils.dip2px(context, 5);
            itemActiveLayout.addView(view, layoutParams1);
        }
        List<VipActiveInfo> activeInfos = productItem.getVipPmsTipList();
        if (!ListUtils.emptyList(activeInfos)) {
            // Each entry adds one red tag showing its short message.
            for (VipActiveInfo activeInfo : activeInfos) {
                RoundTextView roundTextViewActive = new RoundTextView(context);
                roundTextViewActive.setPadding(AndroidUtils.dip2px(context, 4), 0, AndroidUtils.dip2px(context, 4), 0);
                roundTextViewActive.setTextColor(context.getResources().getColor(R.color.white));
                roundTextViewActive.setIncludeFontPadding(false);
                roundTextViewActive.setTextSize(12);
                roundTextViewActive.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams1.gravity = Gravity.CENTER;
                layoutParams1.rightMargin = AndroidUtils.dip2px(context, 5);
                roundTextViewActive.setText(activeInfo.shortMsg);
                roundTextViewActive.getDelegate().setCornerRadius(3);
                roundTextViewActive.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.red));
                itemActiveLayout.addView(roundTextViewActive, layoutParams1);
            }
        }
    }

    /**
     * Returns the tips of the first size that has them. Returns null when the bean is null, it has
     * no sizes, or no size has tips.
     */
    private GoodsBean.VipLimitPmsTips getVipLimitPmsTips(GoodsBean productItem) {
        if (productItem == null) {
            return null;
        }
        GoodsBean.VipLimitPmsTips vipLimitPmsTips = null;
        if (productItem.getSizes() != null && !productItem.getSizes().isEmpty()) {
            for (GoodsBean.SizesBean sizesBean : productItem.getSizes()) {
                if (sizesBean.getVipQuickPmsTips() != null) {
                    vipLimitPmsTips = sizesBean.getVipQuickPmsTips();
                    break;
                }
            }
        }
        return vipLimitPmsTips;
    }
}
