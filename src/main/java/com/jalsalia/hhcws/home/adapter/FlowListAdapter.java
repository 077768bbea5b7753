/*
 * Binds a home-page waterfall list of FlowingBrandModel entries to three kinds of rows: brand
 * cards, advert banners and an empty placeholder, picked in initAdapterItem by the model's type.
 * Brand cards size one large and four small product images from the screen width and fill them
 * from the first goods. They run a countdown that posts FlowingBrandRefreshEvent on the EventBus
 * when it runs out, and on a tap they open the product list, the material list or the share flow
 * while firing statistics events. The holders are inner classes and share adapter state: the
 * goods-count format, the title sent to the product list, the top-image id that makes an advert
 * full width, and the brand last picked for sharing, which getShareBrandInfo hands back.
 * setTopImage is read when a row is bound and setTitle when a card is tapped, so each only affects
 * binds or taps that come after the call.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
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
import com.jalsalia.hhcws.home.event.FlowingBrandRefreshEvent;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.FlowingBrandModel;
import com.jalsalia.hhcws.material.activity.MaterialListActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.ActiveLableLayout;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 瀑布流
 */

public class FlowListAdapter extends CommonRecyclerViewAdapter<FlowingBrandModel> {

    /**
     * Turns a Date into month, day and hour:minute followed by a fixed suffix; parseStartTime is
     * its only user here, and every holder shares this one instance.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日HH:mm上新");
    /**
     * Advert id that should be drawn edge to edge, compared with AdvertModel.id in
     * AdvertViewHolder.setData; while it is null, every advert gets side margins.
     */
    private String mTopImage;
    private String mTitle;
    /**
     * Brand whose share button was tapped last, set by onClickAddPrice and read back through
     * getShareBrandInfo; it stays null until the first share tap and is overwritten, never
     * cleared, by later taps.
     */
    private BrandInfo mCurShareBrandInfo;
    /**
     * Format string filled with the brand's goodTypeNum in ItemHolder.setData; it is read once
     * from resources here rather than on each bind.
     */
    private String mGoodsNumFormat;

    /**
     * The context's resources are read right away, so the context passed in must be usable at
     * construction time.
     */
    public FlowListAdapter(Context context, List<FlowingBrandModel> data) {
        super(context, data);
        mGoodsNumFormat = context.getResources().getString(R.string.share_goodscount);
    }

    /**
     * The stored title is passed to ProductListActivity.startMe when a brand card is tapped, so a
     * later call changes what later taps send.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Any non-zero adSaleTimeType counts as presale; the same test picks startTime over endTime in
     * leavingTime and the presale goods label in onClickAddPrice, so these three choices stay in
     * step.
     */
    private boolean isPreSaleType(BrandInfo data) {
        if (data.adSaleTimeType != 0) {
            return true;
        } else
            return false;
    }

    /**
     * Returns the brand from the latest share tap, or null if there has been none since the
     * adapter was built.
     */
    public BrandInfo getShareBrandInfo() {
        return mCurShareBrandInfo;
    }

    /**
     * Brand card row with one big image, four small images with price labels, a logo, labels, a
     * countdown and buttons; as an inner class it reads and writes the adapter's fields directly.
     */
    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        TextView materialTv;
        TextView brandName;
        LimitBrandTimerView timeTicker;
        TextView timerSuffixTv;
        View shareButton;
        ActiveLableLayout activeLableLayout;
        View pvLayout;
        TextView pvTv;
        ImageView coverImage;
        ImageView brandLogo;
        HhcImageView bigImage;
        HhcImageView smallImage1;
        HhcImageView smallImage2;
        HhcImageView smallImage3;
        HhcImageView smallImage4;
        TextView smallPriceTxt1;
        TextView smallPriceTxt2;
        TextView smallPriceTxt3;
        TextView smallPriceTxt4;
        TextView goodsNum;
        TextView descTv;

