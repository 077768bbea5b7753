/*
 * Shows one order and the actions allowed on it. initData reads the order number, an optional
 * notice id and an optional switch wrapper from the intent, and requestDetail sends ACTION_DETAIL
 * through async. onConnection runs the service call, and onProcessData stores the order and calls
 * updateUI, which fills the views and shows only the buttons the order allows. Cancel and payer
 * changes take the same async path, and their replies post OrderRefreshEvent. The page listens for
 * that event and for payment and return events, each of which reloads the detail.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.checkout.activity.PayRetryActivity;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.checkout.presenter.PayerPresenter;
import com.jalsalia.hhcws.checkout.widget.PayerChooseDialog;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.event.OrderRefreshEvent;
import com.jalsalia.hhcws.order.model.CancelOrderParam;
import com.jalsalia.hhcws.order.model.GetOrderDetailParam;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.service.OrderService;
import com.jalsalia.hhcws.returnorder.activity.ReturnOrderActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnPickupDetailActivity;
import com.jalsalia.hhcws.returnorder.activity.ReturnSechduleInfoActivity;
import com.jalsalia.hhcws.returnorder.event.CreateReturnGoodsEvent;
import com.jalsalia.hhcws.returnorder.event.ReturnCancelEvent;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.OrderProductItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情：状态、收货地址、商品、金额，以及付款、取消、物流、售后和修改跨境支付人
 */
public class OrderDetailActivity extends ConnectionActivity {
    /**
     * Intent keys; createIntent, the startMe overloads and initData must agree on them.
     */
    private static final String EXTRA_ORDER_SN = "extra_ordersn";
    private static final String EXTRA_NOTIFY_ID = "extra_notifyid";
    private static final String EXTRA_SWITCH = "extra_switch";

    /**
     * Request codes shared by async calls, onConnection and onProcessData; each code's params must
     * match the casts in onConnection.
     */
    private static final int ACTION_DETAIL = 1;
    private static final int ACTION_CANCEL = 2;
    private static final int ACTION_CHANGE_PAYER = 3;

    /**
     * Set in initData and read by the action listeners and every reload.
     */
    private String mOrderSn;
    private String mNotifyId;
    /**
     * Null unless the caller used the startMe overload with a wrapper; while null, prices and
     * profit are shown.
     */
    private OrderSwitchWrapper mOrderSwitchWrapper;
    /**
     * Last loaded order; null until the first reply, and the pay and return-info taps do nothing
     * while it is null.
     */
    private Order mOrder;

    private TextView mStatusTV;
    private TextView mOrderSnTV;
    private TextView mOrderTimeTV;
    private TextView mConsigneeTV;
    private TextView mMobileTV;
    private TextView mAddressTV;
    private View mPayerLayout;
    private TextView mPayerTV;
    private LinearLayout mProductsLayout;
    private TextView mGoodsTotalTV;
    private TextView mFavTotalTV;
    private TextView mShippingFeeTV;
    private TextView mRealPayTV;
    private View mActionLayout;
    private View mCancelBtn;
    private View mLogisticsBtn;
    private View mPayBtn;
    private View mReturnBtn;
    private View mReturnInfoBtn;

    public static void startMe(Context context, String orderSn) {
        context.startActivity(createIntent(context, orderSn, null));
    }

    public static void startMe(Context context, String orderSn, String notifyId) {
        context.startActivity(createIntent(context, orderSn, notifyId));
    }

    /**
     * 订单列表进入时带上隐藏价格、收益的开关
     */
    public static void startMe(Context context, String orderSn, OrderSwitchWrapper wrapper) {
        // Puts the result of wrapper.clone() as a serializable extra; initData reads it back with
        // a cast, so it must stay an OrderSwitchWrapper.
        Intent intent = createIntent(context, orderSn, null);
        if (wrapper != null) {
            intent.putExtra(EXTRA_SWITCH, wrapper.clone());
        }
        context.startActivity(intent);
    }

