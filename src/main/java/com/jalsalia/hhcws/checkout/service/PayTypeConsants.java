/*
 * Holds the payment endpoints, the cashier constants, and the builder for the pay-password page
 * address with its return route.
 */
package com.jalsalia.hhcws.checkout.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付方式相关的接口地址与常量
 */
public class PayTypeConsants {
    // 获取支付方式
    public static final String GET_PAY_TYPE = "https://api.shop.example/wdg/cart/checkout/pay_types/v2";
    // 获取第三方支付方式
    public static final String GET_THIRD_PAY_TYPE = "https://cashier.example/rest/cashier/get_payments/v1";
    // 获取第三方支付参数
    public static final String GET_THIRD_PAY_URL = "https://cashier.example/rest/cashier/third_pay/v1";
    // 获取微信、支付宝支付参数
    public static final String GET_PAY_URL = "https://api.shop.example/wdg/third/pay/v1";
    // 支付结果回调
    public static final String PAY_CALLBACK_BATCH = "https://api.shop.example/wdg/third/pay/callback_batch/v1";
    // 验证支付密码页面
    public static final String CHECK_PAY_PASS_URL = "https://pay.shop.example/check_pay_pass.html";
    /**
     * App-scheme route the pay-password page returns to; getCheckPayPassUrl passes it as the
     * callbackUrl query value.
     */
    public static final String CHECK_PAY_PASS_CALLBACK = "shopapp://shop.example?m=checkPayPass";

    // 收银台系统类型
    public static final String SYSTEM_TYPE = "wpc";
    // 只用余额支付时的支付id
    public static final String PAYID_MONEY = "136";

    /**
     * 验证通过后页面带着 portal_token 回到 checkPayPass 路由
     */
    public static String getCheckPayPassUrl() {
        StringBuilder builder = new StringBuilder(CHECK_PAY_PASS_URL);
        try {
            // The route is encoded because it contains ':', '/', '?' and '=', which would
            // otherwise break the outer query string; if encoding throws, the address is returned
            // without a callbackUrl.
            builder.append("?callbackUrl=").append(URLEncoder.encode(CHECK_PAY_PASS_CALLBACK, "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return builder.toString();
    }
}
