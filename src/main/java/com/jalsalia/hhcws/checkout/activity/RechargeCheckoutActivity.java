/*
 * Checkout screen for a virtual recharge item, built on BaseCheckoutActivity and its inherited
 * presenter, pay view and order list. initData reads the goods, size, store and account extras,
 * then fetches the total amount; updateUI shows that amount and forces WeChat pay. createOrder
 * sends the same fields plus the account, keeps the single returned order sn in mOrderSns and
 * starts the third-party pay flow. Cancel, failure and success all open the virtual order list.
 * Success also reports the orders through payCallbackBatch and fires a pay-success statistics
 * event.
 */
package com.jalsalia.hhcws.checkout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.checkout.model.param.VirtualCheckoutParam;
import com.jalsalia.hhcws.checkout.model.param.VirtualCreateOrderParam;
import com.jalsalia.hhcws.checkout.presenter.PayPresenter;
import com.jalsalia.hhcws.checkout.view.IVirtualCheckoutView;
import com.jalsalia.hhcws.checkout.view.IVirtualCreateOrderView;
import com.jalsalia.hhcws.order.ui.VirtualOrderListActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tags this screen with the settle page value for the V2 statistics.
 */
@StatisticsPage(value = CpPageV2.settle)
public class RechargeCheckoutActivity extends BaseCheckoutActivity {
    private static final String EXTRA_GOODSID = "extra_goodsid";
    private static final String EXTRA_SIZEID = "extra_sizeid";
    private static final String EXTRA_MPSTOREID = "extra_mpstoreid";
    private static final String EXTRA_STORESOURCE = "extra_storesource";
    private static final String EXTRA_ACCOUNT = "extra_account";

    private String mGoodsId;
    private String mSizeId;
    private String mMpStoreId;
    private String mStoreSource;
    private String mAccount;

    /**
     * Stays null until requestVirtualCheckout answers. It also stays null after an error, so
     * updateUI does nothing and createOrderTrig records a null amount.
     */
    private String mTotalAmount;

    public static void startMe(Context context, String goodsId, String sizeId, String mpStoreId, String storeSource, String account) {
        Intent intent = new Intent(context, RechargeCheckoutActivity.class);
        intent.putExtra(EXTRA_GOODSID, goodsId);
        intent.putExtra(EXTRA_SIZEID, sizeId);
        intent.putExtra(EXTRA_MPSTOREID, mpStoreId);
        intent.putExtra(EXTRA_STORESOURCE, storeSource);
        intent.putExtra(EXTRA_ACCOUNT, account);
        // The launching screen's statistics page is recorded as the origin page.
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    /**
     * The base class is initialized first so that the inherited presenter is ready before
     * requestCheckoutAmount uses it.
     */
    @Override protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without an intent, every field stays null and the checkout request is still sent with
        // null values.
        if (getIntent() != null) {
            mGoodsId = getIntent().getStringExtra(EXTRA_GOODSID);
            mSizeId = getIntent().getStringExtra(EXTRA_SIZEID);
            mMpStoreId = getIntent().getStringExtra(EXTRA_MPSTOREID);
            mStoreSource = getIntent().getStringExtra(EXTRA_STORESOURCE);
            mAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        }

        requestCheckoutAmount();
    }

    private void requestCheckoutAmount() {
        VirtualCheckoutParam param = new VirtualCheckoutParam();
        param.goodsId = mGoodsId;
        param.sizeId = mSizeId;
        param.mpStoreId = mMpStoreId;
        param.storeSource = mStoreSource;

        mCheckoutPresenter.requestVirtualCheckout(param, new IVirtualCheckoutView() {
            @Override public void checkout(String amount) {
                mTotalAmount = amount;
                updateUI();
            }

            // An error only shows a toast, which leaves the amount and pay view unchanged.
            @Override public void error(String code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * Unlike the checkout request, order creation also carries the recharge account.
     */
    @Override public void createOrder() {
        VirtualCreateOrderParam param = new VirtualCreateOrderParam();
        param.goodsId = mGoodsId;
        param.sizeId = mSizeId;
        param.mpStoreId = mMpStoreId;
        param.storeSource = mStoreSource;
        param.account = mAccount;

        mCheckoutPresenter.createVirtualOrder(param, new IVirtualCreateOrderView() {
            @Override public void createOrderSuccess(String orderSn) {
                // An empty order sn is ignored, with no toast and no payment, so the user stays on
                // checkout.
                if (!TextUtils.isEmpty(orderSn)) {
                    // Replacing the list on every success means a repeated create keeps only the
                    // latest order sn.
                    mOrderSns = new ArrayList<>();
                    CreateOrderInfo data = new CreateOrderInfo();
                    data.orderSn = orderSn;
                    mOrderSns.add(data);

                    requestThirdPayType(orderSn);
                }
            }

            @Override public void createOrderFail(String code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * An empty amount leaves the pay view untouched, so no pay method is selected.
     */
    @Override protected void updateUI() {
        if (!TextUtils.isEmpty(mTotalAmount)) {
            mPaytypeView.setPayAmount(mTotalAmount);
            mPaytypeView.useWeixinPay();
        }
    }

    @Override public void createOrderTrig() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("amount", mTotalAmount);
            // The pay type is fixed at "2", which matches getVipOrderType.
            map.put("paytype", "2");
            CpEvent.trig(CpBaseDefine.EVENT_RECHARGE_CREATEORDER, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel and failure both send the user to the virtual order list.
     */
    @Override public void payCancel() {
        VirtualOrderListActivity.startMe(this);
    }

    @Override public void payFailure() {
        VirtualOrderListActivity.startMe(this);
    }

    @Override public void paySuccess() {
        VirtualOrderListActivity.startMe(this);
        PayPresenter presenter = new PayPresenter(this);
        // This reports the orders kept by the last successful createOrder, using type "2".
        presenter.payCallbackBatch(mOrderSns, getVipOrderType());
        // Each order is mapped to its sn, and the sns are joined into one string for the
        // statistics payload.
        String mOderSnsStr = Utils.appendExtraCommaInListItem(mOrderSns, (createOrderInfo -> {
            return createOrderInfo.orderSn;
        }));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_sn", mOderSnsStr);
        String storeParams = CpUtil.JsonMapToString(params);
        CpEvent.trig(CpBaseDefine.EVENT_PAY_SUCCESS, storeParams);
    }

    @Override public String getVipOrderType() {
        return "2";// 虚拟商品只使用微信支付
    }
}