    /**
     * 推送打开订单详情时用 notifyId 标记消息已读
     */
    public static Intent createIntent(Context context, String orderSn, String notifyId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        // A null notifyId is put as well; it is only passed on in the detail request.
        intent.putExtra(EXTRA_NOTIFY_ID, notifyId);
        return intent;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusTV = findViewById(R.id.order_detail_status);
        mOrderSnTV = findViewById(R.id.order_detail_sn);
        mOrderTimeTV = findViewById(R.id.order_detail_time);
        mConsigneeTV = findViewById(R.id.order_detail_consignee);
        mMobileTV = findViewById(R.id.order_detail_mobile);
        mAddressTV = findViewById(R.id.order_detail_address);
        mPayerLayout = findViewById(R.id.order_detail_payer_layout);
        mPayerTV = findViewById(R.id.order_detail_payer);
        mProductsLayout = findViewById(R.id.order_detail_products);
        mGoodsTotalTV = findViewById(R.id.order_detail_goods_total);
        mFavTotalTV = findViewById(R.id.order_detail_fav_total);
        mShippingFeeTV = findViewById(R.id.order_detail_shipping_fee);
        mRealPayTV = findViewById(R.id.order_detail_real_pay);
        mActionLayout = findViewById(R.id.action_layout);
        mCancelBtn = findViewById(R.id.cancel_button);
        mLogisticsBtn = findViewById(R.id.logistics_button);
        mPayBtn = findViewById(R.id.unpay_button);
        mReturnBtn = findViewById(R.id.return_button);
        mReturnInfoBtn = findViewById(R.id.return_info_button);
        // EventBus throws when the same subscriber registers twice, so the check guards against a
        // repeat; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListener() {
        // This only asks for confirmation; the cancel request runs on the confirm button.
        mCancelBtn.setOnClickListener(v -> new AppCompatDialogBuilder(this)
                .message("订单取消后不能恢复，确定要取消此订单吗？")
                .leftBtn("取消", null)
                .rightBtn("确定", (dialog, which) -> {
                    CancelOrderParam param = new CancelOrderParam();
                    param.ordersn = mOrderSn;
                    async(ACTION_CANCEL, param);
                }).builder().show());
        mLogisticsBtn.setOnClickListener(v -> LogisticsActivity.startMe(this, mOrderSn));
        mPayBtn.setOnClickListener(v -> {
            // Payment needs both the loaded order and its address id; the last argument is "3"
            // when isNewPersonGift is 1 and "1" otherwise.
            if (mOrder != null && mOrder.userAddress != null) {
                PayRetryActivity.startMe(this, mOrder.orderSn, mOrder.orderId, mOrder.userAddress.addressId,
                        mOrder.isNewPersonGift == 1 ? "3" : "1");
            }
        });
        mReturnBtn.setOnClickListener(v -> ReturnOrderActivity.startMe(this, mOrderSn));
        mReturnInfoBtn.setOnClickListener(v -> {
            // A tap before the order loads, or on an order with no return id, does nothing.
            if (mOrder == null || TextUtils.isEmpty(mOrder.returnId)) {
                return;
            }
            // 上门取件的售后单看取件详情，其余看退货进度
            if (mOrder.goodsBackWay == 2) {
                ReturnPickupDetailActivity.startMe(this, mOrder.returnId, mOrderSn);
            } else {
                ReturnSechduleInfoActivity.startMe(this, mOrder.returnId);
            }
        });
        findViewById(R.id.order_detail_payer_change).setOnClickListener(v -> changePayer());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The wrapper extra is optional; the cast lets a null through.
        mOrderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        mNotifyId = getIntent().getStringExtra(EXTRA_NOTIFY_ID);
        mOrderSwitchWrapper = (OrderSwitchWrapper) getIntent().getSerializableExtra(EXTRA_SWITCH);
        // Without an order number the page closes before sending any request.
        if (TextUtils.isEmpty(mOrderSn)) {
            finish();
            return;
        }
        requestDetail();
    }

    /**
     * Every event handler reuses this as is, so each reload sends the same order number and notice
     * id.
     */
    private void requestDetail() {
        GetOrderDetailParam param = new GetOrderDetailParam();
        param.orderSn = mOrderSn;
        param.notifyId = mNotifyId;
        async(ACTION_DETAIL, param);
    }

