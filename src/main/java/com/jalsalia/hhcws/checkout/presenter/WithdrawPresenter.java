/*
 * Runs the checks made before a withdrawal or top-up: whether the user is verified, the bind-card
 * and pay-password web pages, and the ID-card recognition signature. Each network check stores its
 * listener or view, shows the progress dialog and calls asyncTask with an action id. onConnection
 * maps that id to a WithdrawService request, and onProcessData and onException both dismiss the
 * dialog and route the outcome back by the same id. The two web pages open in CommonWebActivity
 * and return no result to this presenter.
 */
package com.jalsalia.hhcws.checkout.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.model.CheckUserVerifiedResponse;
import com.jalsalia.hhcws.checkout.service.PayTypeConsants;
import com.jalsalia.hhcws.checkout.service.WithdrawConstants;
import com.jalsalia.hhcws.checkout.service.WithdrawService;
import com.jalsalia.hhcws.checkout.view.IWithdrawView;

/**
 * 提现与充值前的实名校验、绑卡、身份证认证和支付密码验证
 */
public class WithdrawPresenter extends BaseTaskPresenter {
    /**
     * Action ids shared by asyncTask, onConnection and onProcessData; each network request uses
     * exactly one of them.
     */
    private static final int CHECK_USER_VERIFIED = 0x10010;
    private static final int GET_TX_OCR_SIGN = 0x10011;

    private final Context mContext;
    /**
     * Replaced on every checkUserVerified call, so if two checks overlap, both results reach the
     * latest listener.
     */
    private UserVerifiedListener mUserVerifiedListener;
    private IWithdrawView mWithdrawView;
    private int mCashWithdrawalCheckStatus;

    public WithdrawPresenter(Context context) {
        mContext = context;
    }

    /**
     * 提现审核开关，来自我的金币页
     */
    public void setCashWithdrawalCheckStatus(int checkStatus) {
        mCashWithdrawalCheckStatus = checkStatus;
    }

    /**
     * 是否已实名认证（绑定过银行卡）
     */
    public void checkUserVerified(UserVerifiedListener listener) {
        mUserVerifiedListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(CHECK_USER_VERIFIED);
    }

    /**
     * 打开绑卡页面，绑卡完成后页面回到 bindBankCard 路由，发出 BindBankCardEvent
     */
    public void bindBankCard() {
        CommonWebActivity.startCommonWebActivity(mContext, WithdrawConstants.getBindCardUrl(), mContext.getString(R.string.app_name));
    }

    /**
     * 打开支付密码验证页面，验证通过后发出 CheckPayPassEvent
     */
    public void gotoCheckPass() {
        CommonWebActivity.startCommonWebActivity(mContext, PayTypeConsants.getCheckPayPassUrl(), mContext.getString(R.string.app_name));
    }

    /**
     * 身份证识别认证：先取识别签名，识别由腾讯云 OCR 完成；本构建没有该 SDK 的识别流程，
     * 取到签名后如实告知识别不可用
     */
    public void statOcr(IWithdrawView view) {
        mWithdrawView = view;
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_TX_OCR_SIGN);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case CHECK_USER_VERIFIED:
                return WithdrawService.checkUserVerified(mContext);
            case GET_TX_OCR_SIGN:
                return WithdrawService.getTxOcrSign(mContext);
            default:
                return super.onConnection(action, params);
        }
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
        super.onProcessData(action, data, params);
        SimpleProgressDialog.dismiss();
        ApiResponseObj response = (ApiResponseObj) data;
        switch (action) {
            case CHECK_USER_VERIFIED:
                // A null response calls no listener and shows nothing; a failed response shows the
                // server message instead of calling the listener.
                if (response != null && response.isSuccess()) {
                    CheckUserVerifiedResponse verified = (CheckUserVerifiedResponse) response.data;
                    if (mUserVerifiedListener != null) {
                        // A successful response with no data counts as not verified, so the
                        // listener gets false.
                        mUserVerifiedListener.result(verified != null && verified.valid);
                    }
                } else if (response != null) {
                    ToastUtils.showToast(response.msg);
                }
                break;
            case GET_TX_OCR_SIGN:
                if (mWithdrawView != null) {
                    if (response != null && response.isSuccess()) {
                        mWithdrawView.idCardAuthResult(false, "身份证识别不可用");
                    } else {
                        // On failure the view still gets false, with the server message, or null
                        // when there was no response at all.
                        mWithdrawView.idCardAuthResult(false, response == null ? null : response.msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        // Any thrown failure of either request ends here: the dialog closes and the exception
        // message is shown, and neither the listener nor the view is called.
        SimpleProgressDialog.dismiss();
        ToastUtils.showToast(e.getMessage());
    }

    public interface UserVerifiedListener {
        void result(boolean result);
    }
}
