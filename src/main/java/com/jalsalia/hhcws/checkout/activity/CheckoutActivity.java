/*
 * Runs the checkout screen on top of BaseCheckoutActivity, reading amounts, coupons, size ids and
 * remaining time from the shared CartSupport cart. initView starts the countdown, initData loads
 * the address, and updateUI refreshes the amount view, reward row and payer list. createOrder
 * checks the address and payment choice, fills a CreateOrderParam and hands it to the checkout
 * presenter. On success it keeps the created orders in mOrderSns, which paySuccess, payFailure and
 * payCancel later join for reporting. The ad and goods ids passed to startMe travel as intent
 * extras into each analytics event.
 */
package com.jalsalia.hhcws.checkout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.cart.model.AmountInfo;
import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.checkout.event.CreateOrderEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.checkout.model.param.CreateOrderParam;
import com.jalsalia.hhcws.checkout.model.param.PayParam;
import com.jalsalia.hhcws.checkout.presenter.PayPresenter;
import com.jalsalia.hhcws.checkout.service.PayTypeConsants;
import com.jalsalia.hhcws.checkout.view.ICreateOrderView;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.attribution.SalesAttributionPoster;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@StatisticsPage(CpPageV2.settle)
public class CheckoutActivity extends BaseCheckoutActivity {
    /**
     * Starts at 0 and becomes 1 once createOrder sends at least one coupon code; it is reported as
     * coupon_used in the create-order and pay-success events.
     */
    private int mIsUsedConpon;

    /**
     * Either id may be null or empty; every later read skips empty ids rather than sending blank
     * values. The origin page from StatisticsV2 is passed on for page statistics.
     */
    public static void startMe(Context context, String adid, String goodids) {
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra("extra_adids", adid);
        intent.putExtra("extra_goodids", goodids);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        long remainTime = CartSupport.getInstance().getRemainingTime();
        // A remaining time of zero or less stops the ticker instead of starting it, so it never
        // counts down from a non-positive value.
        if (remainTime > 0) {
            mTimeTikerView.startInTimeMillis(remainTime);
        } else {
            mTimeTikerView.stop();
        }
        // The guarantee image is only ever made visible here, when every cart product passes
        // hasAllZiyingProduct.
        if (CartSupport.getInstance().hasAllZiyingProduct()) {
            findViewById(R.id.checkout_baozhang_image).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestAddressInfo();
    }

    @Override
    protected void updateUI() {
        CartInfo mCartInfo = CartSupport.getInstance().getCartInfo();
        // A missing cart or amount leaves the screen unchanged and also skips the payer list
        // refresh below.
        if (mCartInfo == null) {
            return;
        }
        AmountInfo amount = mCartInfo.amount;
        if (amount == null) {
            return;
        }
        //显示结算
        mPaytypeView.setCheckoutInfoUI(amount);

        // The reward row appears only when rewardMoneyTotal parses above zero: "5" shows the
        // formatted tip, while "0" or an empty value leaves the row as it was.
        if (!TextUtils.isEmpty(amount.rewardMoneyTotal) && NumberUtils.getDouble(amount.rewardMoneyTotal) > 0) {
            findViewById(R.id.chekcout_reward_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.chekcout_reward_text)).setText(String.format(getString(R.string.chekcout_reward_tips), amount.rewardMoneyTotal));
        }

        // Cached here because createOrder sends the payer number only when the cart held Haitao
        // goods at the last refresh.
        mHasHaitaoGoods = mCartInfo.hasHaitaoGoods();

        // 刷新支付用户列表
        requestPayerList();
    }