        public ItemHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            brandName = getView(R.id.brand_name);
            // Fake bold is set once per holder, so a recycled card keeps it without setData
            // setting it again.
            brandName.getPaint().setFakeBoldText(true);
            materialTv = getView(R.id.material_tv);
            timeTicker = getView(R.id.time_ticker);
            timerSuffixTv = getView(R.id.timer_suffix);
            shareButton = getView(R.id.share_button);
            activeLableLayout = getView(R.id.active_layout);
            pvLayout = getView(R.id.pv_layout);
            pvTv = getView(R.id.viewer_count_tv);
            coverImage = getView(R.id.product_cover_image);
            brandLogo = getView(R.id.brand_logo);
            bigImage = getView(R.id.product_big_image);
            smallImage1 = getView(R.id.product_small_image1);
            smallImage2 = getView(R.id.product_small_image2);
            smallImage3 = getView(R.id.product_small_image3);
            smallImage4 = getView(R.id.product_small_image4);
            smallPriceTxt1 = getView(R.id.product_small_text1);
            smallPriceTxt2 = getView(R.id.product_small_text2);
            smallPriceTxt3 = getView(R.id.product_small_text3);
            smallPriceTxt4 = getView(R.id.product_small_text4);
            goodsNum = getView(R.id.goods_num);
            descTv = getView(R.id.brand_desc_text);

            // The big image's side is 326/750 of the display width with integer truncation; on a
            // 1080 px wide screen, 1080 * 326 / 750 = 469 px.
            int bigImageWidth = AndroidUtils.getDisplayWidth() * 326 / 750;

            // Layout params are only created when the view has none; the cast assumes the view
            // sits in a RelativeLayout in adapter_home_item_layout.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bigImage.getLayoutParams();
            if (null == params1) {
                params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params1.width = bigImageWidth;
            params1.height = bigImageWidth;
            bigImage.setLayoutParams(params1);

            // The cover fills the big image's slot, so it gets the same square size.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            if (null == params2) {
                params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params2.width = bigImageWidth;
            params2.height = bigImageWidth;
            coverImage.setLayoutParams(params2);

            int smallImageMargin = AndroidUtils.dip2px(mContext, 12);

            int line_Margin = AndroidUtils.dip2px(mContext, 4);
            // Two small squares share the width left beside the big image after four 12dp margins
            // and two 4dp gaps; if dip2px gives 36 px and 12 px at 3x density, then (1080 - 469 -
            // 144 - 24) / 2 = 221 px per square.
            int smallImageWidth = (AndroidUtils.getDisplayWidth() - bigImageWidth - smallImageMargin * 4 - line_Margin * 2) / 2 ;
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) smallImage1.getLayoutParams();
            if (null == params3) {
                params3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params3.width = smallImageWidth;
            params3.height = smallImageWidth;
            smallImage1.setLayoutParams(params3);

            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) smallImage2.getLayoutParams();
            if (null == params4) {
                params4 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params4.width = smallImageWidth;
            params4.height = smallImageWidth;
            smallImage2.setLayoutParams(params4);

            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) smallImage3.getLayoutParams();
            if (null == params5) {
                params5 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params5.width = smallImageWidth;
            params5.height = smallImageWidth;
            smallImage3.setLayoutParams(params5);

            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) smallImage4.getLayoutParams();
            if (null == params6) {
                params6 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params6.width = smallImageWidth;
            params6.height = smallImageWidth;
            smallImage4.setLayoutParams(params6);
        }

