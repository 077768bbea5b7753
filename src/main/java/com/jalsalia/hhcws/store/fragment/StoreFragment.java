/*
 * Drives the store management screen. On each resume it fires three async requests: store detail,
 * the sale summary for the day period, and order counts. onConnection maps each action constant to
 * a service call, and onProcessData routes each result to the update method for the header, the
 * stats panel or the order badges. The StoreDetail kept from the last successful detail response
 * gates the settings, share-link and poster clicks, and four tab views set the stats period code
 * held in mStatType. Guild images are shown or hidden from shared preferences, and EventBus events
 * refresh data or re-read those preferences.
 */
package com.jalsalia.hhcws.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.fragment.ConnectionFragment;
import com.jalsalia.hhcws.home.event.MineTabTipsEvent;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.activity.ChooseStoreProductManagerActivity;
import com.jalsalia.hhcws.store.activity.StoreSettingActivity;
import com.jalsalia.hhcws.store.activity.StoreShareActivity;
import com.jalsalia.hhcws.store.activity.StoreStatisticsActivity;
import com.jalsalia.hhcws.store.activity.StoreSwitchSettingActivity;
import com.jalsalia.hhcws.store.activity.StoreVisitorsActivity;
import com.jalsalia.hhcws.store.model.param.StoreDetailParam;
import com.jalsalia.hhcws.store.model.param.StoreSaleSummaryParam;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.store.model.result.StoreSaleSummary;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.event.UpdatedStoreInfoEvent;
import com.jalsalia.hhcws.usercenter.model.NewOrderCountParam;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;
import com.jalsalia.hhcws.usercenter.view.OrderButtonView;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends ConnectionFragment implements View.OnClickListener {

    /**
     * Action codes passed to async and switched on in both onConnection and onProcessData; each
     * must map to one request and one result handler.
     */
    private static final int ACTION_STORE_DETAIL = 1;
    private static final int ACTION_STORE_ORDER_COUNT = 2;
    private static final int ACTION_STORE_SALE_SUMMARY = 3;

    private ImageView mAvatorIv;
    private TextView mStoreNameTv;
    private TextView mStoreDesTv;

    private View mDayTab;
    private View mWeekTab;
    private View mMonthTab;
    private View mOverallTab;

    private TextView mStatPvTv;
    private TextView mStatUvTv;
    private TextView mSaleTv;
    private TextView mProfitTv;
    private TextView mPaidTv;

    private OrderButtonView mUnPayView;
    private OrderButtonView mUndeliverView;
    private OrderButtonView mDeliverView;
    private OrderButtonView mFinishedView;
    private OrderButtonView mPostView;

    private ImageView mGuildSettingIv;
    private ImageView mGuildManagerIv;

    /**
     * The four period tabs in day, week, month, overall order; changePanelTab walks this list so
     * that only the chosen tab is selected.
     */
    private final List<View> mSalePanelProxy = new ArrayList<>();
    /**
     * Null until the first successful detail response; the click handlers check it before opening
     * settings or sharing.
     */
    private StoreDetail mStoreDetail;
    /**
     * Current stats period code, as set by the tab clicks: 1 day, 2 week, 3 month, 0 overall. It
     * is reused when a store-update event reloads the summary.
     */
    private int mStatType;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A registration failure is only printed, so the fragment still opens but receives no
        // update or guide events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharePreferencesUtil.saveBoolean("pref_show_store_guild", true);
        // This fragment is already registered and subscribes to MineTabTipsEvent on the main
        // thread, so it receives this post too. The null check in onUpdatedGuide covers a delivery
        // that arrives before initView has bound the views.
        EventBus.getDefault().post(new MineTabTipsEvent());
        CpPage.enter(CpBaseDefine.PAGE_STORE_MANAGEMENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests run on every resume, so returning from the settings, order or share
        // screens shows fresh data.
        requestStoreDetail();
        // The stats period resets to day on resume, and the day tab is selected again to match.
        changePanelTab(mDayTab);
        mStatType = 1;
        requestSaleSummary(1);
        requestOrderCounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed fragment stops receiving
        // events.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View contentView) {
        mAvatorIv = (ImageView) findViewById(R.id.avator);
        mStoreNameTv = (TextView) findViewById(R.id.store_name_tv);
        mStoreDesTv = (TextView) findViewById(R.id.store_des_tv);

        mDayTab = findViewById(R.id.store_panel_day);
        mWeekTab = findViewById(R.id.store_panel_week);
        mMonthTab = findViewById(R.id.store_panel_month);
        mOverallTab = findViewById(R.id.store_panel_overall);

        mSalePanelProxy.add(mDayTab);
        mSalePanelProxy.add(mWeekTab);
        mSalePanelProxy.add(mMonthTab);
        mSalePanelProxy.add(mOverallTab);

        mStatPvTv = (TextView) findViewById(R.id.pv_tv);
        mStatUvTv = (TextView) findViewById(R.id.uv_tv);
        mSaleTv = (TextView) findViewById(R.id.total_sale_tv);
        mProfitTv = (TextView) findViewById(R.id.profit_tv);
        mPaidTv = (TextView) findViewById(R.id.payed_tv);

        mUnPayView = (OrderButtonView) findViewById(R.id.order_btn_daizhifu);
        mUndeliverView = (OrderButtonView) findViewById(R.id.order_btn_daifahuo);
        mDeliverView = (OrderButtonView) findViewById(R.id.order_btn_yifahuo);
        mFinishedView = (OrderButtonView) findViewById(R.id.order_btn_finished);
        mPostView = (OrderButtonView) findViewById(R.id.order_btn_after);

        mGuildSettingIv = (ImageView) findViewById(R.id.store_setting_guild_image);
        mGuildManagerIv = (ImageView) findViewById(R.id.store_manager_guild_image);

        // Selects the day tab before any data loads so the panel starts with a selection; onResume
        // repeats this.
        changePanelTab(mDayTab);

        // Shows the manager guild image while its preference is unset; otherwise the layout's
        // default visibility stands. The settings guild waits for the store detail, because its
        // image depends on wechatCodeUrl.
        if(!SharePreferencesUtil.getBoolean("pref_show_store_manager_guild", false)) {
            mGuildManagerIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.store_info_layout).setOnClickListener(this);
        findViewById(R.id.order_all_btn).setOnClickListener(this);
        findViewById(R.id.goods_manager).setOnClickListener(this);
        findViewById(R.id.visitor_setting).setOnClickListener(this);
        findViewById(R.id.share_link).setOnClickListener(this);
        findViewById(R.id.share_poster).setOnClickListener(this);
        findViewById(R.id.sale_more_data).setOnClickListener(this);
        findViewById(R.id.store_visitors).setOnClickListener(this);

        mDayTab.setOnClickListener(this);
        mWeekTab.setOnClickListener(this);
        mMonthTab.setOnClickListener(this);
        mOverallTab.setOnClickListener(this);

        mUnPayView.setOnClickListener(this);
        mUndeliverView.setOnClickListener(this);
        mDeliverView.setOnClickListener(this);
        mFinishedView.setOnClickListener(this);
        mPostView.setOnClickListener(this);
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {

    }

    /**
     * Builds a summary request for the given period code; the result comes back to onProcessData
     * under ACTION_STORE_SALE_SUMMARY.
     */
    private void requestSaleSummary(int type) {
        StoreSaleSummaryParam param = new StoreSaleSummaryParam();
        param.statType = type;
        async(ACTION_STORE_SALE_SUMMARY, param);
    }

    /**
     * Public, unlike the other two request helpers; its result reaches updateStoreOrderUi through
     * onProcessData.
     */
    public void requestOrderCounts() {
        NewOrderCountParam param = new NewOrderCountParam();
        param.orderType = "1";
        async(ACTION_STORE_ORDER_COUNT, param);
    }

    private void requestStoreDetail() {
        StoreDetailParam param = new StoreDetailParam();
        param.isShare = 1;
        async(ACTION_STORE_DETAIL, param);
    }

    /**
     * Maps each action to its service call, casting params[0] to the param type built by the
     * matching request helper. An unknown action returns null, which onProcessData ignores.
     */
    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_STORE_ORDER_COUNT:
                return UserCenterService.getOListCountV1(getActivity(), (NewOrderCountParam)params[0]);
            case ACTION_STORE_DETAIL:
                return StoreService.getStoreDetail(getActivity(), (StoreDetailParam) params[0]);
            case ACTION_STORE_SALE_SUMMARY:
                return StoreService.getStoreSaleSummary(getActivity(), (StoreSaleSummaryParam) params[0]);
        }
        return null;
    }

    /**
     * Dismisses the progress dialog for every result, then updates the UI only on usable data. The
     * order-count result is cast straight to OrderStatusModel. Detail and summary arrive wrapped
     * in ApiResponseObj and are used only when isSuccess is true, so a null or failed response
     * leaves the current UI unchanged.
     */
    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
        switch (action) {
            case ACTION_STORE_ORDER_COUNT:
                if (result != null) {
                    updateStoreOrderUi((OrderStatusModel) result);
                }
                break;
            case ACTION_STORE_DETAIL: {
                ApiResponseObj resp = (ApiResponseObj) result;
                if (resp != null && resp.isSuccess()) {
                    updateStoreInfoUi((StoreDetail) resp.data);
                }
                break;
            }
            case ACTION_STORE_SALE_SUMMARY: {
                ApiResponseObj resp = (ApiResponseObj) result;
                if (resp != null && resp.isSuccess()) {
                    updateSaleSummaryUi((StoreSaleSummary) resp.data);
                }
                break;
            }
        }
    }

    @Override
    public void onCancel(int action, Object... params) {

    }

    /**
     * Dismisses the dialog shown by a tab click so a failed request does not leave it on screen;
     * the UI keeps its previous values.
     */
    @Override
    public void onException(int action, Exception ex, Object... params) {
        SimpleProgressDialog.dismiss();
    }

    /**
     * Caches the detail for the click handlers and picks the settings guild image. With the
     * settings preference unset, tips01 shows; once it is set, tips04 shows only while
     * wechatCodeUrl is empty, and otherwise the image hides. For example, a seen guide plus a
     * non-empty wechatCodeUrl hides the image.
     */
    private void updateStoreInfoUi(StoreDetail data) {
        mStoreDetail = data;
        mStoreNameTv.setText(data.storeName);
        mStoreDesTv.setText(data.storeDesc);
        // The icon URL passes through UrlUtils.suffixUrl before the avatar load.
        GlideUtils.loadAvatorImage(getActivity(), UrlUtils.suffixUrl(data.storeIconUrl),
                R.mipmap.dianpu_moren, mAvatorIv, 4.0F);
        if (!SharePreferencesUtil.getBoolean("pref_show_store_setting_guild", false)) {
            mGuildSettingIv.setVisibility(View.VISIBLE);
            mGuildSettingIv.setImageResource(R.mipmap.xiaodian_tips01);
        } else if (TextUtils.isEmpty(mStoreDetail.wechatCodeUrl)) {
            mGuildSettingIv.setVisibility(View.VISIBLE);
            mGuildSettingIv.setImageResource(R.mipmap.xiaodian_tips04);
        } else {
            mGuildSettingIv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets badge counts on the unpaid, undelivered and delivered buttons only; a count of zero or
     * less clears the badge with null. For example, unpayNum 3 shows "3" and unpayNum 0 removes
     * the badge. The finished and after-sale buttons get no badge here.
     */
    private void updateStoreOrderUi(OrderStatusModel data) {
        if (data.unpayNum > 0) {
            mUnPayView.setPoint(String.valueOf(data.unpayNum));
        } else {
            mUnPayView.setPoint(null);
        }
        if (data.undeliverNum > 0) {
            mUndeliverView.setPoint(String.valueOf(data.undeliverNum));
        } else {
            mUndeliverView.setPoint(null);
        }
        if (data.deliveredNum > 0) {
            mDeliverView.setPoint(String.valueOf(data.deliveredNum));
        } else {
            mDeliverView.setPoint(null);
        }
    }

    /**
     * Sales and predicted profit go through the money_format string, and paid orders are shown as
     * received. PV and UV are converted with String.valueOf before display.
     */
    private void updateSaleSummaryUi(StoreSaleSummary data) {
        mSaleTv.setText(getString(R.string.money_format, data.salesSum));
        mProfitTv.setText(getString(R.string.money_format, data.predictProfitSum));
        mPaidTv.setText(data.paidOrderSum);
        mStatPvTv.setText(String.valueOf(data.statPv));
        mStatUvTv.setText(String.valueOf(data.statUv));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens settings only when allowModify is 1, marking the settings guild as seen first.
            // A value of 0 shows the ugc_tips toast, and any other value, or no detail yet, does
            // nothing.
            case R.id.store_info_layout: {
                if (mStoreDetail != null && mStoreDetail.allowModify == 1) {
                    settingGuild();
                    StoreSettingActivity.startMe(getActivity(), mStoreDetail);
                } else if (mStoreDetail != null && mStoreDetail.allowModify == 0){
                    ToastUtils.showToast(getString(R.string.ugc_tips));
                }
                break;
            }
            case R.id.order_all_btn:
                OrderListActivity.startMe(getActivity(), OrderType.All, true);
                break;
            case R.id.order_btn_daizhifu:
                OrderListActivity.startMe(getActivity(), OrderType.UnPay, true);
                break;
            case R.id.order_btn_daifahuo:
                OrderListActivity.startMe(getActivity(), OrderType.UnDeliver, true);
                break;
            case R.id.order_btn_yifahuo:
                OrderListActivity.startMe(getActivity(), OrderType.Deliver, true);
                break;
            case R.id.order_btn_finished:
                OrderListActivity.startMe(getActivity(), OrderType.Finished, true);
                break;
            case R.id.order_btn_after:
                OrderListActivity.startMe(getActivity(), OrderType.Post, true);
                break;
            case R.id.goods_manager:
                managerGuild();
                ChooseStoreProductManagerActivity.startMe(getActivity());
                CpEvent.trig(CpBaseDefine.EVENT_COMMODITY_MANAGEMENT);
                break;
            case R.id.visitor_setting:
                StoreSwitchSettingActivity.startMe(getActivity());
                break;
            // Without a store detail this handler returns before sharing and before logging
            // analytics, whereas sharePoster logs in both cases.
            case R.id.share_link: {
                if (mStoreDetail == null) {
                    ToastUtils.showToast("获取店铺信息异常");
                    return;
                }
                // 转发链接
                String desc = mStoreDetail.storeDesc;
                // An empty store description is replaced by a fixed fallback text, so the shared
                // link never carries an empty description.
                if (TextUtils.isEmpty(desc)) {
                    desc = "精选好货,质量保障";
                }
                WebObject.Builder builder = new WebObject.Builder();
                builder.setTitle(mStoreDetail.storeName)
                        .setContent(desc)
                        .setErrorImg(R.mipmap.default_750)
                        .setJumpUrl(mStoreDetail.storeUrl)
                        .setImgUrl(mStoreDetail.storeIconUrl);
                ShareViewUtils.shareLink(getActivity(), builder.build(), null);
                // The share_mode value tells EVENT_SHARE_SHOP which of the two share buttons
                // fired; sharePoster sends the other label.
                Map<String, String> params = new TreeMap<>();
                params.put("share_mode", "转发链接");
                CpEvent.trig(CpBaseDefine.EVENT_SHARE_SHOP, params);
                break;
            }
            case R.id.share_poster: // 转发海报
                sharePoster();
                break;
            case R.id.store_visitors:
                StoreVisitorsActivity.startMe(getActivity());
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_FRIEND_VISIT);
                break;
            case R.id.sale_more_data:
                StoreStatisticsActivity.startMe(getActivity());
                break;
            // Each tab click selects its tab and stores the period code in mStatType. It also
            // shows a progress dialog, which onProcessData or onException dismisses when the
            // summary request ends.
            case R.id.store_panel_day:
                changePanelTab(mDayTab);
                mStatType = 1;
                SimpleProgressDialog.show(getActivity());
                requestSaleSummary(mStatType);
                break;
            case R.id.store_panel_week: // 本周
                changePanelTab(mWeekTab);
                mStatType = 2;
                SimpleProgressDialog.show(getActivity());
                requestSaleSummary(mStatType);
                break;
            case R.id.store_panel_month:
                changePanelTab(mMonthTab);
                mStatType = 3;
                SimpleProgressDialog.show(getActivity());
                requestSaleSummary(mStatType);
                break;
            case R.id.store_panel_overall:
                changePanelTab(mOverallTab);
                mStatType = 0;
                SimpleProgressDialog.show(getActivity());
                requestSaleSummary(mStatType);
                break;
        }
    }

    /**
     * Selects the given tab by reference and deselects the rest; a view not in mSalePanelProxy
     * leaves all four deselected.
     */
    private void changePanelTab(View tabView) {
        for (View view : mSalePanelProxy) {
            view.setSelected(tabView == view);
        }
    }

    /**
     * Opens the poster screen with the cached detail, or shows the error toast, and logs the
     * poster share event in both cases.
     */
    private void sharePoster() {
        if (mStoreDetail != null) {
            StoreShareActivity.startMe(getActivity(), mStoreDetail);
        } else {
            ToastUtils.showToast("获取店铺信息异常");
        }
        Map<String, String> params = new TreeMap<>();
        params.put("share_mode", "转发海报");
        CpEvent.trig(CpBaseDefine.EVENT_SHARE_SHOP, params);
    }

    /**
     * Reloads detail, summary and counts when store info changes elsewhere. Unlike onResume, it
     * keeps the selected period in mStatType instead of resetting to day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedStoreInfo(UpdatedStoreInfoEvent event) {
        requestStoreDetail();
        requestSaleSummary(mStatType);
        requestOrderCounts();
    }

    /**
     * Re-reads both guild preferences and shows each image while its preference is unset. The
     * settings image hides whenever its preference is set, without the wechatCodeUrl case used in
     * updateStoreInfoUi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedGuide(MineTabTipsEvent event) {
        if (mGuildSettingIv == null || mGuildManagerIv == null) {
            return;
        }
        if (!SharePreferencesUtil.getBoolean("pref_show_store_setting_guild", false)) {
            mGuildSettingIv.setVisibility(View.VISIBLE);
        } else {
            mGuildSettingIv.setVisibility(View.GONE);
        }
        if (!SharePreferencesUtil.getBoolean("pref_show_store_manager_guild", false)) {
            mGuildManagerIv.setVisibility(View.VISIBLE);
        } else {
            mGuildManagerIv.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the settings guild, saves that it was seen, and posts MineTabTipsEvent. This
     * fragment's own onUpdatedGuide receives that event and re-reads the preference, which now
     * keeps the image hidden.
     */
    private void settingGuild() {
        mGuildSettingIv.setVisibility(View.GONE);
        SharePreferencesUtil.saveBoolean("pref_show_store_setting_guild", true);
        EventBus.getDefault().post(new MineTabTipsEvent());
    }

    /**
     * Same sequence as settingGuild, applied to the product manager guild before product
     * management opens.
     */
    private void managerGuild() {
        mGuildManagerIv.setVisibility(View.GONE);
        SharePreferencesUtil.saveBoolean("pref_show_store_manager_guild", true);
        EventBus.getDefault().post(new MineTabTipsEvent());
    }
}
