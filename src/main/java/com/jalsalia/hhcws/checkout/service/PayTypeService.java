/*
 * Builds and sends the payment requests: listing the shop's pay types, listing third-party cashier
 * payments and fetching their parameters, fetching the parameters for the two app payment
 * channels, and reporting a finished payment. Like the checkout calls, each method fills a param
 * object, wraps it in a UrlFactory with one endpoint from PayTypeConsants and POSTs it, and Gson
 * parses the typed ApiResponseObj. The cashier requests use snake_case parameter fields and always
 * send sub_client_type android, while the shop requests carry the warehouse or client type
 * themselves.
 */
package com.jalsalia.hhcws.checkout.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.checkout.model.GetPayTypeResponse;
import com.jalsalia.hhcws.checkout.model.ThirdPayResponse;
import com.jalsalia.hhcws.checkout.model.ThirdPaytypeResponse;
import com.jalsalia.hhcws.checkout.model.param.AlipayResponse;
import com.jalsalia.hhcws.checkout.model.param.GetPayTypeParam;
import com.jalsalia.hhcws.checkout.model.param.PayCallbackParam;
import com.jalsalia.hhcws.checkout.model.param.PayRequest;
import com.jalsalia.hhcws.checkout.model.param.ThirdPayTypeParam;
import com.jalsalia.hhcws.checkout.model.param.ThirdPayUrlParam;
import com.jalsalia.hhcws.checkout.model.param.WeixinPayResponse;
import com.jalsalia.pay.PayConfig;

/**
 * 支付方式、支付参数和支付回调的请求
 */
public class PayTypeService {

    /**
     * 获取支付方式；下单前按地址和尺码查询，重新支付时按订单号查询
     */
    public static ApiResponseObj<GetPayTypeResponse.Result> getPayType(Context context, String addressId, String orderSn, String sizeIds) throws Exception {
        GetPayTypeParam param = new GetPayTypeParam();
        param.warehouse = BaseConfig.WAREHOUSE;
        param.clientType = "android";
        param.appId = PayConfig.WXAPPID;
        param.addressId = addressId;
        // Empty or null orderSn and sizeIds are left unset rather than sent as empty values, so a
        // query with no order number sends only the address and the sizes.
        if (!TextUtils.isEmpty(orderSn)) {
            param.orderSn = orderSn;
        }
        if (!TextUtils.isEmpty(sizeIds)) {
            param.sizeIds = sizeIds;
        }
        UrlFactory factory = new UrlFactory(param);
        factory.setService(PayTypeConsants.GET_PAY_TYPE);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<GetPayTypeResponse.Result>>() {
                }.getType());
    }

    /**
     * 获取第三方支付方式，成功时 code 为 "1"
     */
    public static ApiResponseObj<ThirdPaytypeResponse> getThirdPayType(Context context, String orderSn, String vipOrderType) throws Exception {
        ThirdPayTypeParam param = new ThirdPayTypeParam();
        param.order_sn = orderSn;
        param.vip_order_type = vipOrderType;
        param.sub_client_type = "android";
        UrlFactory factory = new UrlFactory(param);
        factory.setService(PayTypeConsants.GET_THIRD_PAY_TYPE);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<ThirdPaytypeResponse>>() {
                }.getType());
    }

    /**
     * This method and getAliPayUrl post the same PayRequest to the same endpoint and differ only
     * in the response type Gson parses, so the caller picks the one whose response type matches
     * the payment channel it asked for.
     */
    public static ApiResponseObj<WeixinPayResponse> getWeixinPayUrl(Context context, PayRequest request) throws Exception {
        UrlFactory factory = new UrlFactory(request);
        factory.setService(PayTypeConsants.GET_PAY_URL);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<WeixinPayResponse>>() {
                }.getType());
    }

    public static ApiResponseObj<AlipayResponse> getAliPayUrl(Context context, PayRequest request) throws Exception {
        UrlFactory factory = new UrlFactory(request);
        factory.setService(PayTypeConsants.GET_PAY_URL);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<AlipayResponse>>() {
                }.getType());
    }

    /**
     * 支付成功后回调服务端；vipOrderType "2" 是虚拟卡订单
     */
    public static ApiResponseObj<Object> payCallbackBatch(Context context, String orderSns, String vipOrderType) throws Exception {
        PayCallbackParam param = new PayCallbackParam();
        // Always reports success; the caller has no way to pass a failure.
        param.success = "1";
        param.orderSns = orderSns;
        // Maps the order type: vipOrderType "2" sends "1", and anything else, including null,
        // sends "0". The constant comes first, so a null argument cannot throw.
        param.orderType = "2".equals(vipOrderType) ? "1" : "0";
        UrlFactory factory = new UrlFactory(param);
        factory.setService(PayTypeConsants.PAY_CALLBACK_BATCH);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<Object>>() {
                }.getType());
    }

    /**
     * 获取第三方支付参数，成功时 code 为 "1"
     */
    public static ApiResponseObj<ThirdPayResponse> getThirdPayUrl(Context context, String orderSn, String vipOrderType, String payType, String payId) throws Exception {
        ThirdPayUrlParam param = new ThirdPayUrlParam();
        param.order_sn = orderSn;
        param.vip_order_type = vipOrderType;
        param.pay_type = payType;
        // payType and payId are sent exactly as given; nothing here checks them against the
        // cashier's list.
        param.pay_id = payId;
        param.sub_client_type = "android";
        UrlFactory factory = new UrlFactory(param);
        factory.setService(PayTypeConsants.GET_THIRD_PAY_URL);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<ThirdPayResponse>>() {
                }.getType());
    }
}
