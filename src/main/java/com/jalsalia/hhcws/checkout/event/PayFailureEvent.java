/*
 * Payment-failure event whose result text is fixed at construction and then only read.
 */
package com.jalsalia.hhcws.checkout.event;

/**
 * 支付失败事件
 */
public class PayFailureEvent {

    private String mResultInfo;

    public PayFailureEvent(String resultInfo) {
        mResultInfo = resultInfo;
    }

    public String getResultInfo() {
        return mResultInfo;
    }
}
