/*
 * Binds each GoodsBean into one row of a ranked product list, and adds a rank badge to the first
 * ten rows. Prices, a reward or suggested-fee line and a strike-through market price come from the
 * item's price summary. Because holders are recycled, each optional view is shown or hidden on
 * every bind. The share button works out the multi-price flag, stores it on the item, posts a
 * sticky ShareIntentEvent and then opens GoodsShareActivity with the ad id that was set through
 * setAdId.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Top100Adapter extends CommonRecyclerViewAdapter<GoodsBean> {

    /**
     * Badge icons are indexed by adapter position, so position 0 maps to ic_top1 and position 9
     * maps to ic_top10. setData reads this array only when pos < 10, and that bound must stay in
     * step with the array's length.
     */
    private static final int[] mLabelIcon = {R.mipmap.ic_top1, R.mipmap.ic_top2
            , R.mipmap.ic_top3, R.mipmap.ic_top4, R.mipmap.ic_top5
            , R.mipmap.ic_top6, R.mipmap.ic_top7, R.mipmap.ic_top8
            , R.mipmap.ic_top9, R.mipmap.ic_top10};

    /**
     * This value is passed to the share screen on every share tap. It stays null until setAdId is
     * called, so a share made before that call passes null.
     */
    private String mAdId;

    public Top100Adapter(Context context, List<GoodsBean> dataSource) {
        super(context, dataSource);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // Rows are built through the three-argument constructor, which calls initView. setData
        // depends on the view fields that initView fills.
        return new ViewHolder(mContext, parent, R.layout.adapter_top_100);
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    private class ViewHolder extends RecyclerViewAdapterItem<GoodsBean> {

        private  ProductGridImage productImage;
        private ImageView lableIv;
        private ImageView soldoutIv;
        private TextView productTitle;
        private TextView productVipPrice, item_product_vip_max_price, productMarkPrice, productCommission;
        private View productShareBtn;

        /**
         * This constructor does not call initView, so a holder built with it has every view field
         * still null.
         */
        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        public ViewHolder(View view) {
            super(view);
            initView();
        }

        public ViewHolder(Context context, ViewGroup parent, int layoutId){
            super(context, parent, layoutId);
            initView();
        }

        /**
         * Every child view is looked up once per holder, so each later bind reuses the same
         * references instead of searching again.
         */
        private void initView() {
            productImage = (ProductGridImage) getView(R.id.product_image);
            productImage.setLayerDrawableRes(R.drawable.hhc_imgeview_bg);
            lableIv = (ImageView) getView(R.id.top_label_tv);
            soldoutIv = (ImageView) getView(R.id.soldout_iv);
            productTitle = (TextView) getView(R.id.item_product_title);
            productVipPrice = (TextView) getView(R.id.item_product_vip_price);
            productMarkPrice = (TextView) getView(R.id.item_product_mark_price);
            productCommission = (TextView) getView(R.id.item_product_commission);
            item_product_vip_max_price = (TextView) getView(R.id.item_product_vip_max_price);
            productShareBtn = getView(R.id.item_product_share_btn);
        }

        /**
         * A null item skips every step, so its views keep whatever this holder showed last. For a
         * non-null item, each optional view is set to VISIBLE or GONE in both branches, so a
         * recycled row does not carry over the state of a different product.
         */
        @Override
        public void setData(GoodsBean goodsItem, int pos) {
            if (goodsItem != null) {
                // Positions 0 to 9 show badges top1 to top10. Position 10 and later hide the
                // badge, which also keeps mLabelIcon from being indexed out of range.
                if (pos < 10) {
                    lableIv.setVisibility(View.VISIBLE);
                    lableIv.setImageResource(mLabelIcon[pos]);
                } else {
                    lableIv.setVisibility(View.GONE);
                }

                /**
                 * 加载商品图片
                 */
                List<String> urlList = goodsItem.getGoodBigImage();
                // Only the first big image is used, resized to a 120dp square converted to pixels.
                // A null or empty list skips loading, so the image view keeps its last content.
                if (urlList != null && !urlList.isEmpty()) {
                    int size = AndroidUtils.dip2px(mContext, 120);
                    String pic = StringUtils.resizeImageUrl(urlList.get(0), size, size);
                    productImage.loadImage(pic, 3);
                }
                String goodName = getGoodName(goodsItem);
                productTitle.setText(goodName);
                // The title shows the brand plus the name, but a long press copies only the bare
                // product name.
                AppListenerUnifiedHandler.longClickForCopying(productTitle, "商品名称", goodsItem.getGoodName());

                boolean hasMultiPrice = false;
                String vipPriceLabel = null;
                String marketPriceLabel = null;
                // The commission line is hidden first and is shown again only when a status branch
                // below matches. Without this, a recycled row could show another product's reward.
                productCommission.setVisibility(View.GONE);
                if (goodsItem.getPriceSummary() != null) {
                    /**
                     * vip最低价
                     */
                    if (!TextUtils.isEmpty(goodsItem.getPriceSummary().getMinJalsaliaPrice())) {
                        vipPriceLabel = goodsItem.getPriceSummary().getMinJalsaliaPrice();
                    }
                    /**
                     * 市场价
                     */
                    marketPriceLabel = goodsItem.getPriceSummary().getMinMarketPrice();
                    /**
                     * 最小佣金
                     */
                    String commissionMin = goodsItem.getPriceSummary().getMinCommission();
                    /**
                     * 最大佣金
                     */
                    String commissionMax = goodsItem.getPriceSummary().getMaxCommission();
                    /**
                     * 最小代理价
                     */
                    String distributionMin = goodsItem.getPriceSummary().getMinProxyPrice();
                    /**
                     * 最大代理价
                     */
                    String distributionMax = goodsItem.getPriceSummary().getMaxProxyPrice();
                    String commissionPrice = null;
                    String distributionPrice = null;
                    try {
                        // An interval is built when either bound is non-empty and is not the
                        // string "0". For example, a min of "0" and a max of "5" still goes to
                        // getIntervalPrice with both values. When both bounds are "0",
                        // commissionPrice stays null and no reward is shown. An exception from
                        // getIntervalPrice is caught here and also leaves the value null.
                        if ((!TextUtils.isEmpty(commissionMin) && !"0".equals(commissionMin))
                                || (!TextUtils.isEmpty(commissionMax) && !"0".equals(commissionMax))) {
                            commissionPrice = AppUtils.getIntervalPrice(commissionMin, commissionMax);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if ((!TextUtils.isEmpty(distributionMin) && !"0".equals(distributionMin))
                                || (!TextUtils.isEmpty(distributionMax) && !"0".equals(distributionMax))) {
                            distributionPrice = AppUtils.getIntervalPrice(distributionMin, distributionMax);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // 状态0显示奖励，状态1显示建议代费
                    if (goodsItem.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(commissionPrice)) {
                        productCommission.setVisibility(View.VISIBLE);
                        productCommission.setText("奖励" + String.format(
                                mContext.getString(R.string.money_format), commissionPrice));
                    } else if (goodsItem.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(distributionPrice)) {
                        productCommission.setVisibility(View.VISIBLE);
                        productCommission.setText("建议代费" + String.format(
                                mContext.getString(R.string.money_format), distributionPrice));
                    }

                    // The flag stays false when there is no price summary, and in that case the
                    // max-price view is hidden.
                    hasMultiPrice = AppUtils.hasMultiPrice(goodsItem.getPriceSummary().getMinJalsaliaPrice(), goodsItem.getPriceSummary().getMaxJalsaliaPrice());
                }

                if (hasMultiPrice) {
                    item_product_vip_max_price.setVisibility(View.VISIBLE);
                } else {
                    item_product_vip_max_price.setVisibility(View.GONE);
                }

                // vipPriceLabel is set only from a non-empty minimum price, so an item without a
                // summary hides the VIP price.
                if (!TextUtils.isEmpty(vipPriceLabel)) {
                    productVipPrice.setVisibility(View.VISIBLE);
                    productVipPrice.setText("¥" + vipPriceLabel);
                } else {
                    productVipPrice.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(marketPriceLabel)) {
                    productMarkPrice.setVisibility(View.VISIBLE);
                    // setFlags replaces the whole flag set with strike-through only, which clears
                    // anti-aliasing. That is why the next line turns anti-aliasing back on.
                    productMarkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中横线
                    productMarkPrice.getPaint().setAntiAlias(true);//抗锯齿
                    productMarkPrice.setText("¥" + marketPriceLabel);
                } else {
                    productMarkPrice.setVisibility(View.GONE);
                }




                // The listener is replaced on every bind, so a tap shares the item currently bound
                // to this holder and not an earlier one.
                productShareBtn.setOnClickListener(v -> share(goodsItem));
            }
        }

        private void share(GoodsBean goodsItem) {
            // The multi-price flag is recomputed from the summary instead of reused from setData.
            // It is then written onto the shared GoodsBean, so the share screen receives it inside
            // the event.
            boolean hasMultiPrice = false;
            if (goodsItem.getPriceSummary() != null) {
                /**
                 * 最大Vip价格
                 */
                String priceMax = goodsItem.getPriceSummary().getMaxJalsaliaPrice();
                /**
                 * 最小vip价格
                 */
                String priceMin = goodsItem.getPriceSummary().getMinJalsaliaPrice();
                hasMultiPrice = AppUtils.hasMultiPrice(priceMin, priceMax);
            }

            if (hasMultiPrice) {
                goodsItem.setHasMultiPrice(true);
            } else {
                goodsItem.setHasMultiPrice(false);
            }


            ShareIntentEvent mShareIntentEvent = new ShareIntentEvent();
            mShareIntentEvent.goodsBean = goodsItem;
            // The event is posted as sticky before the activity starts. EventBus keeps sticky
            // events, so the share screen can still receive it when it registers after this post.
            EventBus.getDefault().postSticky(mShareIntentEvent);
            GoodsShareActivity.startMe(mContext, mAdId, goodsItem.getGoodId(), "wdg_share_goods_rank");
        }

        /**
         * 构建商品名称，【品牌名+空格+商品名称】
         */
        private @NonNull String getGoodName(GoodsBean goodsItem) {
            // The brand is chosen in this order: Chinese name, then English name, then brandName.
            // A space is added only when a brand was found. For example, an empty CN name, EN
            // "Acme" and name "Cup" give "Acme Cup". When every brand field is empty, the result
            // is just the product name.
            String goodName = "";
            if (!TextUtils.isEmpty(goodsItem.getBrandCnName())) {
                goodName += goodsItem.getBrandCnName();
            } else if (!TextUtils.isEmpty(goodsItem.getBrandEnName())) {
                goodName += goodsItem.getBrandEnName();
            } else {
                goodName += goodsItem.getBrandName();
            }

            if (!TextUtils.isEmpty(goodName)) {
                goodName += " ";
            }
            goodName += goodsItem.getGoodName();

            return goodName;
        }
    }

}
