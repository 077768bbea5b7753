/*
 * Shows a full-width panel at the bottom of the screen for paying again for an order that already
 * exists. The intent's type code is mapped to mVipOrderType in initData. Type "2" is limited to
 * WeChat pay; every other type asks the pay view to load its pay types. The button sends one order
 * either straight to Alipay or WeChat through PayPresenter, or into the third-party flow. The
 * result comes back as EventBus events on the main thread, and each of them finishes the screen;
 * registration in initData is paired with unregistering in onDestroy.
 */
package com.jalsalia.hhcws.checkout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.checkout.model.GetPayTypeResponse;
import com.jalsalia.hhcws.checkout.model.param.PayParam;
import com.jalsalia.hhcws.checkout.model.param.PayRequest;
import com.jalsalia.hhcws.checkout.presenter.PayPresenter;
import com.jalsalia.hhcws.checkout.view.IPayTypeView;
import com.jalsalia.hhcws.checkout.widget.PayTypeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayRetryActivity extends BaseActivity {
    private String mOrderSn;
    private String mOrderId;
    private String mAddressId;
    /**
     * Derived in initData from the type code: "3" and "4" give "1", "2" gives "2", and any other
     * code leaves it null.
     */
    private String mVipOrderType;
    private String mOrderType;
    // 新人礼订单支付成功后弹窗
    private boolean mIsNewPersionGift;
    private PayTypeView mPaytypeView;
    private PayPresenter mPaytypePresenter;
    private Button mCreateOrderBtn;

    /**
     * The type code is stored under "extra_vipordertype" but is read back into mOrderType, not
     * mVipOrderType.
     */
    public static void startMe(Context context, String ordersn, String orderid, String addressId, String vipordertype) {
        Intent intent = new Intent(context, PayRetryActivity.class);
        intent.putExtra("extra_ordersn", ordersn);
        intent.putExtra("extra_orderid", orderid);
        intent.putExtra("extra_addressid", addressId);
        intent.putExtra("extra_vipordertype", vipordertype);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stretching the window to the display width and pinning it to the bottom makes the
        // activity appear as a bottom panel.
        Window win = getWindow();
        WindowManager.LayoutParams lParams = win.getAttributes();
        lParams.width = AndroidUtils.getDisplayWidth();
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lParams);

        mPaytypeView = (PayTypeView) findViewById(R.id.checkout_payview);
        mPaytypeView.setPayRetry(true);
        mCreateOrderBtn = (Button) findViewById(R.id.checkout_order_button);
    }

    @Override
    protected void initListener() {
        mCreateOrderBtn.setOnClickListener(v -> {
            // With no pay code chosen, a toast is shown and nothing is sent.
            if (TextUtils.isEmpty(mPaytypeView.getPayCode())) {
                ToastUtils.showToast(getString(R.string.order_choose_pay_toast));
                return;
            }

            // The direct path needs both a non-third-party pay type and a type other than "2". For
            // example, mVipOrderType "1" with Alipay selected sends a JSON list holding one
            // orderId/orderSn pair.
            if (!mPaytypeView.isThirdPay() && !"2".equals(mVipOrderType)) {
                List<PayParam> orders = new ArrayList<>();
                PayParam payParam = new PayParam();
                payParam.orderId = mOrderId;
                payParam.orderSn = mOrderSn;
                orders.add(payParam);
                gotoPay(JsonUtils.parseObj2Json(orders));
            } else {
                requestThirdPayType(mOrderSn, mVipOrderType);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A registration failure is only printed, so the screen still opens but would receive no
        // pay events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPaytypePresenter = new PayPresenter(this);

        mOrderSn = getIntent().getStringExtra("extra_ordersn");
        mOrderId = getIntent().getStringExtra("extra_orderid");
        mAddressId = getIntent().getStringExtra("extra_addressid");
        mOrderType = getIntent().getStringExtra("extra_vipordertype");
        // Type "3" also sets the new-person-gift flag, which onPaySuccess checks before anything
        // else.
        if ("3".equals(mOrderType)) {
            mIsNewPersionGift = true;
            mVipOrderType = "1";
        } else if ("4".equals(mOrderType)) {
            mVipOrderType = "1";
        }

        // Type "2" skips requestPayType entirely.
        if ("2".equals(mOrderType)) {
            mVipOrderType = "2";
            // 虚拟只有微信支付
            mPaytypeView.useWeixinPay();
        } else {
            requestPayType();
        }
    }

    private void requestPayType() {
        mPaytypeView.requestPayType(mAddressId, mOrderSn, "");
    }

    /**
     * 普通商品支付
     */
    private void gotoPay(String orders) {
        // A pay code other than "zfb" or "wxzf" sends no request and shows no message.
        PayRequest payParam = new PayRequest();
        payParam.orders = orders;
        payParam.payType = mPaytypeView.getPayType();
        if ("zfb".equals(mPaytypeView.getPayCode())) {
            // 支付宝支付
            mPaytypePresenter.alipay(payParam);
        } else if ("wxzf".equals(mPaytypeView.getPayCode())) {
            // 微信支付
            mPaytypePresenter.weixinPay(payParam);
        }
    }

    private void requestThirdPayType(final String orderSn, final String vipOrderType) {
        // The progress dialog is dismissed here only on the two error branches; on success it
        // stays up while thirdPay runs.
        SimpleProgressDialog.show(this);
        // 第三方支付,获取支付方式
        mPaytypePresenter.requestThirdPayType(orderSn, vipOrderType, new IPayTypeView() {
            @Override
            public void getPayType(List<GetPayTypeResponse.Payment> list, boolean needThirdPay) {
                if (list != null && !list.isEmpty()) {
                    // Only the first payment method returned is used; the rest are ignored.
                    GetPayTypeResponse.Payment payment = list.get(0);
                    // 去第三方
                    mPaytypePresenter.thirdPay(orderSn, vipOrderType, payment.payType,
                            payment.payId);
                } else {
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast(getString(R.string.pay_type_error));
                }
            }

            @Override
            public void getPayTypeError() {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(getString(R.string.pay_type_error));
            }
        });
    }

    /**
     * When the gift flag is set, the gift screen opens instead of the result screen. A null
     * mVipOrderType opens neither, but the order sn is still reported through payCallbackBatch
     * before the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onPaySuccess(PaySuccessEvent event) {
        if (mIsNewPersionGift) {
            NewPersonGiftPaySuccessActivity.startMe(this);
        } else if ("1".equals(mVipOrderType)) {
            PayResultActivity.startMe(this, mOrderType, mOrderSn);
        }
        // A fresh presenter is used for the callback because the screen finishes right after.
        PayPresenter presenter = new PayPresenter(this);
        List<CreateOrderInfo> datas = new ArrayList<>();
        CreateOrderInfo data = new CreateOrderInfo();
        data.orderSn = mOrderSn;
        datas.add(data);
        presenter.payCallbackBatch(datas, mVipOrderType);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onPayCancel(PayCancelEvent event) {
        ToastUtils.showToast(getString(R.string.pay_cancel));
        finish();
    }

    /**
     * The server's result text is preferred, with the generic failure string as the fallback when
     * it is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onPayFailure(PayFailureEvent event) {
        if (!TextUtils.isEmpty(event.getResultInfo())) {
            ToastUtils.showToast(event.getResultInfo());
        } else {
            ToastUtils.showToast(getString(R.string.pay_fail));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in initData; failures are printed and swallowed in the
        // same way.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected int provideLayoutResId() {
        return R.layout.activity_payretry;
    }
}