        @Override
        public void setData(BaseAdapterModel object, int postion) {
            // The cast relies on initAdapterItem building ItemHolder only for TYPE_ITEM_NEW rows;
            // data.brandInfo is then used without a check, so every such item must carry it.
            final BrandItem data = ((FlowingBrandModel)object).getData();
            //商品总数
            goodsNum.setText(new StringBuffer().append(String.format(mGoodsNumFormat, data.brandInfo.goodTypeNum)));
            //品牌描述
            if (!TextUtils.isEmpty(data.brandInfo.brandDesc)) {
                descTv.setText(data.brandInfo.brandDesc);
            } else {
                // Cleared on purpose, because a recycled holder would otherwise keep the previous
                // brand's text.
                descTv.setText("");
            }
            // Branches on the goods count, and each branch sets the visibility of every image and
            // price label, because holders are reused and a row with fewer goods must hide the
            // slots a fuller row showed. INVISIBLE rather than GONE keeps the grid's size fixed,
            // and when there are more than five goods only the first five are shown.
            if (null != data.brandInfo.goods && data.brandInfo.goods.size() >= 5) {
                bigImage.setVisibility(View.VISIBLE);
                smallImage1.setVisibility(View.VISIBLE);
                smallImage2.setVisibility(View.VISIBLE);
                smallImage3.setVisibility(View.VISIBLE);
                smallImage4.setVisibility(View.VISIBLE);
                smallPriceTxt1.setVisibility(View.VISIBLE);
                smallPriceTxt2.setVisibility(View.VISIBLE);
                smallPriceTxt3.setVisibility(View.VISIBLE);
                smallPriceTxt4.setVisibility(View.VISIBLE);
                //默认显示5个
                loadImage(bigImage, data.brandInfo.goods.get(0).goodBigImage);
                BrandItem.Goods goods = data.brandInfo.goods.get(1);
                setPrice(smallPriceTxt1, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage1, goods.goodBigImage);

                BrandItem.Goods goods1 = data.brandInfo.goods.get(2);
                setPrice(smallPriceTxt2, goods1.jalsaliaPrice, goods1.priceSummary);
                loadImage(smallImage2, goods1.goodBigImage);

                BrandItem.Goods goods2 = data.brandInfo.goods.get(3);
                setPrice(smallPriceTxt3, goods2.jalsaliaPrice, goods2.priceSummary);
                loadImage(smallImage3, goods2.goodBigImage);

                BrandItem.Goods goods3 = data.brandInfo.goods.get(4);
                setPrice(smallPriceTxt4, goods3.jalsaliaPrice, goods3.priceSummary);
                loadImage(smallImage4, goods3.goodBigImage);
            } else if (null != data.brandInfo.goods && data.brandInfo.goods.size() == 4) {
                bigImage.setVisibility(View.VISIBLE);
                smallImage1.setVisibility(View.VISIBLE);
                smallImage2.setVisibility(View.VISIBLE);
                smallImage3.setVisibility(View.VISIBLE);
                smallImage4.setVisibility(View.INVISIBLE);
                smallPriceTxt1.setVisibility(View.VISIBLE);
                smallPriceTxt2.setVisibility(View.VISIBLE);
                smallPriceTxt3.setVisibility(View.VISIBLE);
                smallPriceTxt4.setVisibility(View.INVISIBLE);

                loadImage(bigImage, data.brandInfo.goods.get(0).goodBigImage);
                BrandItem.Goods goods = data.brandInfo.goods.get(1);
                setPrice(smallPriceTxt1, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage1, goods.goodBigImage);

                BrandItem.Goods goods1 = data.brandInfo.goods.get(2);
                setPrice(smallPriceTxt2, goods1.jalsaliaPrice, goods1.priceSummary);
                loadImage(smallImage2, goods1.goodBigImage);

                BrandItem.Goods goods2 = data.brandInfo.goods.get(3);
                setPrice(smallPriceTxt3, goods2.jalsaliaPrice, goods2.priceSummary);
                loadImage(smallImage3, goods2.goodBigImage);
            } else if (null != data.brandInfo.goods && data.brandInfo.goods.size() == 3) {
                bigImage.setVisibility(View.VISIBLE);
                smallImage1.setVisibility(View.VISIBLE);
                smallImage2.setVisibility(View.VISIBLE);
                smallImage3.setVisibility(View.INVISIBLE);
                smallImage4.setVisibility(View.INVISIBLE);
                smallPriceTxt1.setVisibility(View.VISIBLE);
                smallPriceTxt2.setVisibility(View.VISIBLE);
                smallPriceTxt3.setVisibility(View.INVISIBLE);
                smallPriceTxt4.setVisibility(View.INVISIBLE);

                loadImage(bigImage, data.brandInfo.goods.get(0).goodBigImage);
                BrandItem.Goods goods = data.brandInfo.goods.get(1);
                setPrice(smallPriceTxt1, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage1, goods.goodBigImage);

                BrandItem.Goods goods1 = data.brandInfo.goods.get(2);
                setPrice(smallPriceTxt2, goods1.jalsaliaPrice, goods1.priceSummary);
                loadImage(smallImage2, goods1.goodBigImage);
            } else if (null != data.brandInfo.goods && data.brandInfo.goods.size() == 2) {
                bigImage.setVisibility(View.VISIBLE);
                smallImage1.setVisibility(View.VISIBLE);
                smallImage2.setVisibility(View.INVISIBLE);
                smallImage3.setVisibility(View.INVISIBLE);
                smallImage4.setVisibility(View.INVISIBLE);
                smallPriceTxt1.setVisibility(View.VISIBLE);
                smallPriceTxt2.setVisibility(View.INVISIBLE);
                smallPriceTxt3.setVisibility(View.INVISIBLE);
                smallPriceTxt4.setVisibility(View.INVISIBLE);

                loadImage(bigImage, data.brandInfo.goods.get(0).goodBigImage);
                BrandItem.Goods goods = data.brandInfo.goods.get(1);
                setPrice(smallPriceTxt1, goods.jalsaliaPrice, goods.priceSummary);
                loadImage(smallImage1, goods.goodBigImage);
            } else if (null != data.brandInfo.goods && data.brandInfo.goods.size() == 1) {
                bigImage.setVisibility(View.VISIBLE);
                smallImage1.setVisibility(View.INVISIBLE);
                smallImage2.setVisibility(View.INVISIBLE);
                smallImage3.setVisibility(View.INVISIBLE);
                smallImage4.setVisibility(View.INVISIBLE);
                smallPriceTxt1.setVisibility(View.INVISIBLE);
                smallPriceTxt2.setVisibility(View.INVISIBLE);
                smallPriceTxt3.setVisibility(View.INVISIBLE);
                smallPriceTxt4.setVisibility(View.INVISIBLE);

                loadImage(bigImage, data.brandInfo.goods.get(0).goodBigImage);
            } else {
                bigImage.setVisibility(View.INVISIBLE);
                smallImage1.setVisibility(View.INVISIBLE);
                smallImage2.setVisibility(View.INVISIBLE);
                smallImage3.setVisibility(View.INVISIBLE);
                smallImage4.setVisibility(View.INVISIBLE);
                smallPriceTxt1.setVisibility(View.INVISIBLE);
                smallPriceTxt2.setVisibility(View.INVISIBLE);
                smallPriceTxt3.setVisibility(View.INVISIBLE);
                smallPriceTxt4.setVisibility(View.INVISIBLE);

            }

            // Unlike the grid, the cover uses GONE when it has no URL, so it frees its space.
            if (!TextUtils.isEmpty(data.brandInfo.cover)) {
                coverImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, data.brandInfo.cover, R.color.transparent,  coverImage);
            } else {
                coverImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.brandInfo.pvStr)) {
                pvLayout.setVisibility(View.VISIBLE);
                pvTv.setText(data.brandInfo.pvStr);
            } else {
                pvLayout.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and cleared in the else branch, so a recycled
            // row cannot open another brand's materials.
            if (data.brandInfo.hasMaterial) {
                materialTv.setVisibility(View.VISIBLE);
                materialTv.setOnClickListener(v -> {
                    // Without an adId the tap does nothing: there is no navigation and no event.
                    if (!TextUtils.isEmpty(data.brandInfo.adId)) {
                        MaterialListActivity.Extra extra = new MaterialListActivity.Extra();
                        extra.adId = data.brandInfo.adId;
                        extra.brandName = data.brandInfo.brandName;
                        extra.brandSn = data.brandInfo.brandSn;
                        MaterialListActivity.startMe(mContext, extra);

                        Map<String, String> param = new LinkedHashMap<>();
                        param.put("brand_name", data.brandInfo.brandName);
                        // A null brandSn is sent as an empty string, while brand_name is put as it
                        // is.
                        param.put("brand_sn", null == data.brandInfo.brandSn ? "" : data.brandInfo.brandSn);
                        CpEvent.trig(CpBaseDefine.EVENT_CLICK_HOT_MATERIAL_HOME,param);
                    }
                });
            } else {
                materialTv.setVisibility(View.GONE);
                materialTv.setOnClickListener(null);
            }
            activeLableLayout.setIsHaitao(data.brandInfo.isHaitao);
            activeLableLayout.setPmsInfo(data.couponList, data.brandInfo.atmosLabelImages);

            brandName.setText(data.brandInfo.brandName);
            GlideUtils.loadBrandImage(mContext, data.brandInfo.brandLogo, brandLogo, R.mipmap.ic_logo_default);

            // Milliseconds until the sale starts (presale) or ends (on sale), computed by
            // leavingTime.
            long leaving = leavingTime(data.brandInfo);
            // A positive remainder starts the ticker, whose callback posts the refresh event; a
            // remainder that has already run out posts the event at once, so each bind of an
            // expired card posts one. In both paths, anything thrown while posting is swallowed.
            if (leaving > 0) {
                timeTicker.start(leaving, v -> {
                    try {
                        EventBus.getDefault().post(new FlowingBrandRefreshEvent());
                    } catch (Throwable e) {
                    }
                });
            } else {
                try {
                    EventBus.getDefault().post(new FlowingBrandRefreshEvent());

                } catch (Throwable e) {
                }
            }

            // The suffix matches the time leavingTime counted toward: the start for presale, the
            // end otherwise.
            timerSuffixTv.setText(isPreSaleType(data.brandInfo) ? "后开售" : "后结束");
            if (null != data.brandInfo) {
                data.brandInfo.type = data.type;
            }
            // The tag must hold this BrandItem before any tap, because mOnItemClickListener reads
            // it back with a cast.
            itemView.setTag(data);
            itemView.setOnClickListener(mOnItemClickListener);
            // A new listener is made on each bind and captures that bind's data, so a tap shares
            // the brand currently shown.
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    final BrandInfo brandInfo = data.brandInfo;
                    if (brandInfo != null) {
                        onClickAddPrice(brandInfo);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("brand_id", brandInfo.brandId);
                        params.put("brand_name", brandInfo.brandName);
                        CpEvent.trig(CpBaseDefine.EVENT_PRSELL_BRAND_SHARE, params);
                    }
                }
            });
        }

        /**
         * Every grid slot loads through this helper, so all of them pass the same second argument
         * to HhcImageView.loadImage.
         */
        private void loadImage(HhcImageView imageView, String url) {
            imageView.loadImage(url, 6);
        }

        /**
         * Picks the label: with no summary it shows the formatted price; with status 0 it shows
         * "奖" plus minCommission; any other status shows "赚" plus maxProxyPrice. For example,
         * status 1 with maxProxyPrice "12" shows "赚" followed by money_format applied to "12". The
         * plain price is formatted even when it goes unused.
         */
        private void setPrice(TextView tv, String hhcPrice, BrandItem.PriceSummaryModel p) {
            String price = String.format(mContext.getString(R.string.money_format), hhcPrice);
            tv.setText(null == p ? price
                            : (p.status == 0 ? "奖" + String.format(mContext.getString(R.string.money_format), p.minCommission)
                            : "赚" + String.format(mContext.getString(R.string.money_format), p.maxProxyPrice)));
        }

        /**
         * One instance serves every bind of this holder, because the target brand comes from the
         * view's tag rather than from captured data.
         */
        private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProductList(v.getContext(), (BrandItem) v.getTag());
            }
        };

        /**
         * 点击分享 赚
         */
        private void onClickAddPrice(BrandInfo brandInfo) {

            // Recorded before the share request, so getShareBrandInfo returns this brand while the
            // share flow runs.
            mCurShareBrandInfo = brandInfo;
            // Writes the label onto the BrandInfo object itself, picked by adSaleTimeType in the
            // same way as isPreSaleType.
            brandInfo.goodsType = brandInfo.adSaleTimeType == 0 ? "在售商品" : "预告商品";
            BrandShareSupport.getInstance().getBrandImageInfo(
                    mContext,
                    null,
                    brandInfo,
                    CpBaseDefine.EVENT_HOME_SHARE_PRICE_MAKEUP_MODE,
                    null,
                    null,
                    -1,
                    "wdg_share_brand_index");
        }

        /**
         * startTime is in seconds; multiplying by 1000L turns it into the milliseconds Date
         * expects and keeps the product in long arithmetic.
         */
        private String parseStartTime(BrandInfo brandInfo) {
            Date date = new Date(brandInfo.startTime * 1000L);
            return mFormat.format(date);
        }

        /**
         * Uses endTime for on-sale brands and startTime for presale ones, turns seconds into
         * milliseconds and subtracts the current time. For example, a target of 5000 s with the
         * clock at 4,990,000 ms leaves 10,000 ms, while a result of zero or less means that moment
         * has passed.
         */
        private long leavingTime(BrandInfo brandInfo) {
            long endTime = brandInfo.adSaleTimeType == 0
                    ? brandInfo.endTime : brandInfo.startTime;
            return endTime * 1000L - ParametersUtils.getExactlyCurrentTime();
        }

        private void gotoProductList(Context context, BrandItem data) {
            // A null tag ends the tap with no navigation and no events.
            if (data != null) {
                // Opens the product list with the brand, the ad, the sale type and the adapter
                // title as they stand at tap time.
                ProductListActivity.startMe(context, data.brandInfo.brandId, data.brandInfo.adId, 0, data.brandInfo.adSaleTimeType,mTitle);

                Map<String, String> params = new LinkedHashMap<>();
                params.put("brand_id", data.brandInfo.brandId);
                params.put("brand_name", data.brandInfo.brandName);
                params.put("type", String.valueOf(data.type));
                params.put("isHot", String.valueOf(data.brandInfo.isHot));
                // The params are turned into one string before being sent; LinkedHashMap keeps the
                // keys in the order they were put.
                String pageParams = CpUtil.JsonMapToString(params);
                CpEvent.trig(CpBaseDefine.EVENT_HOME_ADD_CART, pageParams);

                //上报广告点击量
                AdDispatchManager.advertiseClickCp(data.brandInfo.adId, "", "", "");
                // The same adId is also sent to the bury point manager under "wdg_ad_click", apart
                // from the AdDispatchManager report above.
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("adId", data.brandInfo.adId);
                BuryPointManager.getInstance().submit("wdg_ad_click",params2);
            }
        }
    }

    /**
     * Placeholder row used for every type other than advert and new item; setData does nothing, so
     * the layout is shown as it is inflated.
     */
    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        private View refreshView;

        public EmptyViewHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }

        /**
         * Only this constructor looks up the refresh button; with the two-argument one,
         * refreshView stays null.
         */
        public EmptyViewHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            refreshView = getView(R.id.fail_view_refresh_btn);
        }

        @Override
        public void setData(BaseAdapterModel object, int postion) {

        }
    }

    /**
     * Advert banner row whose width and height are worked out again on every bind from the screen
     * width and the ad's own size.
     */
    private class AdvertViewHolder extends RecyclerViewAdapterItem<FlowingBrandModel> {

        private ImageView imageView;

        public AdvertViewHolder(Context context, int layoutRes) {
            super(context, layoutRes);
            initView(context);
        }

        public AdvertViewHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            initView(context);
        }

        public AdvertViewHolder(Context context, ViewGroup parent, int layoutRes, int left, int right) {
            super(context, parent, layoutRes);
            initView(context, left, right);
        }

        private void initView(Context context, int left, int right) {
            imageView = getView(R.id.advert_img);
        }

        private void initView(Context context) {
            imageView = getView(R.id.advert_img);
        }

        @Override
        public void setData(FlowingBrandModel object, int postion) {

            final BrandItem data = object.getData();
            // advert and its fields are read without a null check, so a TYPE_ADVERT item must carry
            // adInfo; the click listener does check it again.
            final AdvertModel advert = data.adInfo;

            // Normal adverts get 12dp side margins; the full-width advert drops them.
            int leftMargin = AndroidUtils.dip2px(mContext, 12);
            int rightMargin = AndroidUtils.dip2px(mContext, 12);

            boolean isAllAdvert = false;
            // The advert whose id equals the value given to setTopImage is drawn edge to edge
            // without rounded corners; a null mTopImage never matches.
            if (mTopImage != null && mTopImage.equals(advert.id)) {
                isAllAdvert = true;
            }

            int imageWidth = isAllAdvert ? AndroidUtils.getDisplayWidth()
                    : (AndroidUtils.getDisplayWidth() - leftMargin - rightMargin);
            int imageHeight;
            //兼容API数据中无广告图片宽高情况
            if (advert.adImageWidth <= 0 || advert.adImageHeight <=0) {
                imageHeight = (int) ((imageWidth * 220.0f) / 750.0f);
            } else {
                // Keeps the ad's aspect ratio by multiplying before the integer division; for
                // example, 1008 px wide with a 750 x 300 ad gives 302400 / 750 = 403 px.
                imageHeight = imageWidth * advert.adImageHeight / advert.adImageWidth;
            }
            // The cast assumes the image sits in a LinearLayout in adapter_flowing_brand_advert.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (null == params) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.width = imageWidth;
            params.height = imageHeight;
            // Both margins are set in each branch, so a recycled holder never keeps margins from
            // the other kind of advert.
            if(isAllAdvert){
                params.leftMargin = 0;
                params.rightMargin = 0;
                GlideUtils.loadImageNoneScaleType(mContext, advert.adImageUrl, 0, imageView, null);
            } else {
                params.leftMargin = leftMargin;
                params.rightMargin = rightMargin;
                GlideUtils.loadRoundedCornersImage(mContext, advert.adImageUrl, 0, imageView, 8.0f);
            }
            imageView.setLayoutParams(params);

            // The tag carries the BrandItem that the shared click listener reads back.
            itemView.setTag(data);
            itemView.setOnClickListener(onClickListener);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // adInfo is checked again at tap time, and a null value ends the tap with no
                // dispatch.
                BrandItem fBrand = (BrandItem) view.getTag();
                AdvertModel adInfo = fBrand.adInfo;
                if (adInfo == null) return;
                AdDispatchManager.dispatchAd(mContext, adInfo);
            }
        };
    }

    /**
     * Read when an advert row is bound, so rows bound before this call keep their old margins
     * until they are bound again.
     */
    public void setTopImage(String topImage) {
        this.mTopImage = topImage;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int type) {
        RecyclerViewAdapterItem adapterItem = null;
        if (type == FlowingBrandModel.TYPE_ADVERT) {
            adapterItem = new AdvertViewHolder(mContext, parent, R.layout.adapter_flowing_brand_advert);
        } else if (type == FlowingBrandModel.TYPE_ITEM_NEW) {
            adapterItem = new ItemHolder(mContext, parent, R.layout.adapter_home_item_layout);
        } else  {
            adapterItem = new EmptyViewHolder(mContext, parent, R.layout.layout_home_empty);
        }
        return adapterItem;
    }
}
