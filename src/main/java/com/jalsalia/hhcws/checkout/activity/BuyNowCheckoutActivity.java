/*
 * Runs the checkout screen for buying one size right away, using the sizeId passed in by startMe.
 * initData reads the size and asks for the address. When the address UI is set up, the amount is
 * requested, and a valid amount then triggers the payer list request. createOrder checks the
 * address and pay choice, builds the order parameters and sends them to the presenter. On success
 * it pays by wallet, starts a third-party payment or goes straight to gotoPay. The payment result
 * callbacks open the next screen and fire tracking events using the order numbers kept in
 * mOrderSns.
 */
package com.jalsalia.hhcws.checkout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.cart.model.AmountInfo;
import com.jalsalia.hhcws.checkout.event.CreateOrderEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.checkout.model.BuyNowCheckoutResponse;
import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.checkout.model.param.BuyNowCheckoutParam;
import com.jalsalia.hhcws.checkout.model.param.BuyNowCreateOrderParam;
import com.jalsalia.hhcws.checkout.model.param.PayParam;
import com.jalsalia.hhcws.checkout.presenter.PayPresenter;
import com.jalsalia.hhcws.checkout.service.PayTypeConsants;
import com.jalsalia.hhcws.checkout.view.IBuyNowCheckoutView;
import com.jalsalia.hhcws.checkout.view.IBuyNowCreateOrderView;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 立即购买的订单结算
 */
@StatisticsPage(CpPageV2.settle)
public class BuyNowCheckoutActivity extends BaseCheckoutActivity {

    /**
     * sizeId
     */
    private static final String EXTRA_SIZEID = "extra_sizeid";

    /**
     * Taken from the intent in initData and sent with the checkout amount, create-order and
     * pay-type requests.
     */
    private String mSizeId;

    /**
     * Null until a checkout response arrives with an amount; createOrder only checks for a
     * password when this is set, and createOrderTrig reads payTotal from it inside its try block.
     */
    private AmountInfo mAmountInfo;

    /**
     * @param context
     * @param sizeId
     * @param adIds   携带用户进入商详的投放广告版位ID
     * @param goodIds 商品id
     */
    public static void startMe(Context context, String sizeId, String adIds, String goodIds) {
        // The extra keys set here are the same ones the tracking calls below read back with
        // getStringExtra.
        Intent intent = new Intent(context, BuyNowCheckoutActivity.class);
        intent.putExtra(EXTRA_SIZEID, sizeId);
        intent.putExtra("extra_adids", adIds);
        intent.putExtra("extra_goodids", goodIds);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read before requestAddressInfo so the size is ready for the requests that the address
        // step sets off.
        mSizeId = getIntent().getStringExtra(EXTRA_SIZEID);
        requestAddressInfo();
    }

    @Override
    protected void initAddressInfoUI() {
        super.initAddressInfoUI();
        // Each time the address UI is set up, the amount is requested again with the current
        // address id, so the totals shown follow the chosen address.
        requestCheckoutAmount();
    }


    private void requestCheckoutAmount() {
        BuyNowCheckoutParam param = new BuyNowCheckoutParam();
        param.sizeId = mSizeId;
        param.warehouse = BaseConfig.WAREHOUSE;
        // With no address chosen, addressId is left unset and the request goes out with only the
        // size and warehouse.
        if (mCurrentAdderssInfo != null) {
            param.addressId = mCurrentAdderssInfo.addressId;
        }

        mCheckoutPresenter.requestBuyNowCheckout(param, new IBuyNowCheckoutView() {
            @Override
            public void checkout(BuyNowCheckoutResponse buyNowCheckoutResponse) {
                // A null response or a missing amount is ignored here, so the pay view is not
                // updated and updateUI, which requests the payer list, is not called.
                if(buyNowCheckoutResponse != null &&  buyNowCheckoutResponse.amount != null) {
                    mAmountInfo = buyNowCheckoutResponse.amount;
                    mPaytypeView.setCheckoutInfoUI(mAmountInfo);
                    // Kept so that createOrder sends payerNo only for orders that contain haitao
                    // goods.
                    mHasHaitaoGoods = buyNowCheckoutResponse.isHaitao;
                    updateUI();
                }
            }

            @Override
            public void error(String code, String message) {
                // On failure the server message is only shown as a toast; the amount stays as it
                // was.
                ToastUtils.showToast(message);
            }
        });

    }

    @Override
    protected void updateUI() {
        // Here updateUI only loads the payer list, and it is called each time a valid amount
        // arrives.
        requestPayerList();
    }

