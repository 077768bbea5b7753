/*
 * Renders brand cards in a list, each with the brand's name, logo, goods count, best discount,
 * coupon labels, up to three sample goods and a countdown. Every BaseAdapterModel must wrap a
 * BrandItem; setData casts it out and stores it as the card's tag, so the holder's single click
 * listener can open that brand's product list. A card click also sends click tracking with the ad
 * id given through setAdId, and the share button starts brand sharing and fires a share event.
 * When a countdown finishes, or is already over at bind time, a FlowingBrandRefreshEvent is posted
 * on the default EventBus.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.LimitBrandTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.event.FlowingBrandRefreshEvent;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.widget.NewFlowBrandBrandItemGoodsView;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.widget.ActiveLableLayout;
import com.jalsalia.statistics.CpEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFlowBrandBrandGoodsAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日HH:mm上新");
    private String mAdId;
    private String mGoodsNumFormat;

    public NewFlowBrandBrandGoodsAdapter(Context context, List<BaseAdapterModel> datas) {
        super(context, datas);
        // The format string is read once here and filled with each brand's goodTypeNum in setData.
        mGoodsNumFormat = context.getResources().getString(R.string.share_goodscount);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext, parent, R.layout.item_newflowbrand_brand);
    }

    /**
     * The id is used only by the click tracking in gotoProductList, so it should be set before
     * cards can be tapped; until then null is sent.
     */
    public void setAdId(String adid) {
        this.mAdId = adid;
    }


    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        TextView brandName;
        View timeLayout;
        LimitBrandTimerView timeTicker;
        TextView timerSuffixTv;
        View shareButton;
        ActiveLableLayout activeLableLayout;
        ImageView brandLogo;
        TextView goodsNum;
        TextView discount;
        NewFlowBrandBrandItemGoodsView goodsView1;
        NewFlowBrandBrandItemGoodsView goodsView2;
        NewFlowBrandBrandItemGoodsView goodsView3;


        public ItemHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            brandName = (TextView) getView(R.id.brand_name);
            brandName.getPaint().setFakeBoldText(true);
            timeLayout = getView(R.id.time_layout);
            timeTicker = (LimitBrandTimerView) getView(R.id.time_ticker);
            timerSuffixTv = (TextView) getView(R.id.timer_suffix);
            shareButton = getView(R.id.item_brand_share_layout);
            activeLableLayout = (ActiveLableLayout) getView(R.id.active_layout);
            brandLogo = (ImageView) getView(R.id.brand_logo);
            goodsNum = (TextView) getView(R.id.goods_num);
            discount = (TextView) getView(R.id.goods_discount);
            goodsView1 = (NewFlowBrandBrandItemGoodsView) getView(R.id.brand_item_goods1);
            goodsView2 = (NewFlowBrandBrandItemGoodsView) getView(R.id.brand_item_goods2);
            goodsView3 = (NewFlowBrandBrandItemGoodsView) getView(R.id.brand_item_goods3);
            // The three goods slots share the display width minus 48dp. For example, 1080 px at
            // density 3 gives (1080 − 144) / 3 = 312 px per slot. The params are cast to
            // LinearLayout's, so the goods views must sit in a LinearLayout.
            int w = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext,  16 * 3)) / 3;

            LinearLayout.LayoutParams gp1 = (LinearLayout.LayoutParams) goodsView1.getLayoutParams();
            gp1.width = w;
            goodsView1.setLayoutParams(gp1);
            LinearLayout.LayoutParams gp2 = (LinearLayout.LayoutParams) goodsView2.getLayoutParams();
            gp2.width = w;
            goodsView2.setLayoutParams(gp2);
            LinearLayout.LayoutParams gp3 = (LinearLayout.LayoutParams) goodsView3.getLayoutParams();
            gp3.width = w;
            goodsView3.setLayoutParams(gp3);
        }
        /**
         * There is one listener per holder. It reads the BrandItem that setData stored as the item
         * view's tag, so it acts on the current binding even after the holder is recycled.
         */
        private final View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandItem item = (BrandItem) v.getTag();
                gotoProductList(v.getContext(), item);
            }
        };

        @Override
        public void setData(BaseAdapterModel objectData, int position) {
            final BrandItem data = (BrandItem) objectData.getData();
            goodsNum.setText(new StringBuffer().append(String.format(mGoodsNumFormat, data.brandInfo.goodTypeNum)));
            // An empty discount hides the label. Values at or above 1, or at or below 0, show the
            // fixed-price text "一口价". Anything strictly between, such as "0.35", goes through
            // getMultiplyResult with "10" and getPriceScaleResult with scale 1, and is wrapped as
            // "低至…折".
            String discountStr = data.brandInfo.brandMinDiscount;
            if(!TextUtils.isEmpty(discountStr)) {
                if(NumberUtils.getDouble(discountStr) >= 1 || NumberUtils.getDouble(discountStr) <= 0) {
                    discount.setText("一口价");
                    discount.setVisibility(View.VISIBLE);
                } else {
                    String value = NumberUtils.getMultiplyResult(discountStr, "10");
                    String result = NumberUtils.getPriceScaleResult(value, 1);
                    discountStr = "低至" + result + "折";
                    discount.setText(discountStr);
                    discount.setVisibility(View.VISIBLE);
                }
            } else {
                discount.setVisibility(View.GONE);
            }

            // The labels are hidden only when there are no coupons and the brand is not haitao; a
            // haitao brand shows the layout even with an empty coupon list.
            if (ListUtils.emptyList(data.couponList) && !data.brandInfo.isHaitao) {
                activeLableLayout.setVisibility(View.GONE);
            } else {
                activeLableLayout.setVisibility(View.VISIBLE);
                activeLableLayout.setIsHaitao(data.brandInfo.isHaitao);
                activeLableLayout.setPmsInfo(data.couponList, null);
            }

            brandName.setText(data.brandInfo.brandName);
            GlideUtils.loadBrandImage(mContext, data.brandInfo.brandLogo
                    , brandLogo, R.mipmap.ic_logo_default);
            // All three slots are hidden first. Slot n then gets goods[n] when the list is long
            // enough and setEmpty otherwise, so a recycled card never keeps goods from a previous
            // brand.
            goodsView1.setVisibility(View.GONE);
            goodsView2.setVisibility(View.GONE);
            goodsView3.setVisibility(View.GONE);
            if (data.brandInfo.goods.size() > 0) {
                goodsView1.setData(data.brandInfo.goods.get(0));
            } else {
                goodsView1.setEmpty();
            }
            if (data.brandInfo.goods.size() > 1) {
                goodsView2.setData(data.brandInfo.goods.get(1));
            } else {
                goodsView2.setEmpty();
            }
            if (data.brandInfo.goods.size() > 2) {
                goodsView3.setData(data.brandInfo.goods.get(2));
            } else {
                goodsView3.setEmpty();
            }

            // When the remaining time is within the threshold, the timer layout is shown. A
            // positive remainder starts the ticker with a callback that posts the refresh event;
            // zero or less posts it straight away, on every bind. Any Throwable thrown while
            // posting is ignored.
            long time = leavingTime(data.brandInfo);
            if(time > 1209600000){// 超过两周不显示倒计时
                timeLayout.setVisibility(View.GONE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                if(time > 0){
                    timeTicker.start(time, v -> {
                        try {
                            EventBus.getDefault().post(new FlowingBrandRefreshEvent());
                        }catch (Throwable  e){}

                    });
                } else {
                    try {
                        EventBus.getDefault().post(new FlowingBrandRefreshEvent());
                    }catch (Throwable  e){}

                }
            }
            timerSuffixTv.setText("后结束");

            // Copies the list item's type onto brandInfo, the object that is later handed to the
            // share call.
            if(data.brandInfo != null){
                data.brandInfo.type = data.type;
            }

            itemView.setTag(data);
            itemView.setOnClickListener(mOnItemClickListener);
            // A new listener is attached on each bind because it captures this binding's data. A
            // null brandInfo makes the tap do nothing.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BrandInfo info = data.brandInfo;
                    if (info == null) {
                        return;
                    }
                    onClickAddPrice(info);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("brand_id", info.brandId);
                    map.put("brand_name", info.brandName);
                    CpEvent.trig(CpBaseDefine.EVENT_PRSELL_BRAND_SHARE, map);
                }
            });
        }

        private void onClickAddPrice(BrandInfo brandInfo) {
            // adSaleTimeType 0 is labelled as on-sale goods and any other value as preview goods,
            // before BrandShareSupport builds the share.
            brandInfo.goodsType = brandInfo.adSaleTimeType == 0 ? "在售商品" : "预告商品";
            BrandShareSupport.getInstance().getBrandImageInfo(mContext, null, brandInfo,
                    CpBaseDefine.EVENT_HOME_SHARE_PRICE_MAKEUP_MODE, null, null, -1, "wdg_share_brand_index");
        }

        /**
         * Converts startTime from seconds to milliseconds and formats it with mFormat as month,
         * day and time followed by the fixed 上新 suffix.
         */
        private String parseStartTime(BrandInfo info) {
            Date date = new Date(info.startTime * 1000L);
            return mFormat.format(date);
        }


        private long leavingTime(BrandInfo brandInfo) {
            // On-sale brands (type 0) count down to endTime, all others to startTime. Both are in
            // seconds and are scaled to milliseconds before the current time is subtracted; for
            // example, an endTime 3600 s ahead gives about 3,600,000.
            long validEndTime = (brandInfo.adSaleTimeType == 0 ? brandInfo.endTime : brandInfo.startTime) * 1000L;
            return validEndTime - ParametersUtils.getExactlyCurrentTime();
        }


        /**
         * Opens the product list with the brand id, the ad id, 0 and the sale time type. It then
         * sends two click trackings: one through BuryPointUtils with mAdId and 3, and a
         * "wdg_ad_click" event carrying the brand's own ad id. A null item does nothing.
         */
        private void gotoProductList(Context context, BrandItem brandItem) {
            if (brandItem != null) {
                ProductListActivity.startMe(context, brandItem.brandInfo.brandId,
                        brandItem.brandInfo.adId, 0, brandItem.brandInfo.adSaleTimeType);
                BuryPointUtils.newBrandFlowClick(mAdId, 3);
                HashMap<String, String> map = new HashMap<>();
                map.put("adId", brandItem.brandInfo.adId);
                BuryPointManager.getInstance().submit("wdg_ad_click", map);
            }
        }
    }
}
