/*
 * Drives payment: it fetches the payment types for an order, fetches WeChat, Alipay or third-pay
 * parameters and hands them to PayAPI, and reports a batch payment callback. Request methods pass
 * a task id and string or PayRequest arguments to asyncTask; onConnection switches on that id to
 * call PayTypeService, and onProcessData switches on it again to route the reply. Payment-type
 * replies go to the one stored IPayTypeView, while payment outcomes are posted on the default
 * EventBus as success, cancel or failure events. The failure branches of onProcessData, exceptions
 * in the three parameter tasks, and Alipay cancel or failure also call payFailTrig to record a
 * statistics event.
 */
package com.jalsalia.hhcws.checkout.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.NetworkUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.checkout.activity.CheckoutActivity;
import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.checkout.model.GetPayTypeResponse;
import com.jalsalia.hhcws.checkout.model.ThirdPayResponse;
import com.jalsalia.hhcws.checkout.model.ThirdPaytypeResponse;
import com.jalsalia.hhcws.checkout.model.param.AlipayResponse;
import com.jalsalia.hhcws.checkout.model.param.PayRequest;
import com.jalsalia.hhcws.checkout.model.param.WeixinPayResponse;
import com.jalsalia.hhcws.checkout.service.PayTypeService;
import com.jalsalia.hhcws.checkout.view.IPayTypeView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.pay.AliPayReq;
import com.jalsalia.pay.PayAPI;
import com.jalsalia.pay.WechatPayReq;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter extends BaseTaskPresenter {

    /**
     * These ids are compared only within this presenter's switches. PAYCALLBACK_BATCH has no case
     * in onProcessData, so its reply reaches only the base class.
     */
    private static final int GET_PAYTYPE = 0X00010010;
    private static final int GET_THIRD_PAYTYPE = 0X00010015;
    private static final int GET_WEIXINPAYURL = 0X00010011;
    private static final int GET_ALIPAYURL = 0X00010012;
    private static final int PAYCALLBACK_BATCH = 0X00010014;
    private static final int GET_THIRDPAYURL = 0X00010016;
    /**
     * Shared by both payment-type requests; each call replaces the view stored by the previous
     * one.
     */
    private IPayTypeView mPayTypeView;
    private final Context mContext;

    public PayPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * No progress dialog is shown for payment-type requests, although onProcessData still calls
     * dismiss when their reply arrives.
     */
    public void requestPayType(String orderSn,String prePayNo,String paymentIds, IPayTypeView payTypeView) {
        mPayTypeView = payTypeView;
        asyncTask(GET_PAYTYPE, orderSn,prePayNo,paymentIds);
    }

    public void requestThirdPayType(String orderSn,String paymentIds, IPayTypeView payTypeView) {
        mPayTypeView = payTypeView;
        asyncTask(GET_THIRD_PAYTYPE, orderSn,paymentIds);
    }

    public void weixinPay(PayRequest request){
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_WEIXINPAYURL,request);
    }

    public void alipay(PayRequest request){
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_ALIPAYURL,request);
    }
    /**
     * The four strings must stay in this order, because onConnection reads them by index as
     * orderSn, payTypeName, thirdpayToken and prePayNo.
     */
    public void thirdPay(String orderSn,String payTypeName,String thirdpayToken,String prePayNo){
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_THIRDPAYURL,orderSn,payTypeName,thirdpayToken,prePayNo);
    }

    /**
     * One string is built from every order's orderSn and sent in a single request. The pay-success
     * statistics event is fired here with that same string under order_sn, not when the reply is
     * handled.
     */
    public void payCallbackBatch(List<CreateOrderInfo> orderBeanList, String payTypeName){
        String orderSnStr = Utils.appendExtraCommaInListItem(orderBeanList, createOrderInfo->createOrderInfo.orderSn);
        asyncTask(PAYCALLBACK_BATCH, orderSnStr, payTypeName);

        Map<String,String> map = new LinkedHashMap<>();
        map.put("order_sn",orderSnStr);
        String orderInfo = CpUtil.JsonMapToString(map);
        CpEvent.trig(CpBaseDefine.EVENT_PAY_SUCCESS,orderInfo);
    }
    /**
     * Each case reads params by position, in the order its request method passed them: three
     * strings for GET_PAYTYPE, two for GET_THIRD_PAYTYPE and PAYCALLBACK_BATCH, four for
     * GET_THIRDPAYURL, and one PayRequest for the WeChat and Alipay tasks.
     */
    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        switch (taskId) {
            case GET_PAYTYPE:
                return PayTypeService.getPayType(mContext, (String)params[0], (String)params[1],(String)params[2]);
            case GET_THIRD_PAYTYPE:
                return PayTypeService.getThirdPayType(mContext, (String)params[0], (String)params[1]);
            case GET_WEIXINPAYURL:
                return PayTypeService.getWeixinPayUrl(mContext, (PayRequest)params[0]);
            case GET_ALIPAYURL:
                return PayTypeService.getAliPayUrl(mContext, (PayRequest)params[0]);
            case PAYCALLBACK_BATCH:
                return PayTypeService.payCallbackBatch(mContext, (String)params[0], (String)params[1]);
            case GET_THIRDPAYURL:
                return PayTypeService.getThirdPayUrl(mContext, (String)params[0], (String)params[1],(String) params[2], (String) params[3]);
            default:
                return super.onConnection(taskId, params);
        }
    }

    @Override
    public void onProcessData(int taskId, Object object, Object... params) throws Exception {
        // Dismissed for every task, including the payment-type tasks that never showed the dialog.
        SimpleProgressDialog.dismiss();
        ApiResponseObj api;
        switch (taskId) {
            case GET_PAYTYPE:
                api = (ApiResponseObj) object;
                // Success is judged by isSuccess() here, but by code equal to "1" in the two
                // third-pay cases below.
                if (api.isSuccess()) {
                    if (mPayTypeView != null) {
                        // data is cast to GetPayTypeResponse.Result, and its type list and
                        // third-pay flag are passed on together.
                        mPayTypeView.getPayType(((GetPayTypeResponse.Result) api.data).payTypes,((GetPayTypeResponse.Result) api.data).isThirdPay);
                    }
                } else {
                    if (mPayTypeView != null) {
                        mPayTypeView.getPayTypeError();
                    }
                    // The statistics message joins a fixed text with the response code and
                    // detailMsg; payFailTrig then appends user and network details.
                    String state = "获取支付方式失败!" + "--errorcode:" + api.code;
                    state = state + "--errormsg:" + api.detailMsg;
                    payFailTrig(state);

                }
                break;
            case GET_THIRD_PAYTYPE:
                api = (ApiResponseObj) object;
                if ("1".equals(api.code)) {
                    if (mPayTypeView != null) {
                        ThirdPaytypeResponse.Payment payment = ((ThirdPaytypeResponse)api.data).payment;
                        // The single third-pay payment is copied into a one-item
                        // GetPayTypeResponse.Payment list, so the view gets the same shape as for
                        // normal types, with isThirdPay false. A null payment sends nothing to the
                        // view, not even an error.
                        if (payment!=null) {
                            List<GetPayTypeResponse.Payment> payments = new ArrayList<>();
                            GetPayTypeResponse.Payment item = new GetPayTypeResponse.Payment();
                            item.payId = payment.payId;
                            item.payName = payment.payName;
                            item.payType = payment.payType;
                            payments.add(item);
                            mPayTypeView.getPayType(payments,false);
                        }
                    }
                } else {
                    if (mPayTypeView != null) {
                        mPayTypeView.getPayTypeError();
                    }
                    String state = "获取支付方式失败(vips-mobile/rest/cashier/wpc/get_payments)!" + "--errorcode:" + api.code;
                    state = state + "--errormsg:" + api.detailMsg;
                    payFailTrig(state);

                }
                break;
            case GET_WEIXINPAYURL:
                // A null reply returns at once, so the base onProcessData is skipped for it.
                if (object==null){
                    return;
                }
                api = (ApiResponseObj) object;
                if (api.isSuccess()) {
                    WeixinPayResponse weixinPayResponse = ((WeixinPayResponse) api.data);
                    execuWeixinPay(weixinPayResponse);
                } else {
                    // The failure event carries the response msg, while the statistics record uses
                    // detailMsg.
                    EventBus.getDefault().post(new PayFailureEvent(api.msg));
                    String state = "微信获取第三方支付参数失败（third/pay/v1）!" + "--errorcode:" + api.code;
                    state = state + "--errormsg:" + api.detailMsg;
                    payFailTrig(state);
                }
                break;
            case GET_ALIPAYURL:
                if (object==null){
                    return;
                }
                api = (ApiResponseObj) object;
                if (api.isSuccess()) {
                    execuAliPay(((AlipayResponse) api.data));
                } else {
                    EventBus.getDefault().post(new PayFailureEvent(api.msg));
                    String state = "支付宝获取第三方支付参数失败（third/pay/v1）!" + "--errorcode:" + api.code;
                    state = state + "--errormsg:" + api.detailMsg;
                    payFailTrig(state);
                }
                break;
            case GET_THIRDPAYURL:
                if (object==null){
                    return;
                }
                api = (ApiResponseObj) object;
                if ("1".equals(api.code)) {
                    ThirdPayResponse thirdPayResponse = ((ThirdPayResponse) api.data);
                    // The third-pay JSON is wrapped in a WeixinPayResponse, so it goes through the
                    // same parsing and WeChat request as the direct WeChat path.
                    WeixinPayResponse weixinPayResponse = new WeixinPayResponse();
                    weixinPayResponse.jsonResult = thirdPayResponse.returnJson;
                    execuWeixinPay(weixinPayResponse);
                } else {
                    EventBus.getDefault().post(new PayFailureEvent(api.msg));
                    String state = "微信获取第三方支付参数失败（vips-mobile/rest/cashier/wpc/third_pay）!" + "--errorcode:" + api.code;
                    state = state + "--errormsg:" + api.detailMsg;
                    payFailTrig(state);
                }
                break;
        }
        super.onProcessData(taskId, object, params);
    }

    /**
     * Unlike CheckoutPresenter this does not dismiss the progress dialog. Only the WeChat, Alipay
     * and third-pay parameter tasks post a failure event; other exceptions just toast.
     */
    @Override
    public void onException(int taskId, Exception exception, Object... params) {
        ToastUtils.showToast(exception.getMessage());
        switch (taskId) {
            case GET_WEIXINPAYURL:
            case GET_ALIPAYURL:
            case GET_THIRDPAYURL:
                EventBus.getDefault().post(new PayFailureEvent(exception.getMessage()));
                // The same fixed text is used for all three task ids; only the exception message
                // differs.
                String state = "获取第三方支付参数出现异常（third/pay/v1）!" + "--exception:" + exception.getMessage();
                payFailTrig(state);
                break;
        }
        super.onException(taskId, exception, params);
    }


    /**
     * Reads the content object of jsonResult and accepts either spelling of each key: the
     * camel-case key when present, otherwise the lower-case one, with package standing in for
     * packageValue. For example, content holding only appid yields that value as the app id. sign
     * has a single spelling. Malformed JSON is only printed, so no request is sent and no failure
     * event is posted.
     */
    private void execuWeixinPay(WeixinPayResponse weixinPayResponse){
        try {
            final JSONObject result = new JSONObject(weixinPayResponse.jsonResult).optJSONObject("content");
            String appid = result.has("appId")?result.optString("appId"):result.optString("appid");
            String partnerid = result.has("partnerId")?result.optString("partnerId"):result.optString("partnerid");
            String prepayid = result.has("prepayId")?result.optString("prepayId"):result.optString("prepayid");
            String noncestr = result.has("nonceStr")?result.optString("nonceStr"):result.optString("noncestr");
            String timestamp = result.has("timeStamp")?result.optString("timeStamp"):result.optString("timestamp");
            String packageValue = result.has("packageValue")?result.optString("packageValue"):result.optString("package");
            String sign = result.optString("sign");
            // mContext must be a BaseActivity, or this cast throws.
            WechatPayReq wechatPayReq = new WechatPayReq.Builder().with((BaseActivity) mContext)
                    .setAppId(appid).setPartnerId(partnerid)
                    .setPrepayId(prepayid).setNonceStr(noncestr)
                    .setTimeStamp(timestamp).setSign(sign)
                    .setPackageValue(packageValue).create();

            PayAPI.getInstance().sendPayRequest(wechatPayReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void execuThirdWeixinPay(WeixinPayResponse weixinPayResponse){

        ThirdPayResponse.WeixinResult weixinResult = JsonUtils.parseJson2Obj(weixinPayResponse.jsonResult, ThirdPayResponse.WeixinResult.class);
        WechatPayReq wechatPayReq = new WechatPayReq.Builder().with((BaseActivity) mContext)
                .setAppId(weixinResult.content.appId).setPartnerId(weixinResult.content.partnerId)
                .setPrepayId(weixinResult.content.prepayId).setNonceStr(weixinResult.content.nonceStr)
                .setTimeStamp(weixinResult.content.timeStamp).setSign(weixinResult.content.sign)
                .setPackageValue(weixinResult.content.packageValue).create();

        PayAPI.getInstance().sendPayRequest(wechatPayReq);

    }

    /**
     * The listener maps the Alipay outcome to EventBus events: success posts PaySuccessEvent,
     * cancel posts PayCancelEvent, failure posts PayFailureEvent with the status and toasts it,
     * and the confirming state is only logged.
     */
    private void execuAliPay(AlipayResponse aliPayResponse){
        AliPayReq aliPayReq = new AliPayReq.Builder().with((BaseActivity) mContext).setOrderInfo(getOrderInfo(aliPayResponse)).setOnAliPayListener(new AliPayReq.OnAliPayListener() {
            @Override
            public void onPaySuccess(String resultStatus) {
                EventBus.getDefault().post(new PaySuccessEvent());
            }

            @Override
            public void onPayCancel(String resultStatus) {
                EventBus.getDefault().post(new PayCancelEvent());
                // A user cancel is also recorded as a payment failure in statistics.
                payFailTrig("取消支付宝支付!");
            }

            @Override
            public void onPayFailure(String resultStatus) {
                EventBus.getDefault().post(new PayFailureEvent(resultStatus));
                MyLog.error(CheckoutActivity.class, resultStatus);
                ToastUtils.showToast(resultStatus);
                payFailTrig("支付宝支付失败!");
            }

            @Override
            public void onPayConfirmimg(String resultStatus) {
                MyLog.error(CheckoutActivity.class, resultStatus);
            }
        }).create();

        PayAPI.getInstance().sendPayRequest(aliPayReq);

    }

    /**
     * When alipayNewVersion is "1" the server's paramStr is returned unchanged. Otherwise the
     * string is assembled from the content fields as key="value" pairs joined by &, with the
     * top-level sign last. rn_check is added only when it is non-empty, so an empty rn_check gives
     * ...body="x"&it_b_pay=... with nothing between them.
     */
    private String getOrderInfo(AlipayResponse aliPayResponse) {

        AlipayResponse.AlipayResult alipayResult = JsonUtils.parseJson2Obj(aliPayResponse.jsonResult, AlipayResponse.AlipayResult.class);
        if ("1".equals(alipayResult.alipayNewVersion)) {
            return alipayResult.paramStr;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("service=\"" + alipayResult.content.service + "\"");
        sb.append("&");
        sb.append("partner=\"" + alipayResult.content.partner + "\"");
        sb.append("&");
        sb.append("_input_charset=\"" + alipayResult.content._input_charset + "\"");
        sb.append("&");
        sb.append("notify_url=\"" + alipayResult.content.notify_url + "\"");
        sb.append("&");
        sb.append("out_trade_no=\"" + alipayResult.content.out_trade_no + "\"");
        sb.append("&");
        sb.append("subject=\"" + alipayResult.content.subject + "\"");
        sb.append("&");
        sb.append("payment_type=\"" + alipayResult.content.payment_type + "\"");
        sb.append("&");
        sb.append("seller_id=\"" + alipayResult.content.seller_id + "\"");
        sb.append("&");
        sb.append("total_fee=\"" + alipayResult.content.total_fee + "\"");
        sb.append("&");
        sb.append("body=\"" + alipayResult.content.body + "\"");
        if (!TextUtils.isEmpty(alipayResult.content.rn_check)) {
            sb.append("&");
            sb.append("rn_check=\"" + alipayResult.content.rn_check + "\"");
        }
        sb.append("&");
        sb.append("it_b_pay=\"" + alipayResult.content.it_b_pay + "\"");
        sb.append("&");
        sb.append("show_url=\"" + alipayResult.content.show_url + "\"");
        sb.append("&");
        sb.append("sign_type=\"" + alipayResult.content.sign_type + "\"");
        sb.append("&");
        sb.append("sign=\"" + alipayResult.sign + "\"");
        return sb.toString();
    }

    /**
     * Appends the session user id and network type to the message, then sends it as pay_fail_state
     * under EVENT_PAYFAIL.
     */
    private void payFailTrig(String state){
        state = state + "--userid:" + Session.userId();
        state = state + "--network:" + NetworkUtils.getNetWorkType();
        Map<String,String> map = new HashMap<>();
        map.put("pay_fail_state",state);
        CpEvent.trig(CpBaseDefine.EVENT_PAYFAIL,map);
    }


}
