/*
 * Drives contract signing: it first loads sign info, then submits the user's identity details
 * encrypted with an RSA public key. loadData queues the load task, and onProcessData stores the
 * returned GongmallSignInfo in signInfo before refreshing the view. submit depends on that stored
 * value, takes its exchangeId, and does nothing while signInfo is null. Submit results go to
 * onSubmitSuccess or onSubmitError depending on resp.isSuccess(), and exceptions in either task
 * become a toast. Both tasks share one progress dialog, which onProcessData, onException and
 * cancelTask close.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.utils.RSAUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallSignView;
import com.jalsalia.hhcws.usercenter.manger.WithdrawManager;
import com.jalsalia.hhcws.usercenter.model.GongmallContractModel;
import com.jalsalia.hhcws.usercenter.model.GongmallSignContractParam;
import com.jalsalia.hhcws.usercenter.model.GongmallSignContractResult;
import com.jalsalia.hhcws.usercenter.model.GongmallSignInfo;
import com.jalsalia.hhcws.usercenter.service.GongmallWithdrawService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GongmallSignPresenter extends BaseTaskPresenter {

    /**
     * The two task keys must differ, because onConnection and onProcessData choose the request and
     * the response handling by them.
     */
    private final int ACTION_LOAD_DATA = 0x101;
    private final int ACTION_SUBMIT_DATA = 0x102;

    private Context mContext;
    private IGongmallSignView mView;
    private List<GongmallContractModel> contractList = new ArrayList<>();
    /**
     * Null until a load returns data; it gates submit and is exposed through getSignInfo.
     */
    private GongmallSignInfo signInfo;

    public GongmallSignPresenter(Context cxt, IGongmallSignView view) {
        this.mContext = cxt;
        this.mView = view;
    }

    /**
     * 加载签约信息
     */
    public void loadData() {
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_LOAD_DATA, new Object());
    }

    public void submit(String realName, String idCard, String bankCard, String phone) {
        // Without loaded sign info there is no exchangeId to send, so submit returns without
        // showing the dialog or queuing anything.
        if (signInfo != null) {
            String publicKey = NativeSign.getRSAPublicKey(mContext);

            GongmallSignContractParam param = new GongmallSignContractParam();
            try {
                // Each field is set only when its input is non-empty, so a blank input leaves that
                // field unset in the param instead of being encrypted.
                if (!TextUtils.isEmpty(signInfo.exchangeId)) {
                    param.exchangeId = signInfo.exchangeId;
                }

                if (!TextUtils.isEmpty(bankCard)) {
                    param.bankcardNoEncrypt = RSAUtils.encryptByPublicKey(bankCard.getBytes(StandardCharsets.UTF_8), publicKey);
                }

                if (!TextUtils.isEmpty(realName)) {
                    param.idNameEncrypt = RSAUtils.encryptByPublicKey(realName.getBytes(StandardCharsets.UTF_8), publicKey);
                }

                if (!TextUtils.isEmpty(idCard)) {
                    param.idNumberEncrypt = RSAUtils.encryptByPublicKey(idCard.getBytes(StandardCharsets.UTF_8), publicKey);
                }

                // The phone number is sent only while WithdrawManager.showTax is set; otherwise it
                // is dropped even when given.
                if (WithdrawManager.showTax && !TextUtils.isEmpty(phone)) {
                    param.phoneEncrypt = RSAUtils.encryptByPublicKey(phone.getBytes(StandardCharsets.UTF_8), publicKey);
                }

                param.certificateType = 1;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            SimpleProgressDialog.show(mContext);
            asyncTask(ACTION_SUBMIT_DATA, param);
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
            case ACTION_LOAD_DATA:
                return GongmallWithdrawService.getSignInfo(mContext);
            case ACTION_SUBMIT_DATA:
                // params[0] is the GongmallSignContractParam built by submit.
                return GongmallWithdrawService.signContract(mContext, (GongmallSignContractParam) params[0]);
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
            case ACTION_LOAD_DATA: {
                ApiResponseObj<GongmallSignInfo> resp = (ApiResponseObj<GongmallSignInfo>) data;
                contractList.clear();
                // With no data the method returns early, so signInfo keeps its previous value and
                // the view is not refreshed.
                if (resp.data == null) {
                    return;
                }
                signInfo = resp.data;
                mView.refreshView(resp.data);

                break;
            }
            case ACTION_SUBMIT_DATA: {
                ApiResponseObj<GongmallSignContractResult> resp = (ApiResponseObj<GongmallSignContractResult>) data;
                // A failed response reaches the view with the message first and the code second,
                // the reverse of the order GongmallBankAddPresenter uses for onError.
                if (resp.isSuccess()) {
                    mView.onSubmitSuccess(resp.data);
                } else {
                    mView.onSubmitError(resp.msg, resp.code);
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

    /**
     * Returns the last loaded sign info, or null before any load has returned data.
     */
    public GongmallSignInfo getSignInfo() {
        return signInfo;
    }

}
