/*
 * Binds the home brand list in a RecyclerView, where initAdapterItem picks one of six holders from
 * each HotSellModel's view type: brand cards, single adverts, a category grid, a filter bar, a
 * banner carousel, or an empty/retry view. Brand cards show up to five goods images with prices,
 * labels, a countdown and share and material actions. Advert and brand cards both count down to
 * start when mSaleTimeType is 1 (pre-sale) and to end otherwise, and post a
 * TriggerHomeRefreshEvent when the timer finishes. The brand tapped for sharing is kept in
 * mCurShareBrandInfo, which saveInstanceState and restoreInstanceState carry across a rebuild. The
 * host must call setHomeCategory before the grid holder is created, because that holder reads the
 * category only once, at construction.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.synerel.sdk.ui.view.LimitBrandTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.event.JumpCategoryEvent;
import com.jalsalia.hhcws.home.event.TriggerHomeRefreshEvent;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.widget.BrandFilterBar;
import com.jalsalia.hhcws.home.widget.HomeCategoryGridLayout;
import com.jalsalia.hhcws.material.activity.MaterialListActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.ActiveLableLayout;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页品牌列表
 */
public class HomeListAdapter extends CommonRecyclerViewAdapter<HotSellModel> {
    /**
     * Used only by parseStartTime; ASCII letters are pattern fields, and the non-ASCII characters
     * around them are copied as literal text.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日HH:mm上新");
    /**
     * May stay null; the filter bar and the empty-view refresh button both check for null before
     * calling it.
     */
    private RefreshCallback mRefreshCallback;
    /**
     * Resolved once in the constructor and filled with brandInfo.goodTypeNum on each brand-card
     * bind.
     */
    private String mGoodsNumFormat;
    /**
     * Last brand whose share button was tapped; the host reads it through getShareBrandInfo, and
     * it is written to and read from the bundle key "curShareBrandInfo".
     */
    private BrandInfo mCurShareBrandInfo;
    private HomeCategory mHomeCategory;
    /**
     * 1 means pre-sale: countdowns target startTime and clicks are blocked for items with
     * canSeeGoods 0. onClickAddPrice picks its first goodsType label only for 0, so any other
     * value gets the second label.
     */
    private int mSaleTimeType;

    public HomeListAdapter(Context context, List<HotSellModel> items, int saleTimeType) {
        super(context, items);
        // The format string is looked up once here rather than on every bind.
        mGoodsNumFormat = context.getResources().getString(R.string.share_goodscount);
        mSaleTimeType = saleTimeType;
    }

    /**
     * Every sale-type decision in the holders goes through this check, so only the exact value 1
     * counts as pre-sale.
     */
    private boolean isPreSaleType() {
        return mSaleTimeType == 1;
    }

    public void setRefreshCallbcak(RefreshCallback refreshCallbcak) {
        this.mRefreshCallback = refreshCallbcak;
    }

    public void setHomeCategory(HomeCategory homeCategory) {
        this.mHomeCategory = homeCategory;
    }

    /**
     * Writes the key only when a brand was chosen; restoring a bundle that lacks the key then sets
     * the field back to null.
     */
    public void saveInstanceState(Bundle out) {
        if (mCurShareBrandInfo != null) {
            out.putSerializable("curShareBrandInfo", mCurShareBrandInfo);
        }
    }