    @Override
    public void createOrderTrig() {
        // Any exception, such as a null cart or address, skips the event entirely; the stack trace
        // is printed and checkout goes on.
        try {
            AmountInfo amount = CartSupport.getInstance().getCartInfo().amount;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("area_id", mCurrentAdderssInfo.areaId);
            hashMap.put("amount", amount.payTotal);
            String payType = "";
            // Builds the paytype code: "zfb" gives "1" and "wxzf" gives "2", with ",3" appended
            // when money pay is also ticked (for example "2,3"). Any other pay code leaves an
            // empty string.
            switch (mPaytypeView.getPayCode()) {
                case "zfb":
                    payType = "1";
                    //免密支付是和支付宝同级的，所以这里需要加一个免密支付选中的状态
                    if (mPaytypeView.isUseMoneyPay()) {
                        payType = "1,3";
                    }
                    break;
                case "wxzf":
                    payType = "2";
                    //免密支付是和微信同级的,所以这里需要加一个免密支付选中的状态
                    if (mPaytypeView.isUseMoneyPay()) {
                        payType = "2,3";
                    }
                    break;
            }
            //如果只选择了美金支付
            if ("136".equals(mPaytypeView.getPayType())) {
                payType = "3";
            }
            hashMap.put("paytype", payType);
            hashMap.put("coupon_used", String.valueOf(mIsUsedConpon));
            String adid = getIntent().getStringExtra("extra_adids");
            String goodids = getIntent().getStringExtra("extra_goodids");
            if (!TextUtils.isEmpty(adid)) {
                hashMap.put("ad_id", adid);
            }
            if (!TextUtils.isEmpty(goodids)) {
                hashMap.put("goods_id", goodids);
            }
            CpEvent.trig(CpBaseDefine.EVENT_CREATEORDER, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void createOrder() {
        // The guards run in order: an address must be chosen, its validateStatus must not be 1,
        // and a pay code must be selected. Each failure shows a message and returns before any
        // request is made.
        if (mCurrentAdderssInfo == null) {
            ToastUtils.showToast(getString(R.string.order_choose_address_toast));
            return;
        }
		
		if(mCurrentAdderssInfo.validateStatus == 1){
			showAddressInvalidateDialog(getString(R.string.address_invalidate_msg));
			return;
		}

        if (TextUtils.isEmpty(mPaytypeView.getPayCode())) {
            ToastUtils.showToast(getString(R.string.order_choose_pay_toast));
            return;
        }

        CreateOrderParam param = new CreateOrderParam();
        param.unionMark = BaseConfig.CAMPAIN_ID;
        param.addressId = mCurrentAdderssInfo.addressId;
        param.payType = mPaytypeView.getPayType();
        // The payId comes from the view for "zfb" and "wxzf", and is PAYID_MONEY for pay type
        // "136"; any other combination leaves it unset.
        if ("zfb".equals(mPaytypeView.getPayCode()) || "wxzf".equals(mPaytypeView.getPayCode())) {
            param.payId = mPaytypeView.getPayId();
        } else if ("136".equals(mPaytypeView.getPayType())) {
            //如果只选择了美金支付
            param.payId = PayTypeConsants.PAYID_MONEY;
        }

        //先判断是不是美元支付
        if (!"136".equals(mPaytypeView.getPayType())) {
            // For pay types other than "136", vmoney mirrors the money-pay checkbox; for "136" it
            // is always "1".
            if (mPaytypeView.isUseMoneyPay()) {
                param.vmoney = "1"; //在微信或者支付宝下完全可以使用免密支付
            } else {
                param.vmoney = "0";
            }
        } else {
            param.vmoney = "1";
        }

        // When vmoney is "1" and the amount needs a password, a missing mPassToken sends the user
        // to gotoCheckPass and abandons this attempt. The order is created only on a later
        // createOrder call once the token is set. A null cart also returns silently.
        if (!TextUtils.isEmpty(param.vmoney) && "1".equals(param.vmoney)) {
            if (CartSupport.getInstance().getCartInfo() == null) {
                return;
            }
            if (CartSupport.getInstance().getCartInfo().amount.needPsw()) {
                if (TextUtils.isEmpty(mPassToken)) {
                    gotoCheckPass();
                    return;
                } else {
                    param.password = mPassToken;
                }
            }
        }

        // Size ids and coupon codes are sent only when the cart has any.
        String sizeIds = CartSupport.getInstance().getRequestSizeIds();
        if (!TextUtils.isEmpty(sizeIds)) {
            param.sizeIds = sizeIds;
        }

        List<String> couponsn = CartSupport.getInstance().getCouponSn();
        if (couponsn != null && !couponsn.isEmpty()) {
            // The identity converter lets Utils.appendExtraCommaInListItem join the coupon strings
            // unchanged.
            param.couponSn = Utils.appendExtraCommaInListItem(couponsn, new Utils.ListStringItemConverter<String>() {
                @Override
                public String convert(String item) {
                    return item;
                }
            });
            mIsUsedConpon = 1;
        }

        // The payer number is sent only when a payer has been chosen and the last updateUI saw
        // Haitao goods.
        if (mPayerInfo != null && mHasHaitaoGoods) {
            param.payerNo = mPayerInfo.payerNo;
        }
        // The map is final so that both callbacks can add succ, orderSn or msg to it before
        // submitting "wdg_create_order".
        final HashMap<String, String> buryPointMap = new HashMap<>();
        String adid = getIntent().getStringExtra("extra_adids");
        String goodids = getIntent().getStringExtra("extra_goodids");
        if (!TextUtils.isEmpty(adid)) {
            buryPointMap.put("adId", adid);
        }
        if (!TextUtils.isEmpty(goodids)) {
            buryPointMap.put("goodsId", goodids);
        }
        mCheckoutPresenter.createOrder(param, new ICreateOrderView() {
            @Override
            public void createOrderSuccess(final boolean hasThird, final List<CreateOrderInfo> orderSns) {
                // Stored first because the pay result callbacks later join these order sns for
                // their reports.
                mOrderSns = orderSns;
                CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
                if (cartInfo != null) {
                    // After success, the ordered sizes are removed from the cart, the temporary
                    // address is cleared and CreateOrderEvent is posted so listeners can refresh.
                    cartInfo.removeAllSizeIds();
                }
                buryPointMap.put("succ", "true");
                CartSupport.getInstance().clearTempAddressInfo();
                EventBus.getDefault().post(new CreateOrderEvent());
                // For pay type "136" a created order counts as paid, so PaySuccessEvent is posted
                // and no pay step follows.
                if ("136".equals(mPaytypeView.getPayType())) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                    return;
                }
                List<PayParam> payParams = new ArrayList<>();
                // Each created order becomes a PayParam holding its id and sn. The sns are joined
                // into one string, and the full list is serialised to JSON for gotoPay.
                for (CreateOrderInfo createOrderInfo : orderSns) {
                    PayParam payResultParam = new PayParam();
                    payResultParam.orderId = createOrderInfo.orderId;
                    payResultParam.orderSn = createOrderInfo.orderSn;
                    payParams.add(payResultParam);
                }
                final String ordersn = Utils.appendExtraCommaInListItem(payParams, new Utils.ListStringItemConverter<PayParam>() {
                    @Override
                    public String convert(PayParam item) {
                        return item.orderSn;
                    }
                });

                buryPointMap.put("orderSn", ordersn);
                BuryPointManager.getInstance().submit("wdg_create_order", buryPointMap);

                // With hasThird, the joined sns go to requestThirdPayType; otherwise payment
                // starts directly with the JSON list and the orders are posted for sales
                // attribution.
                if (hasThird) {
                    requestThirdPayType(ordersn);
                } else {
                    gotoPay(JsonUtils.parseObj2Json(payParams));
                    //上报订单信息
                    SalesAttributionPoster.post(CheckoutActivity.this, orderSns);
                }
            }

            @Override
            public void createOrderFail(String error, String msg) {
                // "600028" shows the address-invalid dialog with the server message and "15003"
                // asks the user to confirm the address. "5002" shows a toast, posts
                // CreateOrderEvent and closes the screen, while "11008" does the same without a
                // toast. Any other code only shows a toast, and every path reports succ=false with
                // the message.
                if ("600028".equals(error)) {
                    showAddressInvalidateDialog(msg);
                } else if ("15003".equals(error)) {
                    showAddressConfirmDialog();
                } else if ("5002".equals(error)) {
                    ToastUtils.showToast(msg);
                    EventBus.getDefault().post(new CreateOrderEvent());
                    finish();
                } else if ("11008".equals(error)) {
                    EventBus.getDefault().post(new CreateOrderEvent());
                    finish();
                } else {
                    ToastUtils.showToast(msg);
                }
                buryPointMap.put("succ", "false");
                buryPointMap.put("msg", msg);
                BuryPointManager.getInstance().submit("wdg_create_order", buryPointMap);
            }
        });
    }


    @Override
    public void payCancel() {
        // Opens the full order list, then reports the cancel with the order sns saved by
        // createOrderSuccess.
        OrderListActivity.startMe(this, OrderType.All);
        // 支付取消打点
        BuryPointUtils.payCallBack(getIntent().getStringExtra("extra_adids"), getIntent().getStringExtra("extra_goodids"), "用户取消支付",
                Utils.appendExtraCommaInListItem(mOrderSns, new Utils.ListStringItemConverter<CreateOrderInfo>() {
                    @Override
                    public String convert(CreateOrderInfo item) {
                        return item.orderSn;
                    }
                }));
    }

    @Override
    public void payFailure() {
        OrderListActivity.startMe(this, OrderType.All);
        final String ordersn = Utils.appendExtraCommaInListItem(mOrderSns, new Utils.ListStringItemConverter<CreateOrderInfo>() {
            @Override
            public String convert(CreateOrderInfo item) {
                return item.orderSn;
            }
        });
        BuryPointUtils.payCallBack(getIntent().getStringExtra("extra_adids"), getIntent().getStringExtra("extra_goodids"), "支付失败", ordersn);
    }

    @Override
    public void paySuccess() {
        // Uses the one-argument PayResultActivity.startMe, so no order type extra is set and its
        // view-order button opens the general order list. payCallbackBatch receives the saved
        // orders with the order type from getVipOrderType.
        final String ordersn = Utils.appendExtraCommaInListItem(mOrderSns, new Utils.ListStringItemConverter<CreateOrderInfo>() {
            @Override
            public String convert(CreateOrderInfo item) {
                return item.orderSn;
            }
        });
        PayResultActivity.startMe(this, ordersn);

        //回调免密支付
        new PayPresenter(this).payCallbackBatch(mOrderSns, getVipOrderType());

        // A LinkedHashMap keeps the keys in insertion order in the JSON string. The null reason
        // passed to payCallBack marks this report as a success, unlike the cancel and failure
        // texts.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("order_sn", ordersn);
        map.put("coupon_used", String.valueOf(mIsUsedConpon));
        String adid = getIntent().getStringExtra("extra_adids");
        String goodids = getIntent().getStringExtra("extra_goodids");
        if (!TextUtils.isEmpty(adid)) {
            map.put("ad_id", adid);
        }
        if (!TextUtils.isEmpty(goodids)) {
            map.put("goods_id", goodids);
        }
        String jsonData = CpUtil.JsonMapToString(map);
        CpEvent.trig(CpBaseDefine.EVENT_PAY_SUCCESS, jsonData);
        // 支付成功打点
        BuryPointUtils.payCallBack(adid, goodids, null, ordersn);
    }

    @Override
    public String getVipOrderType() {
        return "1";
    }
}
