/*
 * Binds a bank card by sending its number RSA-encrypted with a public key taken from NativeSign.
 * submit shows a progress dialog, encrypts the card number into a GongmallBindBankParam and queues
 * the submit task with it. onConnection hands that param to the withdraw service. onProcessData
 * closes the dialog and reports either success or the response's code and message to the view.
 * Exceptions raised during the request become a toast.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.utils.RSAUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallBankAddView;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankParam;
import com.jalsalia.hhcws.usercenter.service.GongmallWithdrawService;

import java.nio.charset.StandardCharsets;

public class GongmallBankAddPresenter extends BaseTaskPresenter {
    /**
     * Task key matched in onConnection and onProcessData.
     */
    private final int ACTION_SUBMIT_DATA = 0x101;

    private Context mContext;
    private IGongmallBankAddView mView;

    public GongmallBankAddPresenter(Context cxt, IGongmallBankAddView view) {
        this.mContext = cxt;
        this.mView = view;
    }

    /**
     * 提交申请参数
     */
    public void submit(String bankcardNo) {
        SimpleProgressDialog.show(mContext);

        GongmallBindBankParam param = new GongmallBindBankParam();
        String publicKey = NativeSign.getRSAPublicKey(mContext);
        try {
            //加密
            param.bankcardNoEncrypt = RSAUtils.encryptByPublicKey(bankcardNo.getBytes(StandardCharsets.UTF_8), publicKey);
            // Queued inside the try, so the task starts only when encryption succeeded; if it
            // throws, the stack trace is printed and no request is sent.
            asyncTask(ACTION_SUBMIT_DATA, param);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int taskType, Object... params) {
        return super.asyncTask(taskType, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tts) {
        SimpleProgressDialog.dismiss();
        return super.cancelTask(tts);
    }

    @Override
    public Object onConnection(int taskType, Object... params) throws Exception {
        switch (taskType) {
            case ACTION_SUBMIT_DATA:
                // params[0] is the param built in submit; the cast relies on a
                // GongmallBindBankParam being passed first for this task type.
                return GongmallWithdrawService.bindBankList(mContext, (GongmallBindBankParam) params[0]);
        }
        return super.onConnection(taskType, params);
    }

    @Override
    public void onCancel(int taskType, Object... params) {
        super.onCancel(taskType, params);
    }

    @Override
    public void onProcessData(int taskType, Object data, Object... params) throws Exception {
        super.onProcessData(taskType, data, params);
        SimpleProgressDialog.dismiss();
        switch (taskType) {
            case ACTION_SUBMIT_DATA: {
                ApiResponseObj resp = (ApiResponseObj) data;
                // A non-success response is not an exception, so it reaches the view through
                // onError with its code and message rather than through the toast in onException.
                if (resp.isSuccess()) {
                    mView.onAddSuccess();
                } else {
                    mView.onError(resp.code, resp.msg);
                }
                break;
            }
            default:
        }
    }

    @Override
    public void onException(int taskType, Exception e, Object... params) {
        super.onException(taskType, e, params);
        ToastUtils.showToast(e.getMessage());
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }
}
