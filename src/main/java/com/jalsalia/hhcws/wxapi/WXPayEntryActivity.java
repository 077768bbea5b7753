/*
 * Turns a WeChat Pay result into one of three EventBus events: success, cancel, or failure
 * carrying the SDK's error string. handleIntent parses the intent and calls onResp synchronously,
 * and the activity finishes right after posting the event.
 */
package com.jalsalia.hhcws.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.pay.PayConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页（微信按 包名.wxapi.WXPayEntryActivity 回调），把结果转成支付事件
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = WXAPIFactory.createWXAPI(this, PayConfig.WXAPPID);
        // 不是微信带回的结果时直接关闭
        if (!mWXApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled when the activity is reused.
        setIntent(intent);
        mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses post an event; any other response type just finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(new PaySuccessEvent());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new PayCancelEvent());
                    break;
                default:
                    // Every code other than OK and user cancel ends here, and errStr is passed
                    // through unchanged.
                    EventBus.getDefault().post(new PayFailureEvent(baseResp.errStr));
                    break;
            }
        }
        finish();
    }
}