    private void updateUI(Order order) {
        mStatusTV.setText(order.statusName);
        // Labelled as in the list; a long press copies only the number.
        mOrderSnTV.setText(new StringBuffer("订单号:").append(order.orderSn).toString());
        AppListenerUnifiedHandler.longClickForCopying(mOrderSnTV, "订单号", order.orderSn);
        mOrderTimeTV.setText(order.orderCreateTime);
        if (order.userAddress != null) {
            mConsigneeTV.setText(order.userAddress.consignee);
            mMobileTV.setText(order.userAddress.mobile);
            mAddressTV.setText(order.userAddress.getFullAddressName());
        }
        // The payer row appears only for cross-border orders that have payer info; its change
        // button also depends on isUpdateHaitaoPayer.
        if (order.isHaitaoOrder && order.payerInfo != null) {
            mPayerLayout.setVisibility(View.VISIBLE);
            mPayerTV.setText(order.payerInfo.payerName + "  " + order.payerInfo.payerIdCard);
            findViewById(R.id.order_detail_payer_change).setVisibility(order.isUpdateHaitaoPayer ? View.VISIBLE : View.GONE);
        } else {
            mPayerLayout.setVisibility(View.GONE);
        }

        // Cleared so a reload replaces the product rows instead of appending to them.
        mProductsLayout.removeAllViews();
        if (order.productList != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (Order.OrderProduct product : order.productList) {
                OrderProductItemView productItemView = new OrderProductItemView(this);
                productItemView.setGroupBuy(order.isGroupBuy());
                productItemView.updateUi(order.orderSn, product, true, mOrderSwitchWrapper);
                mProductsLayout.addView(productItemView, layoutParams);
            }
        }

        boolean showPrice = !(mOrderSwitchWrapper != null && mOrderSwitchWrapper.mHidePrice);
        // Hidden when the switch hides prices or the reply has no amounts; the texts below are
        // still filled whenever amounts exist.
        findViewById(R.id.order_detail_amount_layout).setVisibility(showPrice && order.amounts != null ? View.VISIBLE : View.GONE);
        if (order.amounts != null) {
            mGoodsTotalTV.setText(getString(R.string.money_format, order.amounts.goodsTotal));
            mFavTotalTV.setText("-" + getString(R.string.money_format, order.amounts.goodsFavTotal));
            mShippingFeeTV.setText(getString(R.string.money_format, order.amounts.shippingFee));
            mRealPayTV.setText(getString(R.string.money_format, order.amounts.realPayTotal));
        }

        // 待支付且未超时才能付款
        boolean canPay = order.payBtn == 1 && order.hourglass - (System.currentTimeMillis() - order.loadedTime) / 1000 > 0;
        // canPay subtracts the whole seconds since loadedTime from hourglass: hourglass 600 with
        // 120000 ms elapsed leaves 480, so the button shows; at 0 or below it stays hidden.
        mPayBtn.setVisibility(canPay ? View.VISIBLE : View.GONE);
        mCancelBtn.setVisibility(order.cancelBtn == 1 ? View.VISIBLE : View.GONE);
        mLogisticsBtn.setVisibility(order.deliveryBtn == 1 ? View.VISIBLE : View.GONE);
        mReturnBtn.setVisibility(order.showReturnBtn == 1 ? View.VISIBLE : View.GONE);
        mReturnInfoBtn.setVisibility(!TextUtils.isEmpty(order.returnId) ? View.VISIBLE : View.GONE);
        // Repeats the five button conditions above, so the bar hides only when no button is
        // visible; a new button must be added to this check too.
        mActionLayout.setVisibility(canPay || order.cancelBtn == 1 || order.deliveryBtn == 1
                || order.showReturnBtn == 1 || !TextUtils.isEmpty(order.returnId) ? View.VISIBLE : View.GONE);
    }

    /**
     * 跨境订单更换支付人：选好后提交到订单
     */
    private void changePayer() {
        // Loads the payer list first; a failed reply ends the flow without a dialog.
        PayerPresenter presenter = new PayerPresenter(this);
        presenter.getPayerList((response, flag) -> {
            if (response == null || !response.isSuccess()) {
                return;
            }
            PayerChooseDialog dialog = new PayerChooseDialog(this);
            dialog.setDialogSelectedListener(payerInfo -> {
                if (payerInfo != null) {
                    // Only a chosen payer sends a request; payerNo goes after the order number,
                    // the order onConnection reads them in.
                    async(ACTION_CHANGE_PAYER, mOrderSn, payerInfo.payerNo);
                }
            }, true);
            dialog.show(response.data.list);
        });
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_DETAIL:
                return OrderService.getOrderDetail(this, (GetOrderDetailParam) params[0]);
            case ACTION_CANCEL:
                return OrderService.cancelOrder(this, (CancelOrderParam) params[0]);
            case ACTION_CHANGE_PAYER:
                return OrderService.changeOrderPayer(this, (String) params[0], (String) params[1]);
        }
        return null;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        switch (action) {
            case ACTION_DETAIL:
                if (result != null) {
                    mOrder = (Order) result;
                    // Stamped on arrival so the pay-time check in updateUI measures from this
                    // load.
                    mOrder.loadedTime = System.currentTimeMillis();
                    updateUI(mOrder);
                }
                break;
            case ACTION_CANCEL:
            case ACTION_CHANGE_PAYER:
                ApiResponseObj response = (ApiResponseObj) result;
                // A null reply shows nothing and posts no event.
                if (response != null) {
                    if (response.isSuccess()) {
                        ToastUtils.showToast(action == ACTION_CANCEL ? "取消订单成功" : "修改支付人成功");
                    } else {
                        ToastUtils.showToast(response.msg);
                    }
                    // Posted after success and failure alike; this page subscribes to it, so it
                    // reloads its own detail, and other subscribers refresh too.
                    EventBus.getDefault().post(new OrderRefreshEvent());
                }
                break;
        }
    }

    @Override
    public void onCancel(int action, Object... params) {
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefresh(OrderRefreshEvent event) {
        // This handler and the three below all just reload, so the page follows the server after
        // refreshes, payments, new returns and cancelled returns.
        requestDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        requestDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnCreated(CreateReturnGoodsEvent event) {
        requestDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnCanceled(ReturnCancelEvent event) {
        requestDetail();
    }
}
