/*
 * Copies two string entries from a raw result map. A null map or a missing key leaves the matching
 * getter returning null.
 */
package com.jalsalia.pay.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 resultStatus 与 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