    /**
     * A null bundle (first launch) leaves the current value untouched.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurShareBrandInfo = (BrandInfo) savedInstanceState.getSerializable("curShareBrandInfo");
        }
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int viewType) {
        // Any view type not matched below, including an unknown one, falls through to the
        // empty/retry holder.
        if (viewType == HotSellModel.TYPE_ITEM_NEW) {
            return new V2HotItemHolder(mContext, viewGroup, R.layout.adapter_home_item_layout);
        } else if (viewType == HotSellModel.TYPE_ADVERT) {
            return new AdvertViewHolder(mContext, viewGroup, R.layout.adapter_hotsell_advert);
        } else if (viewType == HotSellModel.TYPE_ITEM_GRID) {
            return new GridAdHolder(mContext, viewGroup, R.layout.adapter_home_header_grid);
        } else if (viewType == HotSellModel.TYPE_ITEM_FILTER) {
            return new FilterHolder(mContext, viewGroup, R.layout.adapter_home_filter);
        } else if (viewType == HotSellModel.TYPE_ITEM_BANNER) {
            return new BannerViewHolder(mContext, viewGroup, R.layout.adapter_home_brand_banner);
        } else {
            return new EmptyViewHolder(mContext, viewGroup, R.layout.layout_home_empty);
        }
    }

    /**
     * Returns the brand from the most recent share tap or restore, or null if neither has
     * happened.
     */
    public BrandInfo getShareBrandInfo() {
        return mCurShareBrandInfo;
    }

    /**
     * Brand card: one large image plus a 2x2 grid of smaller goods images, with a price on each
     * small image, a cover overlay, labels, a commission line, a countdown and share/material
     * buttons.
     */
    private class V2HotItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * One listener is shared across binds; it reads the BrandItem from the view tag that
         * setData sets, so it always acts on the item currently bound.
         */
        private View.OnClickListener mOnItemClickListener = v -> {
            BrandItem brand = (BrandItem) v.getTag();
            gotoProductList(v.getContext(), brand);
        };

        HhcImageView bigImage;
        HhcImageView smallImage1;
        HhcImageView smallImage2;
        HhcImageView smallImage3;
        HhcImageView smallImage4;
        ImageView coverImage;
        TextView smallPriceTxt1;
        TextView smallPriceTxt2;
        TextView smallPriceTxt3;
        TextView smallPriceTxt4;
        TextView descTv;
        TextView pvTv;
        TextView maxCommissionTv;
        View shareButton;
        ActiveLableLayout activeLableLayout;
        /**
         * Side of the big image and cover, 326/750 of the display width; for example, a 1080 px
         * display gives 1080*326/750 = 469 after integer division.
         */
        int radio326 = AndroidUtils.getDisplayWidth() * 326 / 750;
        int smallImageWidth;

        ImageView brandLogo;
        TextView brandName;
        TextView timerSuffixTv;
        View pvLayout;
        TextView goodsNum;
        TextView materialTv;
        LimitBrandTimerView timeTicker;

