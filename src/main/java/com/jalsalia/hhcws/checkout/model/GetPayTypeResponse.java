/*
 * Payment-type lookup result: an ad string, the available Payment list and a third-party flag.
 * Each Payment reads its isPos string as a boolean-like value.
 */
package com.jalsalia.hhcws.checkout.model;

import java.util.ArrayList;

public class GetPayTypeResponse {

    public static class Result {

        public String payAd;
        public ArrayList<Payment> payTypes;
        public boolean isThirdPay;
    }

    public static class Payment {

        public String payId;
        public String version;
        public String payName;
        public String payType;
        public String code;
        public String isPos;

        /**
         * 是否是货到付款POS实现
         */
        public boolean isCODPos() {
            return "1".equals(isPos) || "true".equalsIgnoreCase(isPos);
        }

        /**
         * Counterpart of isCODPos. A null isPos, or any other value such as "2", makes both
         * methods return false.
         */
        public boolean isCODCash() {
            return "0".equals(isPos) || "false".equalsIgnoreCase(isPos);
        }
    }
}
