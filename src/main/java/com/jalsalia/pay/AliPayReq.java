/*
 * Runs a payment through the Alipay SDK and reports the outcome to a listener. Builder gathers the
 * activity, order info and listener. send() calls PayTask.payV2 on a new thread, wraps the
 * returned map in PayResult and posts the dispatch back to the UI thread through the activity. The
 * result status picks exactly one listener method, and nothing is called when no listener is set.
 */
package com.jalsalia.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jalsalia.pay.alipay.PayResult;

import java.util.Map;

/**
 * 阿里支付请求操作
 */
public class AliPayReq {
    /**
     * send() needs this non-null: it builds the PayTask and carries the result back to the UI
     * thread.
     */
    private Activity mActivity;

    //订单信息
    private String mOrderInfo;

    private OnAliPayListener mOnAliPayListener;

    public void send() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the payment flow ends, so payResult is first reached on this
                // worker thread.
                Map<String, String> result = alipay.payV2(mOrderInfo, true);

                payResult(result);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private void payResult(Map<String, String> result) {
        final PayResult payResult = new PayResult(result);

        // Listener calls run on the UI thread. "9000" goes to onPaySuccess, "8000" to
        // onPayConfirmimg, "6001" to onPayCancel, and any other status, including null, to
        // onPayFailure, each with the result text.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (mOnAliPayListener != null)
                        mOnAliPayListener.onPaySuccess(resultInfo);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    if (mOnAliPayListener != null)
                        mOnAliPayListener.onPayConfirmimg(resultInfo);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    if (mOnAliPayListener != null)
                        mOnAliPayListener.onPayCancel(resultInfo);
                } else {
                    if (mOnAliPayListener != null)
                        mOnAliPayListener.onPayFailure(resultInfo);
                }
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private String orderInfo;
        private OnAliPayListener onAliPayListener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder setOnAliPayListener(OnAliPayListener onAliPayListener) {
            this.onAliPayListener = onAliPayListener;
            return this;
        }

        /**
         * Copies the values without validation; later setter calls do not change a request already
         * created.
         */
        public AliPayReq create() {
            AliPayReq param = new AliPayReq();
            param.mActivity = this.activity;
            param.mOrderInfo = this.orderInfo;
            param.mOnAliPayListener = this.onAliPayListener;
            return param;
        }
    }

    public interface OnAliPayListener {
        void onPaySuccess(String content);

        void onPayCancel(String content);

        void onPayFailure(String content);

        void onPayConfirmimg(String content);
    }
}
