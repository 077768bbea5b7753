/*
 * Binds each product of a list to a card that shows an image strip, a title with an optional brand
 * link, sizes, stock, prices, commission and promotion tags, and buttons for cart, share and
 * favourite. The adapter only creates ProductListHolder, and each bind runs through its setData,
 * which fills every view from one GoodsBean and then calls setPriceText, setDescriptions and
 * addActiveInfo. Because holders are reused across rows, every branch sets visibility and text for
 * both outcomes, so nothing carries over from a previous product. Clicks either open other screens
 * with ids from the bound bean, call the inherited add-cart listener, or post a sticky share event
 * before starting the share screen. The favourite button reads its bean from the view tag at click
 * time and changes the bean's fav flag only after the presenter reports success.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.largeimagegallery.CommentGalleryContainer;
import com.synerel.sdk.ui.recyclerview.CustomLinearLayoutManager;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.widget.MyImageSpan;
import com.synerel.sdk.ui.widget.RoundedBackgroundSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.favorite.presenter.MyFavoritePresenter;
import com.jalsalia.hhcws.favorite.view.IBrandDeleteView;
import com.jalsalia.hhcws.home.adapter.SellImageAdapter;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductImageGalleryActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.activity.ProductPicActivity;
import com.jalsalia.hhcws.productlist.activity.ViewSizeTableActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.GoodsBean.SizesBean;
import com.jalsalia.hhcws.productlist.model.GoodsBean.VipLimitPmsTips;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.widget.ExpanderView;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * List adapter for normal product rows. It adds only the holder, the clickable brand span and the
 * sale time type; mAdId, mAddCartListener and title come from BaseProductListAdapter.
 */
public class NormalProductListAdapter extends BaseProductListAdapter {
    /**
     * Set to the bean of the last product whose share button was pressed. Nothing in this adapter
     * reads it.
     */
    private GoodsBean curGoodsBean;
    /**
     * Context used to inflate views, resolve resources and start activities. Holders and spans use
     * it through the outer instance.
     */
    private final Context mContext;
    /**
     * Stock state treated as sold out. When getStockState equals it, the card shows the disabled
     * cart and share styling even if sizes exist.
     */
    private static final int PRODUCT_SALE_STATUS = 2;

    /**
     * Holder for one product card. Its view references are looked up once in the constructor and
     * refilled by setData on every bind.
     */
    private class ProductListHolder extends RecyclerViewAdapterItem<GoodsBean> {
        TextView item_product_title;
        TextView item_product_material;
        TextView item_product_size;
        TextView item_product_id;
        TextView item_product_remain;
        View item_product_stock_container;
        TextView item_product_market_price, item_product_price_tips;
        TextView item_product_color, item_product_sn;
        TextView item_product_vip_price, item_product_comisssion_price, tvSizeTable;
        RoundTextView item_product_add_commission_price, addCartTV, shareTV;
        View item_product_detail_btn, ic_7day;
        ImageView item_product_fav, item_stock_close;
        ExpanderView expanderView;
        LinearLayout itemActiveLayout;

        RecyclerView recyclerView;

        /**
         * Looks up every view by id and sets up the horizontal image strip once. Binds only swap
         * that strip's adapter, so the layout manager and decoration are never added twice.
         */
        private ProductListHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            item_product_title = getView(R.id.item_product_title);
            item_product_material = getView(R.id.item_product_material);
            item_product_size = getView(R.id.item_product_size);
            item_product_id = getView(R.id.item_product_id);
            item_product_remain = getView(R.id.item_product_remain);
            item_product_stock_container = getView(R.id.item_product_stock_container);
            item_product_market_price = getView(R.id.item_product_market_price);
            item_product_price_tips = getView(R.id.item_product_commission_tips_tv);
            item_product_vip_price = getView(R.id.item_product_vip_price);
            item_product_vip_price.getPaint().setFakeBoldText(true);
            item_product_color = getView(R.id.item_product_color);
            item_product_comisssion_price = getView(R.id.item_product_commission_price);
            item_product_comisssion_price.getPaint().setFakeBoldText(true);
            item_product_detail_btn = getView(R.id.item_product_detail_btn);
            item_product_sn = getView(R.id.item_product_sn);
            item_product_fav = getView(R.id.item_product_fav);
            item_product_add_commission_price = getView(R.id.item_product_add_commission_price_tv);
            item_product_add_commission_price.getPaint().setFakeBoldText(true);
            tvSizeTable = getView(R.id.tv_sizetable);
            expanderView = getView(R.id.expand_view);
            ic_7day = getView(R.id.ic_7day);
            addCartTV = getView(R.id.item_product_addcart_layout);
            shareTV = getView(R.id.item_product_share_layout);
            item_stock_close = getView(R.id.item_product_close_stock);
            itemActiveLayout = getView(R.id.item_active_layout);

