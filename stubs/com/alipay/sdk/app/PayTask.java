// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): the served SDK talks to Alipay's
// servers, which can't be had here. This payment stand-in answers unpaid (resultStatus "4000") to every payV2 call;
// only a test's own call to setNextResultStatus(...) changes the answer, for the next payV2 call alone.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID = "4000";

    private static String sNextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus the next payV2 call answers ("9000" paid, "8000" confirming, "6001" cancelled). */
    public static synchronized void setNextResultStatus(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = sNextResultStatus == null ? UNPAID : sNextResultStatus;
        sNextResultStatus = null;
        return status;
    }

    /** Answers at once with resultStatus, result and memo, as the SDK's result map has them. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "支付宝不可用，未支付" : "");
        return result;
    }
}
