/*
 * Only returnJson is filled directly; WeixinResult and Content describe the JSON it holds, with
 * content carrying the fields used to start payment.
 */
package com.jalsalia.hhcws.checkout.model;

/**
 * 第三方收银台支付参数，returnJson 与微信支付的 jsonResult 同形
 */
public class ThirdPayResponse {
    public String returnJson;

    public static class WeixinResult {
        public Content content;
    }

    public static class Content {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }
}
