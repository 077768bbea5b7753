/*
 * Process-wide singleton that forwards a prepared Alipay or WeChat payment request to that
 * request's own send method. The overload is chosen by the request's static type.
 */
package com.jalsalia.pay;

/**
 * 支付入口：把支付宝或微信的支付请求发出去
 */
public class PayAPI {
    private static final Object LOCK = new Object();
    private static PayAPI sInstance;

    public static PayAPI getInstance() {
        // Creates the instance lazily under a lock, so concurrent first calls share one instance.
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new PayAPI();
            }
            return sInstance;
        }
    }

    private PayAPI() {
    }

    /**
     * 支付宝支付
     */
    public void sendPayRequest(AliPayReq aliPayReq) {
        aliPayReq.send();
    }

    /**
     * 微信支付，结果由微信回调 WXPayEntryActivity
     */
    public void sendPayRequest(WechatPayReq wechatPayReq) {
        wechatPayReq.send();
    }
}
