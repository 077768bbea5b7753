/*
 * Screen where a logged-in user binds an invitation code, or long-presses a QR image to save it to
 * the device. Submitting checks the input and the session credentials, then passes a param object
 * to async under an action id. onConnection and onProcessData both switch on that same id.
 * onConnection calls LoginService. onProcessData takes the response and the original param, shows
 * a toast and records two statistics maps.
 */
package com.jalsalia.hhcws.session.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.view.SavePicPopWindow;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.session.UserEntityKeeper;
import com.jalsalia.hhcws.session.event.BindInvitationCodeEvent;
import com.jalsalia.hhcws.session.model.BindInvitationCodeParam;
import com.jalsalia.hhcws.session.model.BindInvitationCodeResult;
import com.jalsalia.hhcws.session.service.LoginService;
import com.jalsalia.hhcws.session.util.LoginUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>绑定邀请码</p>
 */
public class BindInvitationCodeActivity extends ConnectionActivity {

    /**
     * Only action id this screen uses; onConnection returns null for any other id, and
     * onProcessData ignores it.
     */
    private static final int ACTION_BIND_INVITATION_CODE = 1;
    private ImageView mInvitationQRImg;
    private EditText mInputInvitationCodeEt;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, BindInvitationCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CpPage.enter(CpBaseDefine.PAGE_INVITATION_LOGIN);
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_bind_invitationcode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mInvitationQRImg = (ImageView) findViewById(R.id.qr_code_img);
        mInputInvitationCodeEt = (EditText) findViewById(R.id.invitationcode_et);
    }

    @Override
    protected void initListener() {
        // Returning true consumes the long press, so a later click is not also delivered.
        mInvitationQRImg.setOnLongClickListener(v -> {
            saveQRCode();
            return true;
        });
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String invitationCode = mInputInvitationCodeEt.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text, so a code made of spaces is
        // still sent.
        if(TextUtils.isEmpty(invitationCode)){
            ToastUtils.showToast("请输入邀请码");
            return;
        }
        // A missing token or secret ends the submit silently, with no toast and no request.
        if(TextUtils.isEmpty(Session.userToken()) || TextUtils.isEmpty(Session.userSecret())){
            return;
        }
        BindInvitationCodeParam param = new BindInvitationCodeParam();
        param.invitationCode = invitationCode;
        param.userSecret = Session.userSecret();
        param.userToken = Session.userToken();
        async(ACTION_BIND_INVITATION_CODE,param);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void saveQRCode() {
        SavePicPopWindow savePicPopWindow = new SavePicPopWindow(this);
        savePicPopWindow.setOnChooseListener(new SavePicPopWindow.OnChooseListener() {
            @Override
            public void onSave() {
                // Capture and save run on a bolts background thread so the listener returns at
                // once; the returned null and any failure are not observed here.
                Task.callInBackground(() -> {
                    SavePicPopWindow.saveImageToLocal(BindInvitationCodeActivity.this, SavePicPopWindow.getViewBitmap(mInvitationQRImg));
                    return null;
                });
            }

            @Override
            public void onCancel() {

            }
        });
        savePicPopWindow.show();
    }

    @Override
    public Object onConnection(int actionId, Object... param) throws Exception {
        switch (actionId) {
            case ACTION_BIND_INVITATION_CODE:
                // Casts param[0], which must be the BindInvitationCodeParam that submit passed to
                // async.
                return LoginService.bindInvitationCode(this, (BindInvitationCodeParam) param[0]);
        }
        return null;
    }

    @Override
    public void onProcessData(int actionId, Object data, Object... param) throws Exception {
        switch (actionId) {
            case ACTION_BIND_INVITATION_CODE:
                // Null data ends handling with no toast and no statistics.
                if(data == null){
                    return;
                }
                BindInvitationCodeParam param0 = (BindInvitationCodeParam)param[0];
                Map<String, String> map = new LinkedHashMap<>();
                ApiResponseObj<BindInvitationCodeResult> responseObj = (ApiResponseObj<BindInvitationCodeResult>)data;
                HashMap<String, String> wdgLoginVcodeMap = new HashMap<>();
                if(responseObj.isSuccess()){
                    // A server success is still treated as a failure when validBindCode rejects
                    // the returned data against the typed code, recording result "1" like an error
                    // response.
                    if(!LoginUtils.validBindCode(responseObj.data, param0.invitationCode)){
                        ToastUtils.showToast("检测到账户有异常行为");
                        map.put("result", "1");
                        wdgLoginVcodeMap.put("succ", "false");
                        wdgLoginVcodeMap.put("msg", "检测到账户有异常行为");
                    }else {
                        ToastUtils.showToast("绑定邀请码成功");
                        // The invitation flag is cleared and BindInvitationCodeEvent is posted
                        // before finish, so listeners hear of the bind before this screen closes.
                        UserEntityKeeper.writeInvitationCodeFlag(false);
                        EventBus.getDefault().post(new BindInvitationCodeEvent());
                        finish();
                        // finish does not return from the method, so the statistics below are
                        // still recorded on success.
                        map.put("result", "0");
                        wdgLoginVcodeMap.put("succ", "true");
                    }
                }else {
                    ToastUtils.showToast(responseObj.msg);
                    map.put("result", "1");
                    wdgLoginVcodeMap.put("succ", "false");
                    wdgLoginVcodeMap.put("msg", responseObj.msg);
                }
                // Added after the branch, so the map always ends with "msg". Because it is a
                // LinkedHashMap, success yields result "0" then msg.
                map.put("msg", responseObj.msg);
                CpEvent.trig(CpBaseDefine.EVENT_INVITATION_TO_LOGIN, map);
                // This map holds "msg" only on failure; on success it carries just succ "true".
                BuryPointManager.getInstance().submit("wdg_login_vcode", wdgLoginVcodeMap);
                break;
        }
    }

    /**
     * Cancellation changes nothing on screen.
     */
    @Override
    public void onCancel(int actionId, Object... param) {

    }

    /**
     * Exceptions are ignored here, so the user sees no message and can submit again.
     */
    @Override
    public void onException(int actionId, Exception exception, Object... param) {

    }
}
