/*
 * Receives the WeChat SDK's callback for a login authorization. onCreate and onNewIntent pass the
 * incoming intent to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. An
 * authorization response is forwarded either as success with its code or as failure. The activity
 * finishes in every case.
 */
package com.jalsalia.hhcws.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.synerel.common.api.ApiConfig;
import com.jalsalia.hhcws.session.OtherSessionController;

/**
 * WeChat hands the result of an auth request (WXAuth.start) back to this activity; the
 * authorization code goes on to OtherSessionController, which logs in with it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ApiConfig.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent matches the one just handled when the activity
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response types are ignored apart from finishing. Any non-OK code, including a user
        // cancel, counts as a failure.
        if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                OtherSessionController.getIntence().authorizationSuccess(((SendAuth.Resp) baseResp).code);
            } else {
                OtherSessionController.getIntence().authorizationFail();
            }
        }
        finish();
    }
}
