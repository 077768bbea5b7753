/*
 * Loads one mini store customer order by its order number and fills the detail page from the
 * reply. initData reads the number from the intent. async(ACTION_DETAIL) then has onConnection
 * fetch the order, and onProcessData hands it to updateUI, while onException shows the error text.
 * updateUI guards each section separately, so a missing part of the reply leaves those views as
 * the layout set them.
 */
package com.jalsalia.hhcws.mini.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.mini.model.param.MiniCustomerOrderDetailParam;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrder;
import com.jalsalia.hhcws.mini.service.MiniCustomOrderService;
import com.jalsalia.hhcws.mini.widget.MiniCustomOrderDetailProductItemView;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.ui.LogisticsActivity;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;

/**
 * 小店顾客订单详情：下单顾客、收货地址、商品、金额及各方佣金
 */
public class MiniCustomerOrderDetailActivity extends ConnectionActivity {
    /**
     * Intent key shared by startMe and initData; both must use it for the order number to arrive.
     */
    private static final String EXTRA_ORDER_SN = "extra_ordersn";
    /**
     * Request code routed through async, onConnection and onProcessData.
     */
    private static final int ACTION_DETAIL = 1;

    private String mOrderSn;
    /**
     * One wrapper built here, not taken from the intent, handed to every product row so they all
     * read the same price and profit switches.
     */
    private final OrderSwitchWrapper mOrderSwitchWrapper = new OrderSwitchWrapper();

    public static void startMe(Context context, String orderSn) {
        Intent intent = new Intent(context, MiniCustomerOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_mini_customer_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // The lambda reads mOrderSn when tapped, so it sees the value initData stores.
        findViewById(R.id.logistics_button).setOnClickListener(v -> LogisticsActivity.startMe(this, mOrderSn));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mOrderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        // Without an order number there is nothing to load, so the page closes before any request.
        if (TextUtils.isEmpty(mOrderSn)) {
            finish();
            return;
        }
        MiniCustomerOrderDetailParam param = new MiniCustomerOrderDetailParam();
        param.orderSn = mOrderSn;
        async(ACTION_DETAIL, param);
    }

    private void updateUI(MiniCustomOrder order) {
        MiniCustomOrder.BaseInfo baseInfo = order.baseInfo;
        if (baseInfo != null) {
            ((TextView) findViewById(R.id.order_detail_status)).setText(baseInfo.statusName);
            TextView orderSnTV = findViewById(R.id.order_detail_sn);
            // Prefixes the number with its label; a long press on the same view copies only the
            // bare number.
            orderSnTV.setText(new StringBuffer("订单号:").append(baseInfo.orderSn).toString());
            AppListenerUnifiedHandler.longClickForCopying(orderSnTV, "订单号", baseInfo.orderSn);
            ((TextView) findViewById(R.id.order_detail_time)).setText(baseInfo.orderCreateTime);
            // -1、-4 表示没有物流
            findViewById(R.id.logistics_button).setVisibility(baseInfo.transportBtn > 0 ? View.VISIBLE : View.GONE);
        }
        if (order.orderCreaterUserInfo != null) {
            ((TextView) findViewById(R.id.customer_user_name)).setText(order.orderCreaterUserInfo.userNickName);
        }
        if (order.userAddress != null) {
            ((TextView) findViewById(R.id.order_detail_consignee)).setText(order.userAddress.consignee);
            ((TextView) findViewById(R.id.order_detail_mobile)).setText(order.userAddress.mobile);
            ((TextView) findViewById(R.id.order_detail_address)).setText(order.userAddress.getFullAddressName());
        }

        // Cleared first so a second updateUI call replaces the product rows instead of adding to
        // them; each row gets the shared switches and false as its last flag.
        LinearLayout productsLayout = findViewById(R.id.order_detail_products);
        productsLayout.removeAllViews();
        if (order.productList != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (MiniCustomOrder.OrderProduct product : order.productList) {
                MiniCustomOrderDetailProductItemView itemView = new MiniCustomOrderDetailProductItemView(this);
                itemView.setOrderSwitchWrapper(mOrderSwitchWrapper);
                itemView.updateUi(mOrderSn, product, false);
                productsLayout.addView(itemView, layoutParams);
            }
        }

        // Every amount goes through money_format; the discount gets a leading minus sign in front
        // of the formatted value.
        if (order.amounts != null) {
            ((TextView) findViewById(R.id.order_detail_goods_total)).setText(getString(R.string.money_format, order.amounts.goodsTotal));
            ((TextView) findViewById(R.id.order_detail_fav_total)).setText("-" + getString(R.string.money_format, order.amounts.goodsFavTotal));
            ((TextView) findViewById(R.id.order_detail_shipping_fee)).setText(getString(R.string.money_format, order.amounts.shippingFee));
            ((TextView) findViewById(R.id.order_detail_real_pay)).setText(getString(R.string.money_format, order.amounts.realPayTotal));
        }

        // 每个分佣人一行：昵称与佣金金额
        LinearLayout commissionLayout = findViewById(R.id.order_detail_commission_layout);
        // Cleared for the same reason as the products; each commission row reads the nickname, two
        // spaces, then the formatted reward.
        commissionLayout.removeAllViews();
        if (order.commissionList != null) {
            for (MiniCustomOrder.Commission commission : order.commissionList) {
                TextView textView = new TextView(this);
                textView.setText(commission.userNickName + "  " + getString(R.string.money_format, commission.userRewardMoney));
                commissionLayout.addView(textView);
            }
        }
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        if (action == ACTION_DETAIL) {
            return MiniCustomOrderService.getOrderDetail(this, (MiniCustomerOrderDetailParam) params[0]);
        }
        return null;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        // A null result leaves the page as it was and shows no message.
        if (action == ACTION_DETAIL && result != null) {
            updateUI((MiniCustomOrder) result);
        }
    }

    @Override
    public void onCancel(int action, Object... params) {
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        // Failures are only reported as a toast; the page stays open with whatever it already
        // shows.
        ToastUtils.showToast(e.getMessage());
    }
}