    // 创建订单埋点，请不要修改、屏蔽
    @Override
    public void createOrderTrig() {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("area_id", mCurrentAdderssInfo.areaId);
            hashMap.put("amount", mAmountInfo.payTotal);
            String payType = "";
            // Builds the tracking pay type from the pay code: "zfb" gives "1" and "wxzf" gives
            // "2", with ",3" added when money pay is on (for example "2,3"). Any other code leaves
            // it as "".
            switch (mPaytypeView.getPayCode()) {
                case "zfb":
                    payType = "1";
                    if (mPaytypeView.isUseMoneyPay()) {
                        payType = "1,3";
                    }
                    break;
                case "wxzf":
                    payType = "2";
                    if (mPaytypeView.isUseMoneyPay()) {
                        payType = "2,3";
                    }
                    break;
            }
            // 钱包支付
            if ("136".equals(mPaytypeView.getPayType())) {
                // Pay type "136" replaces whatever the switch chose with "3".
                payType = "3";
            }
            hashMap.put("paytype", payType);
            CpEvent.trig(CpBaseDefine.EVENT_CREATEORDER, hashMap);
            // 新人专享立即购买创建订单，请不要修改、屏蔽
            CpEvent.trig(CpBaseDefine.EVENT_NEWGIFT_CREATEORDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 支付回调埋点，请不要修改、屏蔽
    @Override
    public void payCancel() {
        // A cancel sends the user to the full order list before the callback event is recorded.
        OrderListActivity.startMe(this, OrderType.All);
        // Joins the orderSn of each entry in mOrderSns with commas for the tracking call.
        String orderSns = Utils.appendExtraCommaInListItem(mOrderSns, info -> info.orderSn);
        BuryPointUtils.payCallBack(getIntent().getStringExtra("extra_adids"), getIntent().getStringExtra("extra_goodids"), "用户取消支付", orderSns);
    }

    // 支付回调埋点，请不要修改、屏蔽
    @Override
    public void payFailure() {
        OrderListActivity.startMe(this, OrderType.All);
        String orderSns = Utils.appendExtraCommaInListItem(mOrderSns, info -> info.orderSn);
        BuryPointUtils.payCallBack(getIntent().getStringExtra("extra_adids"), getIntent().getStringExtra("extra_goodids"), "支付失败", orderSns);
    }

    // 新人专享支付成功埋点，请不要修改、屏蔽
    @Override
    public void paySuccess() {
        // On success the new-person gift page is opened, and the presenter reports the orders in
        // one batch call with this screen's vip order type, "1".
        NewPersonGiftPaySuccessActivity.startMe(this);

        new PayPresenter(this).payCallbackBatch(mOrderSns, getVipOrderType());

        String orderSns = Utils.appendExtraCommaInListItem(mOrderSns, info -> info.orderSn);

        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_sn", orderSns);

        // The order numbers are wrapped in a one-key map and turned into a JSON string for the
        // pay-success event.
        String orderJson = CpUtil.JsonMapToString(params);
        CpEvent.trig(CpBaseDefine.EVENT_PAY_SUCCESS, orderJson);

        // 新人专享支付成功，请不要修改、屏蔽
        CpEvent.trig(CpBaseDefine.EVENT_NEWGIFT_PAYSUCCESS);

        // 支付回调埋点，请不要修改、屏蔽
        BuryPointUtils.payCallBack(getIntent().getStringExtra("extra_adids"), getIntent().getStringExtra("extra_goodids"), null, orderSns);
    }

    @Override
    public void createOrder() {
        // 没有选择地址
        if (mCurrentAdderssInfo == null) {
            ToastUtils.showToast(getString(R.string.order_choose_address_toast));
            return;
        }

        // 地址信息不完整或者失效
        if (mCurrentAdderssInfo.validateStatus == 1) {
            showAddressInvalidateDialog(getString(R.string.address_invalidate_msg));
            return;
        }

        // 支付方式
        if (TextUtils.isEmpty(mPaytypeView.getPayCode())) {
            ToastUtils.showToast(getString(R.string.order_choose_pay_toast));
            return;
        }

        BuyNowCreateOrderParam param = new BuyNowCreateOrderParam();
        param.unionMark = BaseConfig.CAMPAIN_ID;
        param.addressId = mCurrentAdderssInfo.addressId;
        param.payType = mPaytypeView.getPayType();

        // Pay codes "zfb" and "wxzf" take the id from the pay view. Pay type "136" takes the
        // money-pay id. Any other case leaves payId unset.
        if ("zfb".equals(mPaytypeView.getPayCode()) || "wxzf".equals(mPaytypeView.getPayCode())) {
            param.payId = mPaytypeView.getPayId();
        } else if ("136".equals(mPaytypeView.getPayType())) {
            param.payId = PayTypeConsants.PAYID_MONEY;
        }
        // Pay type "136" always sends vmoney "1". Other types send "1" or "0" depending on whether
        // money pay is switched on.
        if (!"136".equals(mPaytypeView.getPayType())) {
            if (mPaytypeView.isUseMoneyPay()) {
                param.vmoney = "1";
            } else {
                param.vmoney = "0";
            }
        } else {
            param.vmoney = "1";
        }

        // When money is used and the amount needs a password, the order waits for a pass token. If
        // there is none yet, gotoCheckPass runs and nothing is sent, so createOrder has to be
        // called again once the token is set.
        if (!TextUtils.isEmpty(param.vmoney) && "1".equals(param.vmoney) && mAmountInfo != null && mAmountInfo.needPsw()) {
            if (TextUtils.isEmpty(mPassToken)) {
                gotoCheckPass();
                return;
            } else {
                param.password = mPassToken;
            }
        }

        param.sizeId = mSizeId;

        // payerNo is only added when a payer has been chosen and the checkout reported haitao
        // goods.
        if (mPayerInfo != null && mHasHaitaoGoods) {
            param.payerNo = mPayerInfo.payerNo;
        }

        // wdg_create_order_now埋点参数，请不要额外添加参数，如果要删除，要与buryPoint同学确定
        final HashMap<String, String> buryPointMap = new HashMap<>();

        // 获取携带到页面的用户进入商详的投放广告版位ID
        String adids = getIntent().getStringExtra("extra_adids");
        // 商品id
        String goodids = getIntent().getStringExtra("extra_goodids");
        // wdg_create_order_now埋点参数，请不要额外添加参数，如果要删除，要与buryPoint同学确定
        if (!TextUtils.isEmpty(adids)) {
            buryPointMap.put("adId", adids);
        }
        if (!TextUtils.isEmpty(goodids)) {
            buryPointMap.put("goodsId", goodids);
        }

        // buryPointMap is shared by both callbacks, so the adId and goodsId entries added above go
        // out with either the success or the failure result.
        mCheckoutPresenter.createBuyNowOrder(param, new IBuyNowCreateOrderView() {
            @Override
            public void createOrderSuccess(String orderSn, boolean isThirdPay, int isNewPersonGift) {
                // mOrderSns is replaced with a list holding only this one order, which the pay
                // callbacks later read.
                mOrderSns = new ArrayList<>();
                CreateOrderInfo info = new CreateOrderInfo();
                info.orderSn = orderSn;
                mOrderSns.add(info);

                // wdg_create_order_now埋点参数，请不要额外添加参数，如果要删除，要与buryPoint同学确定
                buryPointMap.put("succ", "true");
                buryPointMap.put("orderSn", orderSn);
                BuryPointManager.getInstance().submit("wdg_create_order_now", buryPointMap);

                // 钱包支付
                if ("136".equals(mPaytypeView.getPayType())) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                } else if (isThirdPay) {
                    requestThirdPayType(orderSn);
                } else {
                    // 无需第三方支付，去支付成功主题页
                    List<PayParam> params = new ArrayList<>();
                    PayParam param = new PayParam();
                    param.orderId = info.orderId;
                    param.orderSn = info.orderSn;
                    params.add(param);

                    // gotoPay receives a JSON array with a single PayParam built from the
                    // CreateOrderInfo made above.
                    gotoPay(JsonUtils.parseObj2Json(params));
                }
            }

            @Override
            public void createOrderFail(String code, String msg) {

                // "600028" shows the invalid-address dialog with the server message. "15003" asks
                // for address confirmation. "5002" shows a toast, posts CreateOrderEvent and
                // closes the screen. Any other code only shows a toast. Every case then records
                // the failure.
                if ("600028".equals(code)) {
                    showAddressInvalidateDialog(msg);
                } else if ("15003".equals(code)) {/*安全验证*/
                    showAddressConfirmDialog();
                } else if ("5002".equals(code)) {
                    ToastUtils.showToast(msg);
                    EventBus.getDefault().post(new CreateOrderEvent());
                    finish();
                } else {
                    ToastUtils.showToast(msg);
                }

                // wdg_create_order_now埋点参数，请不要额外添加参数，如果要删除，要与buryPoint同学确定
                buryPointMap.put("succ", "false");
                buryPointMap.put("msg", msg);
                BuryPointManager.getInstance().submit("wdg_create_order_now", buryPointMap);
            }
        });
    }

    @Override
    protected void requestPayType() {
        // Both a missing address and a null address id are sent as "", so requestPayType never
        // gets a null value.
        String addressId;
        if (mCurrentAdderssInfo != null) {
            addressId = mCurrentAdderssInfo.addressId;
        } else {
            addressId = "";
        }
        if (addressId == null) {
            addressId = "";
        }
        // The scene id is always empty on this screen; mSizeId is what tells the pay-type request
        // which item it is for.
        String sceneId = "";
        mPaytypeView.requestPayType(addressId, sceneId, mSizeId);
    }

    @Override
    public String getVipOrderType() {
        // Passed to payCallbackBatch in paySuccess.
        return "1";
    }
}
