/*
 * Shows one value-added (top-up) order fetched by its order number, and lets an unpaid one be paid
 * again. initData reads the number from the intent built by startMe, and requestDetail sends it
 * through async. onConnection then calls VirtualOrderService with that param, and onProcessData
 * stores the order, stamps its load time and fills the views in updateUI. A PaySuccessEvent on the
 * EventBus (registered in initView, unregistered in onDestroy) repeats the request, so the status
 * and pay button follow the payment.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.checkout.activity.PayRetryActivity;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.order.model.GetVirtualOrderDetailParam;
import com.jalsalia.hhcws.order.model.VirtualOrder;
import com.jalsalia.hhcws.order.service.VirtualOrderService;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.VirtualOrderProductItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 增值服务（充值）订单详情
 */
public class VirtualOrderDetailActivity extends ConnectionActivity {
    private static final String EXTRA_ORDER_SN = "extra_ordersn";
    private static final int ACTION_DETAIL = 1;

    private String mOrderSn;
    /**
     * Last order loaded; it stays null until the first successful detail response, so until then a
     * click on the pay button does nothing.
     */
    private VirtualOrder mOrder;
    private TextView mStatusTV;
    private TextView mOrderSnTV;
    private TextView mOrderTimeTV;
    private TextView mAccountTV;
    private VirtualOrderProductItemView mProductView;
    private TextView mRealPayTV;
    private View mPayBtn;

    public static void startMe(Context context, String orderSn) {
        Intent intent = new Intent(context, VirtualOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_virtual_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusTV = findViewById(R.id.order_detail_status);
        mOrderSnTV = findViewById(R.id.order_detail_sn);
        mOrderTimeTV = findViewById(R.id.order_detail_time);
        mAccountTV = findViewById(R.id.order_detail_account);
        mProductView = findViewById(R.id.order_detail_product);
        mRealPayTV = findViewById(R.id.order_detail_real_pay);
        mPayBtn = findViewById(R.id.unpay_button);
        // Guarded so that running initView again does not register twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListener() {
        // 虚拟订单只能微信支付，订单类型为 "2"
        mPayBtn.setOnClickListener(v -> {
            if (mOrder != null) {
                PayRetryActivity.startMe(this, mOrder.orderSn, mOrder.orderId, null, "2");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mOrderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        // Without an order number there is nothing to request, so the screen closes before any
        // call is made.
        if (TextUtils.isEmpty(mOrderSn)) {
            finish();
            return;
        }
        requestDetail();
    }

    private void requestDetail() {
        GetVirtualOrderDetailParam param = new GetVirtualOrderDetailParam();
        param.orderSn = mOrderSn;
        async(ACTION_DETAIL, param);
    }

    private void updateUI(VirtualOrder order) {
        mStatusTV.setText(order.statusName);
        mOrderSnTV.setText(new StringBuffer("订单号:").append(order.orderSn).toString());
        // A long press copies only the bare order number, without the label prefix shown in the
        // text.
        AppListenerUnifiedHandler.longClickForCopying(mOrderSnTV, "订单号", order.orderSn);
        mOrderTimeTV.setText(order.orderCreateTime);
        // The product row and account are filled only when vlifeInfo is present; otherwise the row
        // is hidden and the account text keeps whatever it had before.
        if (order.vlifeInfo != null) {
            mProductView.setVisibility(View.VISIBLE);
            mProductView.updateUi(order.orderSn, order.vlifeInfo, true);
            mAccountTV.setText(order.vlifeInfo.account);
        } else {
            mProductView.setVisibility(View.GONE);
        }
        if (order.amounts != null) {
            mRealPayTV.setText(getString(R.string.money_format, order.amounts.realPayTotal));
        }
        // Payable only while payBtn is 1 and the hourglass, counted in seconds, has not run out
        // since loadedTime. For example, hourglass 900 with 300000 ms elapsed gives 900 - 300 =
        // 600 > 0, so the button shows. The check runs once per update, so the button does not
        // hide itself later.
        boolean canPay = order.payBtn == 1 && order.hourglass - (System.currentTimeMillis() - order.loadedTime) / 1000 > 0;
        mPayBtn.setVisibility(canPay ? View.VISIBLE : View.GONE);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        if (action == ACTION_DETAIL) {
            return VirtualOrderService.getVirtualOrderDetail(this, (GetVirtualOrderDetailParam) params[0]);
        }
        return null;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        // A null result leaves both the screen and mOrder unchanged.
        if (action == ACTION_DETAIL && result != null) {
            mOrder = (VirtualOrder) result;
            // Stamped here, on arrival, so updateUI measures the remaining pay time from when this
            // response came in.
            mOrder.loadedTime = System.currentTimeMillis();
            updateUI(mOrder);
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // Delivered on the main thread; reloading instead of editing mOrder lets the server's new
        // status decide whether the pay button stays.
        requestDetail();
    }
}
