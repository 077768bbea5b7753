/*
 * Static wrappers for the checkout and order endpoints: cart order creation, buy-now checkout and
 * ordering, virtual-card checkout and ordering, and the new-user gift eligibility check. Each one
 * wraps a parameter object in a UrlFactory, points it at one endpoint constant and POSTs it
 * through ApiRequest. Gson then parses the body into an ApiResponseObj holding that endpoint's own
 * data type. The methods keep no state and pass on whatever the request throws, so callers must
 * handle the exception.
 */
package com.jalsalia.hhcws.checkout.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.checkout.model.BuyNowCheckoutResponse;
import com.jalsalia.hhcws.checkout.model.CheckCanBuyResponse;
import com.jalsalia.hhcws.checkout.model.OrderResponse;
import com.jalsalia.hhcws.checkout.model.VirtualCheckoutResponse;
import com.jalsalia.hhcws.checkout.model.param.BuyNowCheckoutParam;
import com.jalsalia.hhcws.checkout.model.param.BuyNowCreateOrderParam;
import com.jalsalia.hhcws.checkout.model.param.CheckCanBuyParam;
import com.jalsalia.hhcws.checkout.model.param.CreateOrderParam;
import com.jalsalia.hhcws.checkout.model.param.VirtualCheckoutParam;
import com.jalsalia.hhcws.checkout.model.param.VirtualCreateOrderParam;

/**
 * 结算与下单的请求
 */
public class CheckoutService {
    // 购物车下单
    private static final String CREATE_ORDER = "https://api.shop.example/wdg/cart/checkout/create_order/v3";
    // 立即购买结算
    private static final String BUYNOW_CHECKOUT = "https://api.shop.example/wdg/cart/buy_now/checkout/v1";
    // 立即购买下单
    private static final String BUYNOW_CREATE_ORDER = "https://api.shop.example/wdg/cart/buy_now/create_order/v1";
    // 虚拟卡结算
    private static final String VIRTUAL_CHECKOUT = "https://api.shop.example/wdg/virtual/checkout/v2";
    // 虚拟卡下单
    private static final String VIRTUAL_CREATE_ORDER = "https://api.shop.example/wdg/virtual/checkout/create_order/v2";
    // 新人礼能否购买
    private static final String CHECK_CANBUY_NEW_PERSON_GIFT = "https://api.shop.example/wdg/new_person_gift/check_can_buy/v1";

    /**
     * 下单时的仓库取当前所选仓库
     */
    public static ApiResponseObj<OrderResponse> createOrder(Context context, CreateOrderParam param) throws Exception {
        // Writes the currently selected warehouse into the caller's param object, overwriting any
        // value it held. The buy-now order does the same, while the checkout calls and the
        // virtual-card order send the warehouse as the caller left it.
        param.warehouse = BaseConfig.WAREHOUSE;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(CREATE_ORDER);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // an OrderResponse inside the response instead of a plain map.
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<OrderResponse>>() {
                }.getType());
    }

    /**
     * Buy-now checkout sends the param unchanged; the warehouse is added only when the order
     * itself is created.
     */
    public static ApiResponseObj<BuyNowCheckoutResponse> buyNowCheckout(Context context, BuyNowCheckoutParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(BUYNOW_CHECKOUT);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<BuyNowCheckoutResponse>>() {
                }.getType());
    }

    public static ApiResponseObj<OrderResponse> buyNowCreateOrder(Context context, BuyNowCreateOrderParam param) throws Exception {
        param.warehouse = BaseConfig.WAREHOUSE;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(BUYNOW_CREATE_ORDER);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<OrderResponse>>() {
                }.getType());
    }

    public static ApiResponseObj<VirtualCheckoutResponse> virtualCheckout(Context context, VirtualCheckoutParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(VIRTUAL_CHECKOUT);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<VirtualCheckoutResponse>>() {
                }.getType());
    }

    /**
     * Returns the same OrderResponse type as the two other order calls, so callers can treat all
     * three results alike.
     */
    public static ApiResponseObj<OrderResponse> virtualCreateOrder(Context context, VirtualCreateOrderParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(VIRTUAL_CREATE_ORDER);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<OrderResponse>>() {
                }.getType());
    }

    public static ApiResponseObj<CheckCanBuyResponse> checkCanBuyNewPersonGift(Context context, String goodsId) throws Exception {
        // The only call here that builds its own parameter object; just goodsId is set, so the
        // rest of CheckCanBuyParam goes out at its defaults.
        CheckCanBuyParam param = new CheckCanBuyParam();
        param.goodsId = goodsId;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(CHECK_CANBUY_NEW_PERSON_GIFT);
        return ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<CheckCanBuyResponse>>() {
                }.getType());
    }
}
