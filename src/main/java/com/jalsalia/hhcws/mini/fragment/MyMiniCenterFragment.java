/*
 * Shows a mini store dashboard: sales figures for a chosen period, order counts per status, and
 * entry points for sharing and store management. initView binds the views, selects the day tab and
 * registers with EventBus. initListener then wires the clicks onto those views, so it needs
 * initView to have run first. initData creates the presenter and calls refresh, which sends three
 * presenter requests whose callbacks fill the panels or cache mStoreInfo. The share and settings
 * actions read that cached store detail, and an UpdatedStoreInfoEvent fetches it again.
 */
package com.jalsalia.hhcws.mini.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.ui.MainTabFragment;
import com.jalsalia.hhcws.mini.activity.CommissionSettingActivity;
import com.jalsalia.hhcws.mini.activity.MiniCustomerListActivity;
import com.jalsalia.hhcws.mini.activity.MiniCustomerOrderListActivity;
import com.jalsalia.hhcws.mini.activity.MiniShareActivity;
import com.jalsalia.hhcws.mini.activity.MyShopperListActivity;
import com.jalsalia.hhcws.mini.activity.MyStoreManagerInvitedActivity;
import com.jalsalia.hhcws.mini.model.response.MiniSaleSummaryResponse;
import com.jalsalia.hhcws.mini.presenter.MyMiniPresenter;
import com.jalsalia.hhcws.order.MiniOrderType;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.store.activity.StoreSettingActivity;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.usercenter.event.UpdatedStoreInfoEvent;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.usercenter.view.OrderButtonView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMiniCenterFragment extends MainTabFragment {
    private TextView mDayTab, mWeekTab, mMonthTab, mOverallTab;
    private OrderButtonView mUnPayView;
    private OrderButtonView mUndeliverView;
    private OrderButtonView mDeliverView;
    private OrderButtonView mFinishedView;
    private OrderButtonView mPostView;
    private TextView mStatPvTv, mStatUvTv;
    private TextView mSaleTv, mProfitTv, mPaidTv;

    /**
     * Holds the four period tabs so changePanelTab can mark exactly one of them as selected.
     */
    private final List<TextView> mSalePanelProxy = new ArrayList<>();
    /**
     * Period code sent with the sales-summary request: the tab listeners use 1 for day, 2 for
     * week, 3 for month and 0 for overall. It starts at 1 to match the day tab selected in
     * initView, and refresh reuses it so a refresh keeps the chosen period.
     */
    private int mStatType = 1;

    private MyMiniPresenter mPresenter;
    /**
     * Null until requestStoreDetail succeeds; a failed request leaves the previous value in place.
     */
    private StoreDetail mStoreInfo;

    /**
     * Attaches an empty Bundle as the fragment's arguments.
     */
    public static MyMiniCenterFragment newInstance() {
        Bundle bundle = new Bundle();
        MyMiniCenterFragment myCenterFragment = new MyMiniCenterFragment();
        myCenterFragment.setArguments(bundle);
        return myCenterFragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_myminicenter;
    }

    @Override
    protected void initView(View rootView) {
        mDayTab = (TextView) findViewById(R.id.store_panel_day);
        mWeekTab = (TextView) findViewById(R.id.store_panel_week);
        mMonthTab = (TextView) findViewById(R.id.store_panel_month);
        mOverallTab = (TextView) findViewById(R.id.store_panel_overall);

        mSalePanelProxy.add(mDayTab);
        mSalePanelProxy.add(mWeekTab);
        mSalePanelProxy.add(mMonthTab);
        mSalePanelProxy.add(mOverallTab);

        // Selects the day tab at start so the highlight matches the initial mStatType of 1.
        changePanelTab(mDayTab);

        mUnPayView = (OrderButtonView) findViewById(R.id.order_btn_daizhifu);
        mUndeliverView = (OrderButtonView) findViewById(R.id.order_btn_daifahuo);
        mDeliverView = (OrderButtonView) findViewById(R.id.order_btn_yifahuo);
        mFinishedView = (OrderButtonView) findViewById(R.id.order_btn_finished);
        mPostView = (OrderButtonView) findViewById(R.id.order_btn_after);

        mStatPvTv = (TextView) findViewById(R.id.pv_tv);
        mStatUvTv = (TextView) findViewById(R.id.uv_tv);

        mSaleTv = (TextView) findViewById(R.id.total_sale_tv);
        mProfitTv = (TextView) findViewById(R.id.profit_tv);
        mPaidTv = (TextView) findViewById(R.id.payed_tv);

        // The check prevents a second registration if initView runs again on the same instance,
        // because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListener() {
        // Opens the poster share screen with the cached store detail, or shows a toast while it
        // has not been loaded yet.
        mRootView.findViewById(R.id.share_poster).setOnClickListener(v -> {
            if (mStoreInfo == null) {
                ToastUtils.showToast("获取店铺信息失败，请关闭页面重试！");
                return;
            }

            MiniShareActivity.startMe(getActivity(), mStoreInfo);
        });
        mRootView.findViewById(R.id.share_mini).setOnClickListener(v -> {
            if (mStoreInfo == null) {
                ToastUtils.showToast("获取店铺信息失败，请关闭页面重试！");
                return;
            }

            // Builds the share object from the store detail, using storeDesc as both the title and
            // the description.
            MiniObject miniObject = new MiniObject();
            miniObject.title = mStoreInfo.storeDesc;
            miniObject.description = mStoreInfo.storeDesc;
            miniObject.webpageUrl = mStoreInfo.miniStoreUrl;
            miniObject.path = mStoreInfo.miniStorePath;

            // The bundled image is saved to a temp file, compressed, and then shared from the
            // callback. If decoding returns null, nothing is shared and no message is shown.
            Bitmap bp = BitmapFactory.decodeResource(getResources(), R.mipmap.mini_share_langding_img1);
            if (bp != null) {
                String thumbFilePath = ShareViewUtils.saveTempBitmap(getContext(), bp);
                ShareViewUtils.compressTempImageByMiniShare(getActivity(), miniObject, thumbFilePath, (miniObjectParm) -> {
                    ShareViewUtils.shareMini(getActivity(), miniObjectParm, null);
                });
            }
        });

        // Each period tab follows the same steps: highlight the tab, store its period code, show
        // the progress dialog and request that period's summary.
        mDayTab.setOnClickListener(v -> {
            changePanelTab(mDayTab);
            mStatType = 1;
            SimpleProgressDialog.show(getActivity());
            requestSaleSummary(mStatType);
        });
        mWeekTab.setOnClickListener(v -> {
            changePanelTab(mWeekTab);
            mStatType = 2;
            SimpleProgressDialog.show(getActivity());
            requestSaleSummary(mStatType);
        });
        mMonthTab.setOnClickListener(v -> {
            changePanelTab(mMonthTab);
            mStatType = 3;
            SimpleProgressDialog.show(getActivity());
            requestSaleSummary(mStatType);
        });
        mOverallTab.setOnClickListener(v -> {
            changePanelTab(mOverallTab);
            mStatType = 0;
            SimpleProgressDialog.show(getActivity());
            requestSaleSummary(mStatType);
        });

        // Each order button opens the customer order list filtered by its MiniOrderType;
        // order_all_btn passes All.
        mUnPayView.setOnClickListener(view -> {
            MiniCustomerOrderListActivity.startMe(getActivity(), MiniOrderType.UnPay);
        });
        mUndeliverView.setOnClickListener(view -> {
            MiniCustomerOrderListActivity.startMe(getActivity(), MiniOrderType.UnDeliver);
        });
        mDeliverView.setOnClickListener(view -> {
            MiniCustomerOrderListActivity.startMe(getActivity(), MiniOrderType.Deliver);
        });
        mFinishedView.setOnClickListener(view -> {
            MiniCustomerOrderListActivity.startMe(getActivity(), MiniOrderType.Finished);
        });
        mPostView.setOnClickListener(view -> {
            MiniCustomerOrderListActivity.startMe(getActivity(), MiniOrderType.Post);
        });
        mRootView.findViewById(R.id.order_all_btn).setOnClickListener(view -> {
            MiniCustomerOrderListActivity.startMe(getActivity(), MiniOrderType.All);
        });

        //地推员管理
        mRootView.findViewById(R.id.myshoper_manager).setOnClickListener(view -> {
            MyShopperListActivity.startMe(getActivity());
        });
        mRootView.findViewById(R.id.find_shoper).setOnClickListener(view -> {
            MyStoreManagerInvitedActivity.startMe(getActivity());
        });
        mRootView.findViewById(R.id.commission_setting).setOnClickListener(view -> {
            // Opens commission settings with both extra arguments passed as null.
            CommissionSettingActivity.startMe(getActivity(), null, null);
        });
        mRootView.findViewById(R.id.myshopper_setting_layout).setOnClickListener(view -> {
            if (mStoreInfo == null) {
                ToastUtils.showToast("获取店铺信息失败，请关闭页面重试！");
                return;
            }

            // An allowModify of 0 blocks editing and shows the ugc_tips toast; any other value
            // opens StoreSettingActivity with the cached detail.
            if (mStoreInfo.allowModify == 0) {
                ToastUtils.showToast(getString(R.string.ugc_tips));
            } else {
                StoreSettingActivity.startMe(getActivity(), mStoreInfo);
            }
        });

        // 销售数据明细
        mRootView.findViewById(R.id.sale_more_data).setOnClickListener(v -> MiniCustomerListActivity.startMe(getActivity()));
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The presenter must exist before refresh, because all three request methods call through
        // mPresenter.
        mPresenter = new MyMiniPresenter(getActivity());

        refresh();
    }

    /**
     * Sends three independent requests, so their callbacks may arrive in any order; it keeps the
     * period the user last chose.
     */
    public void refresh() {
        requestSaleSummary(mStatType);
        requestOrderCount();
        requestStoreDetail();
    }

    /**
     * Compares by reference, so a view that is not in the list would clear every tab's selected
     * state.
     */
    private void changePanelTab(View v) {
        for (TextView item : mSalePanelProxy) {
            item.setSelected(v == item);
        }
    }

    /**
     * Only a successful response with non-null data updates the panel; a failure leaves the old
     * numbers on screen.
     */
    private void requestSaleSummary(int type) {
        mPresenter.requestSaleSummary(type, (contentObjApiResponseObj, code) -> {
            if (contentObjApiResponseObj.isSuccess()) {
                MiniSaleSummaryResponse response = contentObjApiResponseObj.data;
                if (response != null) {
                    updateSaleSummaryUi(response);
                }
            }
        });
    }

    private void requestOrderCount() {
        mPresenter.requestOrderCount((contentObjApiResponseObj, code) -> {
            if (contentObjApiResponseObj.isSuccess()) {
                // Passes the data straight through, so updateStoreOrderUi relies on a successful
                // response carrying a non-null model.
                updateStoreOrderUi(contentObjApiResponseObj.data);
            }
        });
    }

    private void requestStoreDetail() {
        mPresenter.getMiniStoreInfo((storeDetailApiResponseObj, code) -> {
            if (storeDetailApiResponseObj.isSuccess()) {
                mStoreInfo = storeDetailApiResponseObj.data;
            }
        });
    }

    /**
     * A count above zero becomes the badge text (for example, an unpayNum of 3 shows "3"). Zero or
     * a negative count passes null instead, and the same rule repeats for undelivered, delivered
     * and after-sale.
     */
    private void updateStoreOrderUi(OrderStatusModel orderStatusResult) {
        if (orderStatusResult.unpayNum > 0) {
            mUnPayView.setPoint(orderStatusResult.unpayNum + "");
        } else {
            mUnPayView.setPoint(null);
        }

        if (orderStatusResult.undeliverNum > 0) {
            mUndeliverView.setPoint(orderStatusResult.undeliverNum + "");
        } else {
            mUndeliverView.setPoint(null);
        }

        if (orderStatusResult.deliveredNum > 0) {
            mDeliverView.setPoint(orderStatusResult.deliveredNum + "");
        } else {
            mDeliverView.setPoint(null);
        }

        if (orderStatusResult.afterSaleCount > 0) {
            mPostView.setPoint(orderStatusResult.afterSaleCount + "");
        } else {
            mPostView.setPoint(null);
        }
    }

    private void updateSaleSummaryUi(MiniSaleSummaryResponse response) {
        // Sales and predicted profit go through the money_format string; the paid-order count is
        // shown as a plain number.
        mSaleTv.setText(getString(R.string.money_format, response.salesSum));
        mProfitTv.setText(getString(R.string.money_format, response.predictProfitSum));
        mPaidTv.setText(String.valueOf(response.paidOrderSum));

        // The pv view shows orderCustomerCnt and the uv view shows visitCustomerCnt.
        mStatPvTv.setText(String.valueOf(response.orderCustomerCnt));
        mStatUvTv.setText(String.valueOf(response.visitCustomerCnt));
    }

    /**
     * Delivered on the main thread; it refreshes only the store detail, not the sales or order
     * counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedStoreInfo(UpdatedStoreInfoEvent updatedStoreInfoEvent) {
        requestStoreDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initView so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