        public V2HotItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            coverImage = (ImageView) getView(R.id.product_cover_image);
            bigImage = (HhcImageView) getView(R.id.product_big_image);
            smallImage1 = (HhcImageView) getView(R.id.product_small_image1);
            smallImage2 = (HhcImageView) getView(R.id.product_small_image2);
            smallImage3 = (HhcImageView) getView(R.id.product_small_image3);
            smallImage4 = (HhcImageView) getView(R.id.product_small_image4);
            smallPriceTxt1 = (TextView) getView(R.id.product_small_text1);
            smallPriceTxt2 = (TextView) getView(R.id.product_small_text2);
            smallPriceTxt3 = (TextView) getView(R.id.product_small_text3);
            smallPriceTxt4 = (TextView) getView(R.id.product_small_text4);
            brandName = (TextView) getView(R.id.brand_name);
            brandName.getPaint().setFakeBoldText(true);
            maxCommissionTv = (TextView) getView(R.id.max_commission_tv);
            materialTv = (TextView) getView(R.id.material_tv);
            timeTicker = (LimitBrandTimerView) getView(R.id.time_ticker);
            timerSuffixTv = (TextView) getView(R.id.timer_suffix);
            shareButton = getView(R.id.share_button);
            activeLableLayout = (ActiveLableLayout) getView(R.id.active_layout);
            pvLayout = getView(R.id.pv_layout);
            pvTv = (TextView) getView(R.id.viewer_count_tv);
            brandLogo = (ImageView) getView(R.id.brand_logo);
            goodsNum = (TextView) getView(R.id.goods_num);
            descTv = (TextView) getView(R.id.brand_desc_text);
            // Width left beside the big image after four 12dp gaps and two 4dp gaps, halved for
            // two columns. If the display is 1080 px and dip2px returns 36 and 12, the result is
            // (1080-469-144-24)/2 = 221.
            smallImageWidth = (AndroidUtils.getDisplayWidth() - radio326 - AndroidUtils.dip2px(mContext, 12) * 4 - AndroidUtils.dip2px(mContext, 4) * 2) / 2;
            // The casts assume each image sits in a RelativeLayout; new params are created only
            // when the view has none yet, and the sizes are then forced to squares.
            RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) bigImage.getLayoutParams();
            if (param4 == null) {
                param4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            param4.width = radio326;
            param4.height = radio326;
            bigImage.setLayoutParams(param4);
            RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            if (param5 == null) {
                param5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            param5.width = radio326;
            param5.height = radio326;
            coverImage.setLayoutParams(param5);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) smallImage1.getLayoutParams();
            if (param == null) {
                param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            param.width = smallImageWidth;
            param.height = smallImageWidth;
            smallImage1.setLayoutParams(param);

            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) smallImage2.getLayoutParams();
            if (param1 == null) {
                param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            param1.width = smallImageWidth;
            param1.height = smallImageWidth;
            smallImage2.setLayoutParams(param1);

            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) smallImage3.getLayoutParams();
            if (param2 == null) {
                param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            param2.width = smallImageWidth;
            param2.height = smallImageWidth;
            smallImage3.setLayoutParams(param2);

            RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) smallImage4.getLayoutParams();
            if (param3 == null) {
                param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            param3.width = smallImageWidth;
            param3.height = smallImageWidth;
            smallImage4.setLayoutParams(param3);
        }

        /**
         * Shows the plain price by default. When a summary exists, status 0 shows a prefixed
         * minCommission and any other status shows a prefixed maxProxyPrice, so the plain price is
         * then discarded.
         */
        private void setPrice(TextView priceTv, String price, BrandItem.PriceSummaryModel priceSummaryModel) {
            String priceText = String.format(mContext.getString(R.string.money_format), price);
            if (priceSummaryModel != null) {//赚逻辑
                if (priceSummaryModel.status == 0) {
                    priceText = "奖" + String.format(mContext.getString(R.string.money_format), priceSummaryModel.minCommission);
                } else {
                    priceText = "赚" + String.format(mContext.getString(R.string.money_format), priceSummaryModel.maxProxyPrice);
                }
            }
            priceTv.setText(priceText);
        }

        @Override
        public void setData(final BaseAdapterModel obj, int pos) {
            // The rest of this method reads brandItem.brandInfo directly, so every brand item must
            // carry a non-null brandInfo.
            final BrandItem brandItem = ((HotSellModel) obj).getData();
            //商品数量
            goodsNum.setText(new StringBuffer().append(String.format(mGoodsNumFormat, brandItem.brandInfo.goodTypeNum)));
            // If the description is empty, the text is cleared, so a recycled holder does not keep
            // the previous brand's description.
            if (!TextUtils.isEmpty(brandItem.brandInfo.brandDesc)) {
                descTv.setText(brandItem.brandInfo.brandDesc);
            } else {
                descTv.setText("");
            }
            // Resets every slot to visible first, because a recycled holder may have hidden price
            // texts on an earlier bind; the branches below then hide only what this item lacks.
            bigImage.setVisibility(View.VISIBLE);
            smallImage1.setVisibility(View.VISIBLE);
            smallImage2.setVisibility(View.VISIBLE);
            smallImage3.setVisibility(View.VISIBLE);
            smallImage4.setVisibility(View.VISIBLE);
            smallPriceTxt1.setVisibility(View.VISIBLE);
            smallPriceTxt2.setVisibility(View.VISIBLE);
            smallPriceTxt3.setVisibility(View.VISIBLE);
            smallPriceTxt4.setVisibility(View.VISIBLE);
            // Goods index 0 feeds the big image, which has no price; with no goods at all a
            // placeholder is shown.
            if (brandItem.brandInfo.goods != null && brandItem.brandInfo.goods.size() > 0) {
                BrandItem.Goods goods = brandItem.brandInfo.goods.get(0);
                loadImage(bigImage, GlideUtils.getImageUrl(goods.goodBigImage, radio326, radio326));
            } else {
                bigImage.setImageResource(R.mipmap.img_default_goods_ad);
            }
            // Goods 1 to 4 feed small slots 1 to 4. With three goods, for example, slots 1 and 2
            // are filled and slots 3 and 4 keep their images visible but show the placeholder and
            // hide their prices.
            if (brandItem.brandInfo.goods != null && brandItem.brandInfo.goods.size() > 1) {
                smallPriceTxt1.setVisibility(View.VISIBLE);
                BrandItem.Goods goods = brandItem.brandInfo.goods.get(1);
                setPrice(smallPriceTxt1, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage1, GlideUtils.getImageUrl(goods.goodBigImage, smallImageWidth, smallImageWidth));
            } else {
                smallPriceTxt1.setVisibility(View.GONE);
                smallImage1.setImageResource(R.mipmap.img_default_goods_ad);
            }
            if (brandItem.brandInfo.goods != null && brandItem.brandInfo.goods.size() > 2) {
                smallPriceTxt2.setVisibility(View.VISIBLE);
                BrandItem.Goods goods = brandItem.brandInfo.goods.get(2);
                setPrice(smallPriceTxt2, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage2, GlideUtils.getImageUrl(goods.goodBigImage, smallImageWidth, smallImageWidth));
            } else {
                smallPriceTxt2.setVisibility(View.GONE);
                smallImage2.setImageResource(R.mipmap.img_default_goods_ad);
            }
            if (brandItem.brandInfo.goods != null && brandItem.brandInfo.goods.size() > 3) {
                smallPriceTxt3.setVisibility(View.VISIBLE);
                BrandItem.Goods goods = brandItem.brandInfo.goods.get(3);
                setPrice(smallPriceTxt3, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage3, GlideUtils.getImageUrl(goods.goodBigImage, smallImageWidth, smallImageWidth));
            } else {
                smallPriceTxt3.setVisibility(View.GONE);
                smallImage3.setImageResource(R.mipmap.img_default_goods_ad);
            }
            if (brandItem.brandInfo.goods != null && brandItem.brandInfo.goods.size() > 4) {
                smallPriceTxt4.setVisibility(View.VISIBLE);
                BrandItem.Goods goods = brandItem.brandInfo.goods.get(4);
                setPrice(smallPriceTxt4, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage4, GlideUtils.getImageUrl(goods.goodBigImage, smallImageWidth, smallImageWidth));
            } else {
                smallPriceTxt4.setVisibility(View.GONE);
                smallImage4.setImageResource(R.mipmap.img_default_goods_ad);
            }
            // The cover overlay is the same size as the big image and is shown only when a cover
            // URL is present; otherwise it is hidden so the goods image shows through.
            if (!TextUtils.isEmpty(brandItem.brandInfo.cover)) {
                coverImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, brandItem.brandInfo.cover, R.color.transparent, coverImage);
            } else {
                coverImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(brandItem.brandInfo.pvStr)) {
                pvLayout.setVisibility(View.VISIBLE);
                pvTv.setText(brandItem.brandInfo.pvStr);
            } else {
                pvLayout.setVisibility(View.GONE);
            }
            // Cast assumes the share button sits in a LinearLayout; its side margins are 8dp when
            // the commission text takes room and 16dp when it is hidden.
            LinearLayout.LayoutParams lpShareButton = (LinearLayout.LayoutParams) shareButton.getLayoutParams();
            // 可赚文本
            if (!TextUtils.isEmpty(brandItem.brandInfo.brandMaxCommission)) {
                maxCommissionTv.setVisibility(View.VISIBLE);
                maxCommissionTv.setText(mContext.getResources().getString(R.string.home_max_commision, String.valueOf(brandItem.brandInfo.brandMaxCommission)));
                lpShareButton.leftMargin = AndroidUtils.dip2px(mContext, 8);
                lpShareButton.rightMargin = AndroidUtils.dip2px(mContext, 8);
            } else {
                maxCommissionTv.setVisibility(View.GONE);
                lpShareButton.leftMargin = AndroidUtils.dip2px(mContext, 16);
                lpShareButton.rightMargin = AndroidUtils.dip2px(mContext, 16);
            }
            shareButton.setLayoutParams(lpShareButton);
            // 素材广场
            if (brandItem.brandInfo.hasMaterial) {
                // The listener is recreated on each bind so that it captures the current
                // brandItem.
                materialTv.setVisibility(View.VISIBLE);
                materialTv.setOnClickListener(v -> {
                    // A tap does nothing without an adId. brandSn goes to the activity extra as
                    // is, but is replaced by an empty string for the statistics map.
                    if (!TextUtils.isEmpty(brandItem.brandInfo.adId)) {
                        MaterialListActivity.Extra extra = new MaterialListActivity.Extra();
                        extra.adId = brandItem.brandInfo.adId;
                        extra.brandName = brandItem.brandInfo.brandName;
                        extra.brandSn = brandItem.brandInfo.brandSn;
                        MaterialListActivity.startMe(mContext, extra);

                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("brand_name", brandItem.brandInfo.brandName);
                        map.put("brand_sn", brandItem.brandInfo.brandSn == null ? "" : brandItem.brandInfo.brandSn);
                        CpEvent.trig(CpBaseDefine.EVENT_CLICK_HOT_MATERIAL_HOME, map);
                    }
                });
            } else {
                materialTv.setVisibility(View.GONE);
                // Clearing the listener keeps a recycled view from opening the previous brand's
                // materials.
                materialTv.setOnClickListener(null);
            }
            activeLableLayout.setIsHaitao(brandItem.brandInfo.isHaitao);
            // 临时和固定标签
            activeLableLayout.setPmsInfo(brandItem.couponList, brandItem.brandInfo.atmosLabelImages);
            GlideUtils.loadBrandImage(
                    mContext,
                    brandItem.brandInfo.brandLogo,
                    brandLogo,
                    R.mipmap.ic_logo_default);
            brandName.setText(brandItem.brandInfo.brandName);
            // The duration comes from leavingTime. On finish, the refresh event carries true
            // unless in pre-sale mode, and any exception thrown while posting is swallowed so the
            // timer callback cannot crash the list.
            timeTicker.start(leavingTime(brandItem.brandInfo), v -> {
                try {
					/*
					* 距开售/结束倒计时到点,触发用户刷新
					*/
                    EventBus.getDefault().post(new TriggerHomeRefreshEvent(!isPreSaleType()));
                } catch (Throwable e) {
                }
            });
            // The suffix matches whichever time leavingTime counted to: start in pre-sale mode,
            // end otherwise.
            timerSuffixTv.setText(isPreSaleType() ? "后开售" : "后结束");

            if (brandItem.brandInfo != null) {
                // Copies the item's type onto brandInfo, so the BrandInfo handed to
                // onClickAddPrice on a share tap also carries it.
                brandItem.brandInfo.type = brandItem.type;
            }
            // Pre-sale brands with canSeeGoods == 0 get no click listener here. The tag always
            // takes this item, and gotoProductList checks the same rule again because the listener
            // remains set from an earlier bind when a recycled view is bound to such an item.
            itemView.setTag(brandItem);
            if (!ignoreItemClicked(brandItem)) {
                itemView.setOnClickListener(mOnItemClickListener);
            }

            // Set on every bind so that the share action always uses the brand currently shown; it
            // records the brand for sharing before logging the statistics event.
            shareButton.setOnClickListener(v -> {
                BrandInfo brandInfo = brandItem.brandInfo;
                if (brandInfo != null) {
                    onClickAddPrice(brandInfo);
                    HashMap<String, String> cpParam = new HashMap<>();
                    cpParam.put("brand_id", brandInfo.brandId);
                    cpParam.put("brand_name", brandInfo.brandName);
                    CpEvent.trig(CpBaseDefine.EVENT_PRSELL_BRAND_SHARE, cpParam);
                }
            });
        }

        private void loadImage(HhcImageView imageView, String url) {
            imageView.loadImage(url, 6);
        }

        /**
         * 点击分享按钮，获取品牌分享信息
         */
        private void onClickAddPrice(BrandInfo brandInfo) {
            // Storing the brand first lets the host fetch it later, or save it across a rebuild,
            // while the share request started below is still pending.
            mCurShareBrandInfo = brandInfo;
            // Mutates the shared BrandInfo object itself, so the label stays on it after the share
            // call.
            brandInfo.goodsType = mSaleTimeType == 0 ? "在售商品" : "预告商品";
            BrandShareSupport.getInstance().getBrandImageInfo(mContext, null, brandInfo,
                    CpBaseDefine.EVENT_HOME_SHARE_PRICE_MAKEUP_MODE, null, null, -1, "wdg_share_brand_index");

        }

        /**
         * startTime is in seconds, so it is multiplied by 1000 as Date expects milliseconds, then
         * formatted with mFormat.
         */
        private String parseStartTime(BrandInfo info) {
            Date date = new Date(info.startTime * 1000L);
            return mFormat.format(date);
        }

        /**
         * Picks startTime in pre-sale mode and endTime otherwise, both in seconds, and subtracts
         * the current time in milliseconds. For example, end 1000 s with the clock at 990,000 ms
         * gives 10,000 ms; a time already passed gives a negative value.
         */
        private long leavingTime(BrandInfo item) {
            long end = item.endTime;
            if (isPreSaleType()) {
                end = item.startTime;
            }
            return end * 1000 - ParametersUtils.getExactlyCurrentTime();
        }

        /**
         * True only in pre-sale mode for items whose canSeeGoods is 0; setData and gotoProductList
         * both use it, so the two stay in agreement.
         */
        private boolean ignoreItemClicked(BrandItem item) {
            return isPreSaleType() && item.canSeeGoods == 0;
        }

        /**
         * A null tag does nothing. Otherwise it opens the product list with the brand id, ad id, 0
         * and the sale type, then reports three tracking calls: a JSON statistics event, an
         * ad-click event and a bury-point "wdg_ad_click" with the adId.
         */
        private void gotoProductList(Context context, BrandItem item) {
            if (item != null) {
                if (ignoreItemClicked(item)) {
                    return;
                }
                ProductListActivity.startMe(context, item.brandInfo.brandId, item.brandInfo.adId, 0, mSaleTimeType);
                Map<String, String> map = new LinkedHashMap<>();
                map.put("brand_id", item.brandInfo.brandId);
                map.put("brand_name", item.brandInfo.brandName);
                map.put("type", String.valueOf(item.type));
                map.put("isHot", String.valueOf(item.brandInfo.isHot));
                String param = CpUtil.JsonMapToString(map);
                CpEvent.trig(CpBaseDefine.EVENT_HOME_ADD_CART, param);

                AdDispatchManager.advertiseClickCp(item.brandInfo.adId, "", "", "");

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("adId", item.brandInfo.adId);
                BuryPointManager.getInstance().submit("wdg_ad_click", hashMap);
            }
        }

    }

    /**
     * Single advert card: an image sized to the ad's aspect ratio, a countdown, and a tap that
     * dispatches the ad through AdDispatchManager.
     */
    private class AdvertViewHolder extends RecyclerViewAdapterItem<HotSellModel> {

        private ImageView imageView;
        LimitBrandTimerView timeTicker;

        /**
         * One listener is shared across binds and reads the bound BrandItem from the tag; an item
         * without adInfo makes a tap do nothing.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BrandItem brandItem = (BrandItem) v.getTag();
                AdvertModel advertModel = brandItem.adInfo;
                if (advertModel == null) {
                    return;
                }
                AdDispatchManager.dispatchAd(mContext, advertModel);
            }
        };

        public AdvertViewHolder(Context context, int layout) {
            super(context, layout);
            initView(context);
        }

        /**
         * initAdapterItem builds advert cards with this constructor.
         */
        public AdvertViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView(context);
        }

        public AdvertViewHolder(Context context, ViewGroup parent, int layoutId, int viewId, int radius) {
            super(context, parent, layoutId);
            initView(context, viewId, radius);
        }

        private void initView(Context context, int viewId, int radius) {
            imageView = (ImageView) getView(R.id.advert_img);
            timeTicker = (LimitBrandTimerView) getView(R.id.time_ticker);
        }

        private void initView(Context context) {
            imageView = (ImageView) getView(R.id.advert_img);
            timeTicker = (LimitBrandTimerView) getView(R.id.time_ticker);
        }

        @Override
        public void setData(HotSellModel obj, int pos) {
            BrandItem brandItem = obj.getData();
            AdvertModel advertModel = brandItem.adInfo;
            // Image width is the display width minus 12dp on each side; the height follows the
            // ad's own aspect ratio.
            int imgWidth = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 12) * 2;
            int imgHeight;
            // A width or height of zero or less falls back to a 220:750 ratio; for example, a 1008
            // px width gives (int)(1008*220/750f) = 295.
            if (advertModel.adImageWidth <= 0 || advertModel.adImageHeight <= 0) {
                //宽高有误
                imgHeight = (int) (imgWidth * 220f / 750f);
            } else {
                // Multiplying before dividing keeps integer precision; for example, width 1008
                // with a 750x300 ad gives 1008*300/750 = 403.
                imgHeight = imgWidth * advertModel.adImageHeight / advertModel.adImageWidth;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            lp.width = imgWidth;
            lp.height = imgHeight;
            imageView.setLayoutParams(lp);

            GlideUtils.loadRoundedCornersImage(mContext, advertModel.adImageUrl, R.color.white, imageView, 8);
            // The tag must be set before any tap, because the shared listener reads the item from
            // it.
            itemView.setTag(brandItem);
            itemView.setOnClickListener(onClickListener);
            //倒计时刷新
            long time = leavingTime(advertModel);
            // Same finish behaviour as the brand card: post a refresh event and ignore any
            // exception.
            timeTicker.start(time, v -> {
                try {
					/*
					* 距开售/结束倒计时到点,触发用户刷新
					*/
                    EventBus.getDefault().post(new TriggerHomeRefreshEvent(!isPreSaleType()));
                } catch (Throwable e) {
                }
            });
        }

        /**
         * Same rule as the brand card's leavingTime, applied to the advert's own start and end
         * seconds.
         */
        private long leavingTime(AdvertModel item) {
            long end = item.endTime;
            if (isPreSaleType()) {
                end = item.startTime;
            }
            return end * 1000 - ParametersUtils.getExactlyCurrentTime();
        }

    }

    /**
     * Filter row: the item view itself is the BrandFilterBar, and its choices are passed straight
     * through to mRefreshCallback.
     */
    private class FilterHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        BrandFilterBar brandFilterBar;

        public FilterHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView();
        }

        private void initView() {
            brandFilterBar = (BrandFilterBar) itemView;
            // Registered once at creation, since the bar holds no per-item data; for the same
            // reason setData below does nothing.
            brandFilterBar.setBrandFilterChooseListener((refreshType, filterType) -> {
                if (mRefreshCallback != null) {
                    mRefreshCallback.onRefresh(refreshType, filterType);
                }
            });
        }

        @Override
        public void setData(BaseAdapterModel obj, int pos) {

        }
    }

    /**
     * Empty/retry row, shown for any view type not matched in initAdapterItem; its button asks the
     * host for a fresh load.
     */
    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        private View refreshView;

        public EmptyViewHolder(Context context, ViewGroup parent, int layout) {
            super(context, parent, layout);
            refreshView = getView(R.id.fail_view_refresh_btn);
        }

        @Override
        public void setData(BaseAdapterModel obj, int pos) {
            // Reassigns the same final listener on each bind; it reads mRefreshCallback when
            // tapped, so a callback set later is still used.
            refreshView.setOnClickListener(mOnRefreshClickListener);
        }

        private final View.OnClickListener mOnRefreshClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshCallback != null) {
                    // Refresh and filter types are both 0 here, unlike the filter bar, which
                    // passes through the values the user chose.
                    mRefreshCallback.onRefresh(0, 0);
                }
            }
        };
    }

    /**
     * Banner carousel of the item's bannerAdList, with white indicator dots and a red dot for the
     * selected page.
     */
    private class BannerViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        Banner<AdvertModel, HomeBannerAdapter> mCarouselBanner;

        public BannerViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            mCarouselBanner = (Banner) getView(R.id.brand_banner);
        }

        @Override
        public void setData(BaseAdapterModel obj, int pos) {
            List<AdvertModel> bannerList = ((BrandItem) obj.getData()).bannerAdList;
            // The list must hold at least one ad, since element 0 is read unconditionally, and
            // that first ad's size sets the height of the whole carousel.
            AdvertModel firstAd = bannerList.get(0);
            ViewGroup.LayoutParams layoutParams = mCarouselBanner.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int displayWidth = AndroidUtils.getDisplayWidth();
            // A height of 0 gives a fixed 150dp; otherwise the height scales with the display
            // width, so a 1080 px display and a 750x300 ad give 1080*300/750 = 432.
            if (firstAd.adImageHeight == 0) {
                layoutParams.height = AndroidUtils.dip2px(mContext, 150);
            } else {
                layoutParams.height = displayWidth * firstAd.adImageHeight / firstAd.adImageWidth;
            }
            mCarouselBanner.setLayoutParams(layoutParams);
            // A new adapter is created on each bind so that the carousel always shows the current
            // item's list.
            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(mContext, bannerList);
            mCarouselBanner.setAdapter(homeBannerAdapter);
            mCarouselBanner.setIndicator(new CircleIndicator(mContext));
            mCarouselBanner.setIndicatorNormalColor(mContext.getResources().getColor(R.color.white)).setIndicatorSelectedColor(mContext.getResources().getColor(R.color.red));
        }
    }

    /**
     * Implemented by the host to reload the list; the filter bar passes the chosen refresh and
     * filter types, and the empty view passes 0 and 0.
     */
    public interface RefreshCallback {
        void onRefresh(int refreshType, int filterType);
    }

    /**
     * Category grid row: the grid starts hidden and loads its own content once, when the holder is
     * created.
     */
    private class GridAdHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        HomeCategoryGridLayout gridLayout;

        public GridAdHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView();
        }

        private void initView() {
            gridLayout = (HomeCategoryGridLayout) getView(R.id.home_grid_view);
            gridLayout.setVisibility(View.GONE);
            // The request runs only at construction, so mHomeCategory must be set before this
            // holder is made, and a later setHomeCategory does not reach a grid that already
            // exists.
            if (mHomeCategory != null) {
                gridLayout.request(String.valueOf(mHomeCategory.categoryId), mSaleTimeType);
            }
            // A tap posts a JumpCategoryEvent with the current category id, and nothing at all
            // when no category is set.
            gridLayout.setOnClickListener(view -> {
                JumpCategoryEvent event = new JumpCategoryEvent();
                if (mHomeCategory != null) {
                    event.indexCategoryId = String.valueOf(mHomeCategory.categoryId);
                    EventBus.getDefault().post(event);
                }
            });
        }

        @Override
        public void setData(BaseAdapterModel obj, int pos) {

        }
    }

}
