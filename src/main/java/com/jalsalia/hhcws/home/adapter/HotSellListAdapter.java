/*
 * Binds home-page brand rows, advert rows and an empty/retry row into a RecyclerView, choosing the
 * holder and layout from the view type. Every row follows one sale time type fixed at
 * construction, which decides the countdown target, the wording and whether taps are allowed.
 * Brand rows have a follow toggle that asks for login first and then calls the follow or unfollow
 * service off the UI thread. They also have a share entry that records the brand for
 * getShareBrandInfo and taps that open the product list. Any finished countdown posts a
 * TriggerRemovedDataEvent on EventBus, and the empty row forwards refresh taps to the host's
 * RefreshCallbcak.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.synerel.sdk.ui.view.LimitBrandTimer;
import com.synerel.sdk.ui.view.LimitBrandTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.event.TriggerRemovedDataEvent;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.FollowCancelParam;
import com.jalsalia.hhcws.home.model.FollowParam;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.share.activity.BrandSharePremiumActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class HotSellListAdapter extends CommonRecyclerViewAdapter<HotSellModel> {

    /**
     * Fixed for the adapter's lifetime. The value 1 selects pre-sale wording, start-time
     * countdowns and the canSeeGoods tap gate; any other value selects the ongoing-sale behaviour.
     * It is also passed on to ProductListActivity.
     */
    private int mSaleTimeType;

    /**
     * Format string filled with brandInfo.goodTypeNum to show the goods count during an ongoing
     * sale.
     */
    private String mGoodsNumFormat;

    /**
     * Pre-sale counterpart of mGoodsNumFormat, used to show an estimated goods count.
     */
    private String mEstimatedGoodsNumFormat;

    /**
     * Milliseconds in one day: 24*60*60*1000 = 86,400,000, which fits in int arithmetic before it
     * is widened to long.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Brand whose share entry was tapped last, set by onClickAddPrice and returned by
     * getShareBrandInfo; it stays null until the first share tap.
     */
    private BrandInfo mCurShareBrandInfo;

    private RefreshCallbcak mRefreshCallbcak;

    /**
     * Only checked for null: share taps do nothing until setShareView has supplied a non-null
     * view.
     */
    private FrameLayout shareView;

    /**
     * Both goods-count formats are read from resources once here, so binding a row does not look
     * them up again.
     */
    public HotSellListAdapter(Context context,List<HotSellModel> itemsList,int saleTimeType) {
        super(context,itemsList);
        mGoodsNumFormat = context.getResources().getString(R.string.home_goods_num);
        mEstimatedGoodsNumFormat = context.getResources().getString(R.string.home_estimated_goods_num);
        mSaleTimeType = saleTimeType;
    }

    // sale time type 1 means the sale has not started yet
    private boolean isPreSaleType() {
        return mSaleTimeType == 1;
    }

    public void setRefreshCallbcak(RefreshCallbcak refreshCallbcak) {
        mRefreshCallbcak = refreshCallbcak;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return new HotSellItemHolder(mContext,parent,R.layout.adapter_hot_sell_item);
        } else if(viewType == 2) {
            return new HotSellItemHolder(mContext,parent,R.layout.adapter_hotsell_recommend);
        } else if (viewType == 3) {
            return new AdvertViewHolder(mContext,parent,R.layout.adapter_hotsell_advert);
        } else if (viewType == 4) {
            int screenWidth = AndroidUtils.getDisplayWidth();
            // Height keeps a 750:580 ratio to the screen width; for example, 1080 px wide gives
            // (int)(580*1080/750) = 835 px.
            int imageHeight = (int) (580.f * screenWidth / 750.f);
            return new AdvertViewHolder(mContext, parent, R.layout.adapter_hotsell_advert, screenWidth, imageHeight);
        } else {
            return new EmptyViewHolder(mContext,parent,R.layout.layout_home_empty);
        }
    }

    /**
     * Brand row holder. Its views are looked up once in the constructor, and setData rebinds every
     * field and listener it uses, because holders are reused for other items.
     */
    private class HotSellItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        ImageView brandLogo;

        TextView brandName;

        TextView goodsNum;

        ImageView followIcon;

        TextView followText;

        TextView brandDes;

        LimitBrandTimerView timeTicker;

        View shareButton;

        TextView cartText;

        TextView shareText;

        View followLayout;

        TextView timerTextSuffix;

        RecyclerView recyclerView;

        public HotSellItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            brandLogo = (ImageView) getView(R.id.brand_logo);
            brandName = (TextView) getView(R.id.brand_name);
            goodsNum = (TextView) getView(R.id.goods_num);
            followIcon = (ImageView) getView(R.id.follow_icon);
            followText = (TextView) getView(R.id.follow_text);
            brandDes = (TextView) getView(R.id.brand_des);
            timeTicker = (LimitBrandTimerView) getView(R.id.time_ticker);
            shareButton = getView(R.id.share_button);
            cartText = (TextView) getView(R.id.cart_text);
            shareText = (TextView) getView(R.id.share_text);
            followLayout = getView(R.id.follow_layout);
            timerTextSuffix = (TextView) getView(R.id.time_ticker_suffix);
            recyclerView = (RecyclerView) getView(R.id.image_recyclerview);
            // The nested horizontal list shows the brand's goods images. Nested scrolling is
            // turned off so it does not dispatch nested scroll events to its parents.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            // Space decoration built from 0 and 12 dp converted to pixels, with top spacing
            // switched off.
            SpaceItemDecoration horizontalItemDecoration = new SpaceItemDecoration(0, AndroidUtils.dip2px(mContext,12));
            horizontalItemDecoration.setNeedSpaceTop(false);
            recyclerView.addItemDecoration(horizontalItemDecoration);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // The cast means this holder must only be given HotSellModel items; brandInfo is read
            // right away, so every item bound here needs one.
            BrandItem brandItem = ((HotSellModel)model).getData();
            brandName.setText(brandItem.brandInfo.brandName);
            // Label and icon mirror brandInfo.follow; after a successful request the follow
            // listener flips both.
            if (brandItem.brandInfo.follow){
                followText.setText("已关注");
                followIcon.setImageResource(R.mipmap.ic_brand_followed);
            } else {
                followText.setText("关注");
                followIcon.setImageResource(R.mipmap.ic_brand_unfollow);
            }
            brandDes.setText(brandItem.brandInfo.brandDesc);
            // The countdown runs to the start time in pre-sale and to the end time otherwise. At
            // zero it posts an event carrying true for an ongoing sale and false for pre-sale. Any
            // exception from posting is swallowed.
            timeTicker.start(leavingTime(brandItem.brandInfo), new LimitBrandTimer.TimerFinishListener() {
                @Override
                public void onFinish(View view) {
                    try {
                        EventBus.getDefault().post(new TriggerRemovedDataEvent(!isPreSaleType()));
                    } catch (Throwable t) {
                    }
                }
            });
            // The tag carries this row's BrandInfo, so the shared follow listener acts on the item
            // currently bound, not on a captured one.
            followLayout.setTag(brandItem.brandInfo);
            // Only type 0 items get a working follow control. Other types hide it with INVISIBLE,
            // which keeps its layout space so the row does not shift.
            if (brandItem.type == 0) {
                followLayout.setOnClickListener(mFollowClickListener);
                followLayout.setVisibility(View.VISIBLE);
            } else {
                followLayout.setVisibility(View.INVISIBLE);
            }
            // Ongoing sale shows the real goods count, an "ends in" suffix and an always-visible
            // buy button. Pre-sale shows the estimated count and a "starts in" suffix, and its
            // outlined preview button appears only when canSeeGoods is 1.
            if (!isPreSaleType()) {
                goodsNum.setText(String.format(mGoodsNumFormat,brandItem.brandInfo.goodTypeNum));
                timerTextSuffix.setText("后结束");
                cartText.setBackgroundResource(R.drawable.common_button_selector);
                cartText.setText("去抢购");
                cartText.setTextColor(mContext.getResources().getColor(R.color.white));
                cartText.setVisibility(View.VISIBLE);
            } else {
                goodsNum.setText(String.format(mEstimatedGoodsNumFormat,brandItem.brandInfo.goodTypeNum));
                timerTextSuffix.setText("后开始");
                cartText.setBackgroundResource(R.drawable.common_shape_normal);
                cartText.setText("抢先看");
                cartText.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                if (brandItem.canSeeGoods == 1) {
                    cartText.setVisibility(View.VISIBLE);
                } else {
                    cartText.setVisibility(View.GONE);
                }
            }

            if(brandItem.brandInfo != null) {
                // Copies the item type onto brandInfo, so code that receives only the BrandInfo,
                // such as the share screen launched below, also has it.
                brandItem.brandInfo.type = brandItem.type;
            }

            cartText.setTag(brandItem);
            cartText.setOnClickListener(mAddCartClickListener);
            shareText.setTag(brandItem.brandInfo);
            // A share tap opens the premium share screen through onClickAddPrice and logs the
            // brand id and name. Nothing happens while shareView is still null.
            shareText.setOnClickListener(view -> {
                if(shareView != null) {
                    BrandInfo brandInfo = (BrandInfo) view.getTag();
                    onClickAddPrice(brandInfo);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("brand_id", brandInfo.brandId);
                    map.put("brand_name", brandInfo.brandName);
                    CpEvent.trig(CpBaseDefine.EVENT_PRSELL_BRAND_SHARE, map);
                }
            });

            // Type 0 loads the brand logo from its URL, with a default placeholder; other types
            // show a fixed multi-brand icon.
            if(brandItem.type == 0){
                GlideUtils.loadBrandImage(mContext,brandItem.brandInfo.brandLogo,brandLogo,R
                        .mipmap.ic_logo_default);
            }else{
                brandLogo.setImageResource(R.mipmap.ic_mult_brand);
            }
            // Click listeners are only set when clicks are allowed. A reused holder can therefore
            // keep an older listener, so the tags always carry this item and gotoProductList
            // checks ignoreItemClicked again.
            boolean ignoreItemClicked = ignoreItemClicked(brandItem);
            itemView.setTag(brandItem);
            if (!ignoreItemClicked) {
                itemView.setOnClickListener(mOnItemClickListener);
            }
            // A new inner adapter is created on every bind. The nested list's tag and listener
            // send taps on it to the product list, just as taps on the row do.
            SellImageAdapter imageAdapter = new SellImageAdapter(mContext,brandItem.brandInfo.goods);
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setTag(brandItem);
            if (!ignoreItemClicked) {
                recyclerView.setOnClickListener(mOnItemClickListener);
            }
        }

        /**
         * Milliseconds left is the target in epoch seconds times 1000, minus the current time in
         * milliseconds. For example, endTime 1,000,100 s with now at 1,000,000,000 ms gives
         * 100,000 ms. The result turns negative once the target has passed.
         */
        private long leavingTime(BrandInfo brandInfo) {
            return (!isPreSaleType() ? brandInfo.endTime : brandInfo.startTime) * 1000L - ParametersUtils.getExactlyCurrentTime();
        }

        /**
         * Both this listener and the buy-button listener read the BrandItem from the tapped view's
         * tag and leave the pre-sale gate to gotoProductList.
         */
        private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProductList(v.getContext(), (BrandItem) v.getTag());
            }
        };

        private View.OnClickListener mAddCartClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProductList(v.getContext(), (BrandItem) v.getTag());
            }
        };

        /**
         * Asks for login first, and a cancelled login ends the tap. The follow state is captured
         * before the request, and its negation is applied only when the server reports success, so
         * the icon, label and brandInfo.follow change together.
         */
        private View.OnClickListener mFollowClickListener = new View.OnClickListener() {
            public void onClick(final View v) {
                Session.startLogin(mContext, new SessionCallback() {
                    @Override
                    public void callback(boolean isLogin, UserEntity userEntity) {
                        if (!isLogin)
                            return; //用户取消登录
                        final BrandInfo brandInfo = (BrandInfo) v.getTag();
                        if (brandInfo != null) {
                            final boolean follow = brandInfo.follow;
                            // The network call runs on a background thread, and the continuation
                            // runs on UI_THREAD_EXECUTOR so it may touch views. A followed brand
                            // is unfollowed with FollowCancelParam and brandSns; otherwise
                            // FollowParam and brandSn follow it. The logged click_id is 1 for
                            // unfollow and 0 for follow.
                            Task.callInBackground(new Callable<ApiResponseObj>() {
                                public ApiResponseObj call() throws Exception {
                                    if (follow) {
                                        FollowCancelParam httpParam = new FollowCancelParam();
                                        httpParam.userToken = Session.userToken();
                                        httpParam.userSecret = Session.userSecret();
                                        httpParam.brandSns = brandInfo.brandSn;
                                        CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_HOME_FOLLOW, "click_id", "1");
                                        return HomeService.followCancelBrand(mContext, httpParam);
                                    } else {
                                        FollowParam httpParam = new FollowParam();
                                        httpParam.userToken = Session.userToken();
                                        httpParam.userSecret = Session.userSecret();
                                        httpParam.brandSn = brandInfo.brandSn;
                                        CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_HOME_FOLLOW, "click_id", "0");
                                        return HomeService.followBrand(mContext, httpParam);
                                    }
                                }
                            }).continueWith(new Continuation<ApiResponseObj, Object>() {
                                @Override
                                public Object then(Task<ApiResponseObj> task) throws Exception {
                                    ApiResponseObj response = task.getResult();
                                    // A null response ends the callback with no toast and no state
                                    // change.
                                    if (response == null)
                                        return null;
                                    if (response.isSuccess()) {
                                        // On success the state is flipped locally without
                                        // reloading the list, and a toast confirms follow or
                                        // unfollow.
                                        boolean newFollow = !follow;
                                        followIcon.setImageResource(newFollow ? R.mipmap.ic_brand_followed : R.mipmap.ic_brand_unfollow);
                                        brandInfo.follow = newFollow;
                                        followText.setText(newFollow ? "已关注" : "关注");
                                        if (newFollow) {
                                            ToastUtils.showToast("关注成功，您可在个人中心查看");
                                        } else {
                                            ToastUtils.showToast("已取消关注");
                                        }
                                    } else {
                                        // On failure the server's message is shown, and the follow
                                        // state is left as it was.
                                        ToastUtils.showToast(response.msg);
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }
                });
            }
        };

        /**
         * Returns true only for a pre-sale item whose canSeeGoods is 0. For example, an ongoing
         * sale with canSeeGoods 0 returns false, and a pre-sale item with canSeeGoods 1 returns
         * false.
         */
        private boolean ignoreItemClicked(BrandItem brandItem) {
            if (isPreSaleType()) {
                if (brandItem.canSeeGoods == 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A null tag is ignored, and so is a gated item. Otherwise it opens ProductListActivity
         * with the brand id, ad id, 0 and the sale time type. Then it logs brand id, name, type
         * and isHot as a JSON string under EVENT_HOME_ADD_CART.
         */
        private void gotoProductList(Context context, BrandItem brandItem) {
            if (brandItem != null) {
                if (ignoreItemClicked(brandItem)) {
                    return;
                }

                ProductListActivity.startMe(context,brandItem.brandInfo.brandId, brandItem.brandInfo.adId, 0,mSaleTimeType);

                // LinkedHashMap keeps the keys in insertion order in the logged JSON string.
                Map<String, String> map = new LinkedHashMap<>();
                map.put("brand_id", brandItem.brandInfo.brandId);
                map.put("brand_name", brandItem.brandInfo.brandName);
                map.put("type", brandItem.type + "");
                map.put("isHot", brandItem.brandInfo.isHot + "");
                String mapStr = CpUtil.JsonMapToString(map);
                CpEvent.trig(CpBaseDefine.EVENT_HOME_ADD_CART, mapStr);
            }
        }

        /**
         * Stores the brand before launching the share screen, so the host can fetch it later
         * through getShareBrandInfo.
         */
        private void onClickAddPrice(BrandInfo brandInfo) {
            mCurShareBrandInfo = brandInfo;
            BrandSharePremiumActivity.startMe(mContext, brandInfo,
                    CpBaseDefine.EVENT_HOME_SHARE_PRICE_MAKEUP_MODE);
        }


    }

    /**
     * Empty or failure row; its refresh button calls the adapter's RefreshCallbcak.
     */
    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel>{

        private View refreshView;

        public EmptyViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        public EmptyViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            refreshView = getView(R.id.fail_view_refresh_btn);
        }

        @Override
        public void setData(BaseAdapterModel modes, int position) {
            // The listener is attached again on each bind because the holder can be reused.
            refreshView.setOnClickListener(mOnRefreshClickListener);
        }

        private View.OnClickListener mOnRefreshClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap does nothing.
                if(mRefreshCallbcak != null) {
                    mRefreshCallbcak.onRefresh();
                }
            }
        };
    }

    /**
     * Implemented by the host to reload data when the empty row's refresh button is tapped.
     */
    public interface RefreshCallbcak {
        void onRefresh();
    }
    /**
     * Advert row: an image sized from the screen width, a countdown, and a tap that opens either a
     * web page or a product list.
     */
    private class AdvertViewHolder extends RecyclerViewAdapterItem<HotSellModel> {
        private ImageView imageView;

        LimitBrandTimerView timeTicker;

        public AdvertViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            initView(context);
        }

        public AdvertViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView(context);
        }

        public AdvertViewHolder(Context context, ViewGroup parent, int layoutId, int imageWidth, int imageHeight) {
            super(context, parent, layoutId);
            initView(context, imageWidth, imageHeight);
        }

        /**
         * Forces the image to the given pixel size and creates LinearLayout params when none are
         * set. The cast assumes the image's existing params are LinearLayout ones.
         */
        private void initView(Context context, int imageWidth, int imageHeight) {
            imageView = (ImageView) getView(R.id.advert_img);
            timeTicker = (LimitBrandTimerView) getView(R.id.time_ticker);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            imageView.setLayoutParams(layoutParams);
        }

        private void initView(Context context) {
            int screenWidth = AndroidUtils.getDisplayWidth();
            // The default advert height keeps a 750:220 ratio; for example, 1080 px wide gives
            // (int)(220*1080/750) = 316 px.
            int imageHeight = (int) (220.f * screenWidth / 750.f);
            initView(context, screenWidth, imageHeight);
        }

        @Override
        public void setData(HotSellModel modes, int position) {
            BrandItem brandItem = modes.getData();
            BrandItem.AdvertModel adInfo = brandItem.adInfo;
            GlideUtils.loadImageNoneScaleType(mContext, adInfo.adImage, R.color.white, imageView, null);
            // The tag holds the whole BrandItem, so the shared click listener reads this row's
            // adInfo and type.
            itemView.setTag(brandItem);
            itemView.setOnClickListener(onClickListener);
            long leavingTime = leavingTime(adInfo);
            // When this countdown finishes it posts the same removal event as brand rows, and
            // exceptions are swallowed.
            timeTicker.start(leavingTime, new LimitBrandTimer.TimerFinishListener() {
                @Override
                public void onFinish(View view) {
                    try {
                        EventBus.getDefault().post(new TriggerRemovedDataEvent(!isPreSaleType()));
                    } catch (Throwable t) {
                    }
                }
            });
        }

        /**
         * Same rule as brand rows: pre-sale counts down to adInfo.startTime and any other type to
         * endTime, with seconds converted to milliseconds.
         */
        private long leavingTime(BrandItem.AdvertModel adInfo) {
            return (isPreSaleType() ? adInfo.startTime : adInfo.endTime) * 1000L - ParametersUtils.getExactlyCurrentTime();
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandItem adBrandItem = (BrandItem) v.getTag();
                BrandItem.AdvertModel adInfo = adBrandItem.adInfo;
                // Items without adInfo are ignored on tap, and nothing is logged for them.
                if (adInfo == null) {
                    return;
                }
                // Wap adverts open adValue in the common web screen with a fixed title. Other
                // adverts pass adValue to the product list as its id, together with adId, adType
                // and the sale time type.
                if (adInfo.isWap()) {
                    CommonWebActivity.startCommonWebActivity(mContext, adInfo.adValue, "唯品仓");
                } else {
                    ProductListActivity.startMe(v.getContext(), adInfo.adValue, adInfo.adId, adInfo.adType, mSaleTimeType);
                }

                Map<String, String> map = new LinkedHashMap<>();
                // brand_id is logged only for brand adverts, while type is logged for every advert
                // tap.
                if (adInfo.isBrand()) {
                    map.put("brand_id", adInfo.adValue);
                }
                map.put("type", adBrandItem.type + "");
                String mapStr = CpUtil.JsonMapToString(map);
                CpEvent.trig(CpBaseDefine.EVENT_HOME_ADD_CART, mapStr);
            }
        };
    }

    /**
     * Returns null until a share tap has happened.
     */
    public BrandInfo getShareBrandInfo() {
        return mCurShareBrandInfo;
    }

    /**
     * Must be called with a non-null view before share taps take effect.
     */
    public void setShareView(FrameLayout shareView) {
        this.shareView = shareView;
    }
}
