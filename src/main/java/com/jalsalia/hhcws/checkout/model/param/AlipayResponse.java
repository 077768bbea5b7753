/*
 * Holds the server's raw JSON result for an Alipay exchange in jsonResult. AlipayResult and
 * Content are nested types for the status, signature, pay_sn and order content.
 */
package com.jalsalia.hhcws.checkout.model.param;

/**
 * 支付宝交互后服务端返回结果
 */
public class AlipayResponse {

    public String jsonResult;

    /**
     * AlipayResult and Content are declared as non-static inner classes. Creating one directly in
     * Java therefore needs an enclosing AlipayResponse instance.
     */
    public class AlipayResult {
        public String status;//是否查询成功,0否;1是
        public String sign;
        public String pay_sn;
        public Content content;
        public String alipayNewVersion;//alipay_trade_app_pay

        public String paramStr;
    }

    public class Content {
        public String subject; // 订单名称
        public String body;// 订单描述
        public String out_trade_no;// 订单号 pay_sn
        public String total_fee;//12\t11.00（金额） totalAmount
        public String notify_url;
        public String seller;
        public String partner;
        public String it_b_pay;
        public String extern_token;
        public String seller_id;
        public String service;//mobile.securitypay.pay
        public String sign_type;//RSA or MD5
        public String payment_type;//1
        public String _input_charset;//UTF-8

        public String rn_check;//T
        public String show_url;
    }
}