            // Horizontal strip of product thumbnails. The same RecyclerView is kept for the
            // holder's lifetime.
            recyclerView = getView(R.id.image_recyclerview);
            LinearLayoutManager layoutManager = new CustomLinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Adds 12dp between thumbnails and turns off the top space, so the strip stays flush
            // with the views above it.
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, AndroidUtils.dip2px(mContext, 12));
            itemDecoration.setNeedSpaceTop(false);
            recyclerView.addItemDecoration(itemDecoration);
            // Nested scrolling is off so the horizontal strip does not join the outer list's
            // nested scroll.
            recyclerView.setNestedScrollingEnabled(false);
        }

        /**
         * Fills the card from goodsBean. The bean is also stored as the tag on the item view and
         * the favourite view, so click handlers and other code can get back to the bound product.
         */
        @Override
        public void setData(final GoodsBean goodsBean, int position) {
            // Tagging the root view lets code outside the holder find which product a row shows.
            itemView.setTag(goodsBean);
            if (goodsBean != null) {
                // Builds the thumbnail list in a fixed order: every non-empty small image URL,
                // then the hang tag image, then the size table image. Empty URLs are skipped, so a
                // product with two small images and a size table gets three thumbnails.
                List<String> productImageUrls = goodsBean.getGoodSmallImage();
                List<BrandItem.Goods> goodsList = new ArrayList<>();
                if (productImageUrls != null && productImageUrls.size() > 0) {
                    for (String url : productImageUrls) {
                        if (!TextUtils.isEmpty(url)) {
                            BrandItem.Goods goods = new BrandItem.Goods();
                            goods.goodSmallImage = url;
                            goodsList.add(goods);
                        }
                    }
                }
                if (!TextUtils.isEmpty(goodsBean.getHangTagImage())) {
                    BrandItem.Goods goods = new BrandItem.Goods();
                    goods.goodSmallImage = goodsBean.getHangTagImage();
                    goodsList.add(goods);
                }

                if (!TextUtils.isEmpty(goodsBean.getSizeTableImage())) {
                    BrandItem.Goods goods = new BrandItem.Goods();
                    goods.goodSmallImage = goodsBean.getSizeTableImage();
                    goodsList.add(goods);
                }

                // A new adapter is made on every bind, because the thumbnail list differs per
                // product and the holder may be reused for another one.
                SellImageAdapter adapter = new SellImageAdapter(mContext, goodsList);
                adapter.setIsMultiColor(goodsBean.isMultiColor);
                adapter.setCover(goodsBean.getCover());
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                // Opens the large image gallery at the tapped index. Its URLs come from
                // AppUtils.getProductImageUrls(goodsBean), not from goodsList, and downloading is
                // allowed.
                adapter.setOnItemClickListener((parent, view, position1, id) -> {
                    List<String> productImageUrls2 = AppUtils.getProductImageUrls(goodsBean);
                    CommentGalleryContainer container = new CommentGalleryContainer(productImageUrls2, goodsBean.getGoodId());
                    Intent intent = new Intent(mContext, ProductImageGalleryActivity.class);
                    intent.putExtra("img_gallery_data", container);
                    intent.putExtra("img_gallery_position", position1);
                    intent.putExtra("can_download", true);
                    mContext.startActivity(intent);
                });

                // The size table link shows only when the bean has a sizeTableId. The click
                // handler below passes both the id and the size table image.
                if (!TextUtils.isEmpty(goodsBean.sizeTableId)) {
                    tvSizeTable.setVisibility(View.VISIBLE);
                } else {
                    tvSizeTable.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(goodsBean.getColor())) {
                    item_product_color.setVisibility(View.VISIBLE);
                    item_product_color.setText(goodsBean.getColor());
                } else {
                    item_product_color.setVisibility(View.GONE);
                }

                // Lambdas capture goodsBean, so each rebind installs new listeners that point at
                // the current product.
                tvSizeTable.setOnClickListener(view -> ViewSizeTableActivity.startMe(mContext, goodsBean.sizeTableId, goodsBean.getSizeTableImage()));
                // A product counts as available only if its stock state is not PRODUCT_SALE_STATUS
                // and it has at least one size. Otherwise it gets the grey, disabled styling
                // below. Both branches set every colour, text and icon, so a reused holder never
                // keeps the other state's look.
                if (goodsBean.getStockState() != PRODUCT_SALE_STATUS && goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()) {
                    addCartTV.setText("加购");
                    addCartTV.setEnabled(true);
                    shareTV.setEnabled(true);
                    item_product_vip_price.setTextColor(mContext.getResources().getColor(R.color.red));
                    item_product_add_commission_price.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.commission_add_price));
                    item_product_add_commission_price.setTextColor(mContext.getResources().getColor(R.color.red));
                    addCartTV.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.orange));
                    addCartTV.setTextColor(mContext.getResources().getColor(R.color.orange));
                    addCartTV.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_product_list_cart, 0, 0, 0);
                    shareTV.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.orange));

                } else {
                    // Sold-out look: cart and share are disabled, and the price, commission badge,
                    // cart stroke, cart icon and share background all turn grey.
                    addCartTV.setText("已抢光");
                    addCartTV.setEnabled(false);
                    shareTV.setEnabled(false);
                    item_product_vip_price.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                    item_product_add_commission_price.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.c_999999));
                    item_product_add_commission_price.setTextColor(mContext.getResources().getColor(R.color.white));
                    addCartTV.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.c_999999));
                    addCartTV.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                    addCartTV.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_product_list_cart_disable, 0, 0, 0);
                    shareTV.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.c_999999));

                }

                // The detail button shows only when the product has detail image URLs, and its
                // click hands those URLs to ProductPicActivity.
                if (goodsBean.getDcImageURLs() != null && goodsBean.getDcImageURLs().size() > 0) {
                    item_product_detail_btn.setVisibility(View.VISIBLE);
                } else {
                    item_product_detail_btn.setVisibility(View.GONE);
                }

                item_product_detail_btn.setOnClickListener(v -> ProductPicActivity.startMe(mContext, goodsBean.getDcImageURLs()));
                // The favourite view keeps its own bean tag, because followClickListener is one
                // instance per holder and reads the product from the clicked view.
                item_product_fav.setTag(goodsBean);
                resetFollowStatus(item_product_fav, goodsBean.fav);
                item_product_fav.setOnClickListener(followClickListener);

                // The title text comes from getGoodName. When canRedirect is true its brand prefix
                // ends in two spaces and "〉", which the brand span length below relies on.
                String title = getGoodName(goodsBean);
                // Only redirectable products get a tappable brand label. Others fall through to
                // the plain title with an optional leading tag image.
                if (goodsBean.canRedirect) {
                    // The brand is picked in the same order as in getGoodName (Chinese name, then
                    // English name, then brand name), so its length matches the prefix in title.
                    String brandName = "";
                    if (!TextUtils.isEmpty(goodsBean.getBrandCnName())) {
                        brandName = goodsBean.getBrandCnName();
                    } else if (!TextUtils.isEmpty(goodsBean.getBrandEnName())) {
                        brandName = goodsBean.getBrandEnName();
                    } else {
                        brandName = goodsBean.getBrandName();
                    }


                    // With an empty brand name there is no prefix to make clickable, so only the
                    // tag image path applies.
                    if (!TextUtils.isEmpty(brandName)) {

                        int brandEndIndex = -1;
                        // The brand name plus three characters covers the two spaces and "〉" that
                        // getGoodName appends. For brand "ABC" and good name "Shirt", title is
                        // "ABC  〉Shirt" and brandEndIndex is 6, so the spans cover "ABC  〉".
                        brandEndIndex = brandName.length() + 3;
                        // For tagged products a space is inserted at brandEndIndex, giving "ABC  〉
                        // Shirt", so the image span set further down replaces that space and not a
                        // letter of the good name.
                        SpannableString spannableString = new SpannableString(goodsBean.isHaitao ? title.substring(0, brandEndIndex) + " " + title.substring(brandEndIndex) : title);
                        // Makes the brand prefix tappable. The span gets the bean's saleNo and ad
                        // id and opens a product list with them.
                        spannableString.setSpan(new MyClickableSpan(goodsBean.saleNo, goodsBean.getAdId()), 0, brandEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Draws the brand prefix as a black rounded label with white text and a
                        // 3dp radius. The margins and padding below are converted from dp for the
                        // device.
                        RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(Color.parseColor("#000000"), Color.WHITE, AndroidUtils.dip2px(mContext, 3));
                        roundedBackgroundSpan.leftMargin = AndroidUtils.dip2px(mContext, 8);
                        roundedBackgroundSpan.rightMargin = AndroidUtils.dip2px(mContext, 0);
                        roundedBackgroundSpan.topMargin = AndroidUtils.dip2px(mContext, -2);
                        roundedBackgroundSpan.leftPadding = AndroidUtils.dip2px(mContext, 8);
                        roundedBackgroundSpan.rightPadding = AndroidUtils.dip2px(mContext, 2);
                        roundedBackgroundSpan.topPadding = AndroidUtils.dip2px(mContext, 2);
                        roundedBackgroundSpan.bottomPadding = AndroidUtils.dip2px(mContext, 2);

                        // The background and the 0.75 relative size span below use the same range
                        // as the clickable span, so the whole label is styled and tappable as one
                        // piece.
                        spannableString.setSpan(roundedBackgroundSpan, 0, brandEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.75f);
                        spannableString.setSpan(relativeSizeSpan, 0, brandEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // LinkMovementMethod is what makes ClickableSpan receive taps inside this
                        // TextView.
                        item_product_title.setMovementMethod(LinkMovementMethod.getInstance());
                        // The tag image is drawn over the one character at brandEndIndex, which is
                        // the space inserted above.
                        if (goodsBean.isHaitao) {
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_haitao_tag_normallist);
                            // The image span replaces the single character just after the brand
                            // label. getGoodName adds no separating space when canRedirect is
                            // true, so a space is inserted there as a placeholder, like the
                            // " " + title branches below.
                            spannableString.setSpan(new MyImageSpan(mContext, bitmap), brandEndIndex, brandEndIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        item_product_title.setText(spannableString);
                    } else {
                        if (goodsBean.isHaitao) {
                            // A leading space holds the place for the tag image, which the image
                            // span draws over range 0 to 1.
                            SpannableString spannableString = new SpannableString(" " + title);
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_haitao_tag_normallist);
                            spannableString.setSpan(new MyImageSpan(mContext, bitmap), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            item_product_title.setText(spannableString);
                        } else {
                            item_product_title.setText(title);
                        }
                    }
                } else {
                    if (goodsBean.isHaitao) {
                        SpannableString spannableString = new SpannableString(" " + title);
                        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_haitao_tag_normallist);
                        spannableString.setSpan(new MyImageSpan(mContext, bitmap), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        item_product_title.setText(spannableString);
                    } else {
                        item_product_title.setText(title);
                    }
                }

                // Long press copies the bare good name, not the displayed title with its brand
                // prefix or minimum quantity text.
                AppListenerUnifiedHandler.longClickForCopying(item_product_title, "商品名称", goodsBean.getGoodName());
                // Tapping the title opens the product detail with the bean's ids and the adapter's
                // inherited title, not the local title variable.
                item_product_title.setOnClickListener(v -> {
                    ProductDetailActivity.startMe(mContext, goodsBean.getGoodId(), goodsBean.getAdId(), NormalProductListAdapter.this.title);
                });
                // The size line is hidden when there are no sizes or AppUtils.getSizes2Str returns
                // an empty string.
                String sizeStr = "";
                if (goodsBean.getSizes() != null && goodsBean.getSizes().size() > 0) {
                    sizeStr = AppUtils.getSizes2Str(goodsBean.getSizes());
                }
                if (!TextUtils.isEmpty(sizeStr)) {
                    item_product_size.setVisibility(View.VISIBLE);
                    item_product_size.setText("有货尺码：" + sizeStr);
                } else {
                    item_product_size.setVisibility(View.GONE);
                }

                // The article number row shows and can be copied only when the bean has one.
                if (!TextUtils.isEmpty(goodsBean.getSn())) {
                    item_product_sn.setVisibility(View.VISIBLE);
                    item_product_sn.setText("货号:" + goodsBean.getSn());
                    AppListenerUnifiedHandler.longClickForCopying(item_product_sn, "货号", goodsBean.getSn());
                } else {
                    item_product_sn.setVisibility(View.GONE);
                }

                // Material comes from the good properties map under the "材质" key. The row is
                // hidden if the map is null, the key is missing, or the value is empty.
                if (goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质") && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))) {
                    item_product_material.setVisibility(View.VISIBLE);
                    item_product_material.setText(goodsBean.getGoodProps().get("材质"));
                } else {
                    item_product_material.setVisibility(View.GONE);
                }

                // The displayed and copied id is what Utils.getProductId returns for getGoodId,
                // formatted into the cart_product_id string.
                if (!TextUtils.isEmpty(goodsBean.getGoodId())) {
                    item_product_id.setVisibility(View.VISIBLE);
                    String goodsId = Utils.getProductId(goodsBean.getGoodId());
                    item_product_id.setText(String.format(mContext.getString(R.string.cart_product_id), goodsId));
                    AppListenerUnifiedHandler.longClickForCopying(item_product_id, "商品id", goodsId);
                } else {
                    item_product_id.setVisibility(View.GONE);
                }
                // The badge shows only when isSupportReturn is exactly 1.
                ic_7day.setVisibility(goodsBean.isSupportReturn == 1 ? View.VISIBLE : View.GONE);

                // The commission and market price views change only when a price summary exists.
                // The main price is set separately in setPriceText, which returns at once on a
                // null summary.
                if (goodsBean.getPriceSummary() != null) {
                    String maxQianwan = goodsBean.getPriceSummary().getMaxCommission();
                    String minQianwan = goodsBean.getPriceSummary().getMinCommission();
                    String maxBuqianwan = goodsBean.getPriceSummary().getMaxProxyPrice();
                    String minBuqianwan = goodsBean.getPriceSummary().getMinProxyPrice();
                    String minBeforeCommission = goodsBean.getPriceSummary().getMinBeforeCommission();
                    String minAddCommission = goodsBean.getPriceSummary().getMinAddCommission();

                    // Status 0 labels the amount "奖". If minAddCommission parses above 0, the row
                    // shows minBeforeCommission plus a badge with the added amount. Otherwise it
                    // shows the min–max commission interval.
                    if (goodsBean.getPriceSummary().getStatus() == 0) {
                        item_product_price_tips.setText("奖");
                        // An empty or non-positive minAddCommission, such as "0", hides the added
                        // commission badge and uses the interval branch.
                        if (!TextUtils.isEmpty(minAddCommission) && NumberUtils.getDouble(minAddCommission) > 0) {

                            item_product_add_commission_price.setVisibility(View.VISIBLE);
                            // The first character of the money_format result is shrunk to 13dp, so
                            // the amount after it keeps the larger text size.
                            SpannableString commissionSpan = new SpannableString(String.format(mContext.getString(R.string.money_format), minBeforeCommission));
                            commissionSpan.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 13)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            item_product_comisssion_price.setText(commissionSpan);
                            String commission_discount = String.format(mContext.getString(R.string.list_baiwan_youhui_tips), minAddCommission);
                            item_product_add_commission_price.setText(commission_discount);
                        } else {
                            item_product_add_commission_price.setVisibility(View.GONE);
                            // If the interval string is empty, the commission text is left as it
                            // was.
                            String commissionPrice = AppUtils.getIntervalPrice(minQianwan, maxQianwan);
                            if (!TextUtils.isEmpty(commissionPrice)) {
                                SpannableString commissionSpan = new SpannableString(String.format(mContext.getString(R.string.money_format), commissionPrice));
                                commissionSpan.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 13)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                item_product_comisssion_price.setText(commissionSpan);
                            }
                        }

                    } else if (goodsBean.getPriceSummary().getStatus() == 1) {
                        // Status 1 labels the amount "赚" and shows the min–max proxy price
                        // interval, with no added commission badge.
                        item_product_price_tips.setText("赚");
                        item_product_add_commission_price.setVisibility(View.GONE);
                        String commissionPrice = AppUtils.getIntervalPrice(minBuqianwan, maxBuqianwan);
                        if (!TextUtils.isEmpty(commissionPrice)) {
                            SpannableString commissionSpan = new SpannableString(String.format(mContext.getString(R.string.money_format), commissionPrice));
                            commissionSpan.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 13)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            item_product_comisssion_price.setText(commissionSpan);
                        }
                    }

                    // The market price is formatted with money_format and handed to TextViewUtils
                    // together with the grey colour.
                    String maxMarketPrice=goodsBean.getPriceSummary().getMaxMarketPrice();
                    TextViewUtils.setPriceText(item_product_market_price, String.format(mContext.getString(R.string.money_format), maxMarketPrice), mContext.getResources().getColor(R.color.c_999999));
                }

                // Runs for every non-null bean, even when there is no price summary, in which case
                // setPriceText returns without changing the price text.
                setPriceText(goodsBean.getPriceSummary());
                // Adding to the cart is handed to the listener inherited from the base adapter. A
                // tap does nothing if none is set.
                addCartTV.setOnClickListener(v -> {
                    if (mAddCartListener != null) {
                        mAddCartListener.addCart(goodsBean);
                    }
                });
                shareTV.setOnClickListener(v -> {
                    share(goodsBean);
                });
                // The description block is bound after the buttons, and its expanded state comes
                // from the bean, so it survives reuse of the holder.
                setDescriptions(goodsBean);

                // The low stock notice shows only for 1 to 9 items and only when mSaleTimeType is
                // 0. For example, stock 5 shows "5", while stock 10 or 0 hides it.
                if (goodsBean.getStock() > 0 && goodsBean.getStock() < 10 && mSaleTimeType == 0) {
                    item_product_stock_container.setVisibility(View.VISIBLE);
                    item_product_remain.setText("" + goodsBean.getStock());
                    // The close button hides the notice only until the next bind, which checks
                    // stock again.
                    item_stock_close.setOnClickListener(view -> item_product_stock_container.setVisibility(View.GONE));
                } else {
                    item_product_stock_container.setVisibility(View.GONE);
                }

                // Rebuilt on every bind, because addActiveInfo clears the container first.
                addActiveInfo(goodsBean);

            } else {
                // With a null bean only the price text is cleared. The other views keep what they
                // showed before.
                item_product_vip_price.setText("");
            }
        }

        /**
         * Sets the main price line. With a coupon price it shows "券后 ¥<min coupon price>" plus an
         * optional "起". Otherwise it shows "¥<min price>" plus an optional "起". The prefix and the
         * trailing "起" are drawn at 13dp.
         */
        private void setPriceText(GoodsBean.PriceSummaryBean priceSummary) {
            if (priceSummary == null) return;
            // Coupon case: the prefix "券后 " is 3 characters, so the first span covers 0 to 4 and
            // includes the "¥". For "券后 ¥59起" (length 7) the spans cover 0–4 and 6–7.
            if (priceSummary.hasCouponPirce()) {
                String prefixStr = "券后 ";
                String priceStr = "¥" + priceSummary.getMinCouponAfterPrice();
                String showPrice = prefixStr + priceStr;
                if (priceSummary.isShowCouponPriceQi()) {
                    showPrice+="起";
                }
                SpannableString priceStrBuilder = new SpannableString(showPrice);
                priceStrBuilder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 13)), 0, prefixStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (showPrice.contains("起")) {
                    priceStrBuilder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 13)), showPrice.length() - 1, showPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                item_product_vip_price.setText(priceStrBuilder);
            } else {
                // With no min price the text is just "¥", and the 13dp span on range 0 to 1 still
                // fits because the string has at least one character.
                String showPrice = TextUtils.isEmpty(priceSummary.getMinJalsaliaPrice()) ? "¥" : "¥" + priceSummary.getMinJalsaliaPrice();
                if (priceSummary.isShowQi()) {
                    showPrice+="起";
                }
                SpannableString priceStrBuilder = new SpannableString(showPrice);
                // Only the "¥" at index 0 is shrunk, so for "¥88起" the spans cover 0–1 and 3–4.
                priceStrBuilder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 13)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (showPrice.contains("起")) {
                    priceStrBuilder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 13)), showPrice.length() - 1, showPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                item_product_vip_price.setText(priceStrBuilder);
            }
        }

        /**
         * Returns the quick promotion tips of the first size that has them, or null for a null
         * bean, no sizes, or no tips on any size.
         */
        private VipLimitPmsTips getVipLimitPmsTips(GoodsBean goodsBean) {
            if (goodsBean == null) return null;
            List<SizesBean> skuList = goodsBean.getSizes();
            if (skuList == null || skuList.isEmpty()) return null;
            for (SizesBean sizesBean : skuList) {
                if (sizesBean.getVipQuickPmsTips() != null) {
                    return sizesBean.getVipQuickPmsTips();
                }
            }
            return null;
        }

        /**
         * Fills the tag row in this order: a quota label, a coupon label, then one outlined label
         * per VIP activity. The row's height is set to fit whether any tags were added.
         */
        private void addActiveInfo(GoodsBean goodsBean) {
            // Clearing first is required because the holder is reused, and tags from an earlier
            // product would otherwise pile up.
            itemActiveLayout.removeAllViews();

            VipLimitPmsTips vipLimitPmsTips = getVipLimitPmsTips(goodsBean);
            //添加限量
            if (vipLimitPmsTips != null && vipLimitPmsTips.vipTotalQuota > 0) {
                // The quota label shows "限量" plus vipTotalQuota plus "件" on a dark rounded
                // background. It is added only when the quota is above 0.
                RoundTextView vipTotalQuota = new RoundTextView(mContext);
                vipTotalQuota.setPadding(AndroidUtils.dip2px(mContext, 4), 0, AndroidUtils.dip2px(mContext, 4), 0);
                vipTotalQuota.setTextColor(mContext.getResources().getColor(R.color.white));
                vipTotalQuota.setTextSize(12);
                vipTotalQuota.setGravity(Gravity.CENTER_VERTICAL);
                vipTotalQuota.setIncludeFontPadding(false);
                LinearLayout.LayoutParams quotParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                quotParam.gravity = Gravity.CENTER;
                quotParam.rightMargin = AndroidUtils.dip2px(mContext, 5);
                vipTotalQuota.setText("限量" + vipLimitPmsTips.vipTotalQuota + "件");
                vipTotalQuota.getDelegate().setCornerRadius(3);
                vipTotalQuota.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.c_333333));
                itemActiveLayout.addView(vipTotalQuota, quotParam);
            }

            //添加优惠券
            if (!TextUtils.isEmpty(goodsBean.couponFavMax)) {
                // The coupon view is inflated with a null parent. Its size comes from the
                // LayoutParams passed to addView.
                View v = LayoutInflater.from(mContext).inflate(R.layout.view_list_coupon_layout, null);
                TextView couponFavTv = v.findViewById(R.id.list_coupon_fav_text);
                couponFavTv.setText(String.format(mContext.getString(R.string.money_format),goodsBean.couponFavMax));
                LinearLayout.LayoutParams quotParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                quotParam.rightMargin = AndroidUtils.dip2px(mContext, 5);
                itemActiveLayout.addView(v, quotParam);
            }

            //添加活动
            List<VipActiveInfo> vipPmsArr = goodsBean.getVipPmsTipList();
            // One red, outlined, rounded label is added per activity, showing its shortMsg.
            if (!ListUtils.emptyList(vipPmsArr)) {
                for (VipActiveInfo vipActiveInfo : vipPmsArr) {
                    RoundTextView itemActiveView = new RoundTextView(mContext);
                    itemActiveView.setPadding(AndroidUtils.dip2px(mContext, 4), 0, AndroidUtils.dip2px(mContext, 4), 0);
                    itemActiveView.setTextColor(mContext.getResources().getColor(R.color.red));
                    itemActiveView.setIncludeFontPadding(false);
                    itemActiveView.setGravity(Gravity.CENTER_VERTICAL);
                    itemActiveView.setTextSize(12);
                    LinearLayout.LayoutParams activeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activeParam.gravity = Gravity.CENTER;
                    activeParam.rightMargin = AndroidUtils.dip2px(mContext, 5);
                    itemActiveView.setText(vipActiveInfo.shortMsg);
                    itemActiveView.getDelegate().setCornerRadius(3);
                    itemActiveView.getDelegate().setStrokeWidth(1);
                    itemActiveView.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.red));
                    itemActiveLayout.addView(itemActiveView, activeParam);
                }
            }


            // The row is 17dp tall when it has any tag and 0 when it has none, so empty rows take
            // no space. This assumes the parent is a LinearLayout, because of the cast.
            LinearLayout.LayoutParams activerLayoutParams = (LinearLayout.LayoutParams) itemActiveLayout.getLayoutParams();
            if (itemActiveLayout.getChildCount() > 0) {
                activerLayoutParams.height = AndroidUtils.dip2px(mContext, 17);
            } else {
                activerLayoutParams.height = 0;
            }
            itemActiveLayout.setLayoutParams(activerLayoutParams);
        }

        /**
         * Prepares the product for sharing, opens the share screen and records a statistics event.
         * The sticky event must be posted before the activity starts, so the share screen can pick
         * up the bean when it registers.
         */
        private void share(GoodsBean goodsBean) {
            // Multi-price is true only when a summary exists and AppUtils.hasMultiPrice reports
            // that the min and max prices differ in its sense.
            goodsBean.setHasMultiPrice(goodsBean.getPriceSummary() != null && AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(),
                    goodsBean.getPriceSummary().getMaxJalsaliaPrice()));
            curGoodsBean = goodsBean;
            // The goods type label is "在售商品" when mSaleTimeType is 0 and "预告商品" otherwise.
            goodsBean.setGoodsType(mSaleTimeType == 0 ? "在售商品" : "预告商品");
            ShareIntentEvent event = new ShareIntentEvent();
            event.goodsBean = goodsBean;
            // EventBus keeps the last sticky event of a type and delivers it to subscribers that
            // register later. This is how the bean reaches GoodsShareActivity without being passed
            // in the Intent.
            EventBus.getDefault().postSticky(event);
            // The adapter's mAdId wins when it is not empty. Otherwise the bean's own ad id is
            // used, and the same rule fills ad_id in the statistics map below.
            GoodsShareActivity.startMe(mContext, TextUtils.isEmpty(mAdId) ? goodsBean.getAdId() : mAdId, goodsBean.getGoodId(), "wdg_share_goods_list");
            // show_type is "2" for the grid style preference and "1" for the list style.
            boolean isGridStyle = WholesalePreferenceUtils.getGridStyle(mContext);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("show_type", isGridStyle ? "2" : "1");
            hashMap.put("ad_id", TextUtils.isEmpty(mAdId) ? goodsBean.getAdId() : mAdId);
            CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_SHARE_CLICK, hashMap);
        }

        /**
         * One listener per holder for the favourite icon. It first makes sure the user is logged
         * in, then adds or removes the product that is in the clicked view's tag.
         */
        private View.OnClickListener followClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rest runs in the login callback, and it stops if login did not succeed.
                Session.startLogin(mContext, (isLogin, entity) -> {
                    if (!isLogin) {
                        return;
                    }
                    // The bean is read from the tag at click time, not captured, so a reused
                    // holder acts on whatever product it currently shows.
                    final GoodsBean itemBean = (GoodsBean) v.getTag();
                    if (itemBean == null || TextUtils.isEmpty(itemBean.getGoodId())) {
                        return;
                    }
                    // The current fav flag picks delete or add. The bean's flag and the icon
                    // change only in the success callbacks, so a failed request leaves both
                    // unchanged.
                    MyFavoritePresenter myFavoritePresenter = new MyFavoritePresenter(v.getContext());
                    if (itemBean.fav) {
                        myFavoritePresenter.deleteFavGoods(itemBean.getGoodId(), new IBrandDeleteView() {
                            @Override
                            public void deleteSuccess() {
                                itemBean.fav = false;
                                resetFollowStatus(item_product_fav, itemBean.fav);
                                ToastUtils.showToast("已取消收藏");
                            }

                        });
                    } else {
                        // This callback also overrides deleteSuccess with an empty body. Only
                        // addSuccess changes state here.
                        myFavoritePresenter.addFavGoods(itemBean.getGoodId(), new IBrandDeleteView() {
                            @Override
                            public void addSuccess() {
                                itemBean.fav = true;
                                resetFollowStatus(item_product_fav, itemBean.fav);
                                ToastUtils.showToast("收藏成功");
                            }

                            @Override
                            public void deleteSuccess() {
                            }

                        });
                    }

                });
            }
        };

        /**
         * Shows the followed icon when fav is true and the unfavourite icon otherwise.
         */
        private void resetFollowStatus(ImageView follow, boolean fav) {
            if (fav) {
                follow.setImageResource(R.mipmap.ic_brand_followed);
            } else {
                follow.setImageResource(R.mipmap.topbar_unfavorite);
            }
        }

        /**
         * Builds the display title: brand name (Chinese, then English, then plain), then either "
         * 〉" when canRedirect is true or a single space when the brand is not empty, then the good
         * name, then an optional minimum purchase note. For brand "ABC" and name "Tee", that gives
         * "ABC  〉Tee" or "ABC Tee".
         */
        private String getGoodName(GoodsBean goodsBean) {
            String brandNameString = "";
            if (!TextUtils.isEmpty(goodsBean.getBrandCnName())) {
                brandNameString += goodsBean.getBrandCnName();
            } else if (!TextUtils.isEmpty(goodsBean.getBrandEnName())) {
                brandNameString += goodsBean.getBrandEnName();
            } else {
                brandNameString += goodsBean.getBrandName();
            }
            // These three characters are the ones setData adds to the brand length to find the end
            // of the clickable label.
            if(goodsBean.canRedirect){
                brandNameString+="  〉";
            }

            String name = brandNameString;
            // The separating space is added only without a redirect, because the "〉" suffix
            // already ends the brand part.
            if (!TextUtils.isEmpty(name) && !goodsBean.canRedirect) {
                name += " ";
            }
            name += goodsBean.getGoodName();

            // When the first size's minimum purchase number is above 1, the cart_buymin_tips text
            // is appended with that number. The raw string is passed to the format, not the parsed
            // int.
            if (goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()) {
                SizesBean sizesBean = goodsBean.getSizes().get(0);
                // A null or non-numeric getBuyMinNum counts as 0. Only the first size is
                // checked.
                if (NumberUtils.getInt(sizesBean.getBuyMinNum()) > 1) {
                    name += String.format(mContext.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
                }
            }
            return name;
        }

        /**
         * Shows the expander only when there are descriptions. Its tag is set to the bean or
         * cleared, and its expanded state comes from isDescExpanding.
         */
        private void setDescriptions(GoodsBean goodsBean) {

            // A null or empty description list hides the expander and clears its tag, so no old
            // bean stays attached to it.
            if (goodsBean.getDescriptions() != null && goodsBean.getDescriptions().size() > 0) {
                expanderView.setVisibility(View.VISIBLE);
                expanderView.setDatas(goodsBean.getDescriptions());
                expanderView.setTag(goodsBean);
                expanderView.setExpand(goodsBean.isDescExpanding);
            } else {
                expanderView.setVisibility(View.GONE);
                expanderView.setTag(null);
            }
        }
    }


    /**
     * Clickable span for the brand label in a title. A tap opens a product list for the stored id
     * and ad id, using the adapter's sale time type.
     */
    class MyClickableSpan extends ClickableSpan {

        private String brandId;
        private String adId;

        /**
         * The first argument is stored as brandId. setData passes the bean's saleNo here.
         */
        public MyClickableSpan(String brandid, String adId) {
            brandId = brandid;
            this.adId = adId;
        }

        /**
         * The superclass is not called, so the default link colour and underline are not applied.
         * The label keeps the colours set by the other spans.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        /**
         * Passes -1 as the fourth argument to ProductListActivity.startMe, together with the
         * adapter's mSaleTimeType.
         */
        @Override
        public void onClick(View view) {
            ProductListActivity.startMe(mContext, brandId, adId, -1, mSaleTimeType);
        }
    }

    /**
     * saleTimeType is stored in the inherited mSaleTimeType. A value of 0 enables the low stock
     * notice and the "在售商品" share label. Any other value disables the notice and gives the "预告商品"
     * label.
     */
    public NormalProductListAdapter(Context context, int saleTimeType) {
        super(context);
        this.mContext = context;
        mSaleTimeType = saleTimeType;
    }

    /**
     * Every view type gets the same holder and item_product_list_layout, so viewType is ignored.
     */
    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int viewType) {
        return new ProductListHolder(mContext, viewGroup, R.layout.item_product_list_layout);

    }

}
