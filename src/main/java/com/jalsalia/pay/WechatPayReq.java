/*
 * Sends a payment request through the WeChat open SDK and maps the pay response to a listener.
 * Builder gathers the order fields, activity and listener. send() creates the API object and
 * passes the activity's current intent to handleIntent with this object as handler. It then
 * registers the app id and sends a PayReq built from the fields. onResp acts only on pay-command
 * responses and turns the error code into one listener call.
 */
package com.jalsalia.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付请求操作
 */
public class WechatPayReq implements IWXAPIEventHandler {
    /**
     * send() reads its intent and uses it as the SDK context, so with() must be called before
     * send().
     */
    private Activity mActivity;

    // 微信api
    IWXAPI mWXApi;

    //订单信息
    private String mAppId;
    /**
     * Copied into the PayReq unchanged; none is validated here.
     */
    private String mPartnerId;
    private String mPrepayId;
    private String mPackageValue;
    private String mNonceStr;
    private String mTimeStamp;
    private String mSign;

    private OnWechatPayListener mOnWechatPayListener;

    public void send() {
        // A new API object is made on each send(), with a null app id at creation; it is
        // registered with mAppId only afterwards, before sendReq.
        mWXApi = WXAPIFactory.createWXAPI(mActivity, null);
        // Passing this as handler lets responses carried in the activity's intent reach onResp.
        mWXApi.handleIntent(mActivity.getIntent(), this);
        mWXApi.registerApp(mAppId);

        final PayReq req = new PayReq();
        req.appId = mAppId;
        req.partnerId = mPartnerId;
        req.prepayId = mPrepayId;
        // Null becomes "Sign=WXPay", so the default survives a setPackageValue(null) on the
        // builder.
        req.packageValue = mPackageValue == null ? "Sign=WXPay" : mPackageValue;
        req.nonceStr = mNonceStr;
        req.timeStamp = mTimeStamp;
        req.sign = mSign;
        mWXApi.sendReq(req);
    }

    /**
     * Incoming requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types cause no listener call; when no listener is set, pay responses
        // are dropped too.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // -2 用户取消
            // -1 错误
            // 0 成功
            if (mOnWechatPayListener == null)
                return;
            switch (baseResp.errCode) {
                case 0:
                    mOnWechatPayListener.onPaySuccess();
                    break;
                case -1:
                    mOnWechatPayListener.onPayFailure(baseResp.errStr);
                    break;
                case -2:
                    mOnWechatPayListener.onPayCancel();
                    break;
                // Any other code is also treated as failure, e.g. errCode -3 calls onPayFailure
                // with errStr.
                default:
                    mOnWechatPayListener.onPayFailure(baseResp.errStr);
                    break;
            }
        }
    }

    public static class Builder {
        private Activity activity;
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Preset so builders that never call setPackageValue send this value.
         */
        private String packageValue = "Sign=WXPay"; // 默认的值
        private String nonceStr;
        private String timeStamp;
        private String sign;
        private OnWechatPayListener onWechatPayListener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setOnWechatPayListener(OnWechatPayListener onWechatPayListener) {
            this.onWechatPayListener = onWechatPayListener;
            return this;
        }

        /**
         * Copies every builder field without checks; mAppId feeds both registerApp and the PayReq.
         */
        public WechatPayReq create() {
            WechatPayReq param = new WechatPayReq();
            param.mActivity = this.activity;
            param.mAppId = this.appId;
            param.mPartnerId = this.partnerId;
            param.mPrepayId = this.prepayId;
            param.mPackageValue = this.packageValue;
            param.mNonceStr = this.nonceStr;
            param.mTimeStamp = this.timeStamp;
            param.mSign = this.sign;
            param.mOnWechatPayListener = this.onWechatPayListener;
            return param;
        }
    }

    /**
     * Success and cancel carry no content; only failure receives the SDK's errStr.
     */
    public interface OnWechatPayListener {
        void onPaySuccess();

        void onPayCancel();

        void onPayFailure(String errStr);
    }
}
