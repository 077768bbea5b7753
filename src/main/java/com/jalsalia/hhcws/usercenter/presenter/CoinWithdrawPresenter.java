/*
 * Drives the withdrawal screens through background tasks keyed by request codes. Most public
 * methods show a progress dialog, then call asyncTask; onConnection maps the code to a
 * CoinWithdrawService or GongmallWithdrawService call. onProcessData and onException dismiss the
 * dialog and send the result either to CoinWithdrawView or to one of three single-method
 * listeners, each stored per request kind and replaced on every call. getBindPhone and
 * dekeAuthComplete show no dialog, but the dismiss still runs when they finish.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.exception.WithdrawException;
import com.jalsalia.hhcws.usercenter.model.DekeGetAuthUrlResult;
import com.jalsalia.hhcws.usercenter.model.GongmallWithdrawlParam;
import com.jalsalia.hhcws.usercenter.model.SubmitWithdrawParam;
import com.jalsalia.hhcws.usercenter.model.SubmitWithdrawVipParam;
import com.jalsalia.hhcws.usercenter.model.YzhGetCsUrlResult;
import com.jalsalia.hhcws.usercenter.service.CoinWithdrawService;
import com.jalsalia.hhcws.usercenter.service.GongmallWithdrawService;
import com.jalsalia.hhcws.usercenter.view.CoinWithdrawView;

public class CoinWithdrawPresenter extends BaseTaskPresenter {


    /**
     * Codes one to six are small integers and the later three are hex; each must stay unique
     * because onConnection, onProcessData and onException all switch on them.
     */
    private static final int GET_BANK_LIST = 1;
    private static final int SUBMIT_WITHDRAW = 2;
    private static final int GET_BIND_PHONE = 3;
    private static final int SUBMIT_WITHDRAW_VIP = 4;    //汇币vip提现
    private static final int GET_GONGMALL_BANK_LIST = 5;    //公商城用
    private static final int SUBMIT_WITHDRAW_GONGMALL = 6;    //提交公商城提现

    private static final int GET_DEKE_SIGN_URL = 0x10013;    //获取签约地址
    private static final int DEKE_AUTH_COMPLETE = 0x10014;    //签约完成
    private static final int YZH_GET_CS_URL = 0x10015;    //获取客服地址

    /**
     * Used both to show the progress dialog and as the argument for every service call.
     */
    private Context mContext;
    /**
     * Receives bank lists, withdrawal results, the bound phone and load or withdrawal errors; the
     * three listener-based requests never reach it.
     */
    private CoinWithdrawView mView;
    /**
     * Each listener stays set after its request completes and is only replaced by the next call of
     * the same kind.
     */
    private DekeAuthCompleteListener dekeAuthCompleteListener;
    private GetAuthUrlListener getAuthUrlListener;
    private YzhGetCsUrlListener yzhGetCsUrlListener;

    public CoinWithdrawPresenter(Context mContext, CoinWithdrawView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    public void getBankList() {
        // The dialog shown here is closed in onProcessData or onException once the task ends.
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_BANK_LIST);
    }

    public void getGongmallBankList() {
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_GONGMALL_BANK_LIST);
    }

    public void submitWithdraw(SubmitWithdrawParam param) {
        SimpleProgressDialog.show(mContext);
        asyncTask(SUBMIT_WITHDRAW, param);
    }

    public void submitWithdrawVip(SubmitWithdrawVipParam param) {
        SimpleProgressDialog.show(mContext);
        asyncTask(SUBMIT_WITHDRAW_VIP, param);
    }

    public void submitWithdrawGongmall(GongmallWithdrawlParam param) {
        SimpleProgressDialog.show(mContext);
        asyncTask(SUBMIT_WITHDRAW_GONGMALL, param);
    }


    /**
     * No dialog here, yet onProcessData still calls dismiss when the result arrives.
     */
    public void getBindPhone() {
        asyncTask(GET_BIND_PHONE);
    }

    /**
     * Stores the listener before starting the task so onProcessData can find it when the result
     * arrives.
     */
    public void dekeAuthComplete(DekeAuthCompleteListener listener) {
        this.dekeAuthCompleteListener = listener;
        asyncTask(DEKE_AUTH_COMPLETE);
    }

    public void getSignUrl(GetAuthUrlListener listener) {
        this.getAuthUrlListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_DEKE_SIGN_URL);
    }

    public void getYzhCsUrl(YzhGetCsUrlListener listener) {
        this.yzhGetCsUrlListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(YZH_GET_CS_URL);
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int what, Object... args) {
        return super.asyncTask(what, args);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tcs) {
        return super.cancelTask(tcs);
    }

    @Override
    public Object onConnection(int what, Object... args) throws Exception {
        switch (what) {
            case GET_BANK_LIST:
                return CoinWithdrawService.getBankList(mContext);
            case GET_GONGMALL_BANK_LIST:
                return GongmallWithdrawService.getBindBankList(mContext);
            case SUBMIT_WITHDRAW:
                return CoinWithdrawService.submitWithdraw(mContext, (SubmitWithdrawParam) args[0]);
            case SUBMIT_WITHDRAW_VIP:
                return CoinWithdrawService.submitWithdrawVip(mContext, (SubmitWithdrawVipParam) args[0]);
            case GET_BIND_PHONE:
                return CoinWithdrawService.getBindPhone(mContext);
            case SUBMIT_WITHDRAW_GONGMALL:
                return GongmallWithdrawService.withdrawal(mContext, (GongmallWithdrawlParam) args[0]);
            case GET_DEKE_SIGN_URL:
                return GongmallWithdrawService.getAuthUrl(mContext);
            case DEKE_AUTH_COMPLETE:
                return GongmallWithdrawService.authComplete(mContext);
            case YZH_GET_CS_URL:
                return GongmallWithdrawService.getCsUrl(mContext);
        }

        // Codes not listed here fall back to the base class.
        return super.onConnection(what, args);
    }

    @Override
    public void onCancel(int what, Object... args) {
        super.onCancel(what, args);
    }

    @Override
    public void onProcessData(int what, Object data, Object... args) throws Exception {
        // Base processing runs first, then the dialog is dismissed for every code, including those
        // that never showed one.
        super.onProcessData(what, data, args);
        SimpleProgressDialog.dismiss();
        switch (what) {
            case GET_BANK_LIST:
                mView.getBankList((ApiResponseObj) data);
                break;
            case GET_GONGMALL_BANK_LIST:
                mView.getGongmallBankList((ApiResponseObj) data);
                break;
            // All three withdrawal variants share one view callback, so the view cannot tell from
            // the call which path was used.
            case SUBMIT_WITHDRAW:
            case SUBMIT_WITHDRAW_VIP:
            case SUBMIT_WITHDRAW_GONGMALL:
                mView.submitWithdraw((ApiResponseObj) data);
                break;
            case GET_BIND_PHONE:
                mView.getBindPhone((ApiResponseObj) data);
                break;
            case DEKE_AUTH_COMPLETE:
                // On success the listener's onComplete runs; on failure the server message is
                // toasted. With no listener set, nothing is shown at all.
                ApiResponseObj responseObj2 = (ApiResponseObj) data;
                if (dekeAuthCompleteListener != null) {
                    if (responseObj2.isSuccess()) {
                        dekeAuthCompleteListener.onComplete();
                    } else {
                        ToastUtils.showToast(responseObj2.msg);
                    }
                }
                break;
            case GET_DEKE_SIGN_URL:
                ApiResponseObj responseObj = (ApiResponseObj) data;
                if (getAuthUrlListener != null) {
                    if (responseObj.isSuccess()) {
                        // Assumes a successful response carries a DekeGetAuthUrlResult in data;
                        // only its url is handed to the listener.
                        DekeGetAuthUrlResult result = (DekeGetAuthUrlResult) responseObj.data;
                        String url = result.url;
                        getAuthUrlListener.result(url);
                    } else {
                        ToastUtils.showToast(responseObj.msg);
                    }
                }
                break;
            case YZH_GET_CS_URL:
                ApiResponseObj responseObj3 = (ApiResponseObj) data;
                if (yzhGetCsUrlListener != null) {
                    if (responseObj3.isSuccess()) {
                        // Same pattern as the sign URL case: the cast expects YzhGetCsUrlResult
                        // and only the url field is passed on.
                        YzhGetCsUrlResult csUrlResult = (YzhGetCsUrlResult) responseObj3.data;
                        String csUrl = csUrlResult.url;
                        yzhGetCsUrlListener.result(csUrl);
                    } else {
                        ToastUtils.showToast(responseObj3.msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int what, Exception e, Object... args) {
        // The base handler runs before the dialog is dismissed.
        super.onException(what, e, args);
        SimpleProgressDialog.dismiss();
        // Only bank-list, withdrawal and bind-phone failures reach the view; the three
        // listener-based codes end with just the dialog dismissed.
        switch (what) {
            case GET_BANK_LIST:
            case GET_GONGMALL_BANK_LIST:
                mView.onExcetion(e);
                break;
            case SUBMIT_WITHDRAW:
            case SUBMIT_WITHDRAW_VIP:
            case SUBMIT_WITHDRAW_GONGMALL:
                // Withdrawal failures are rewrapped in WithdrawException built from the message
                // string alone, which lets the view treat them apart from loading errors.
                mView.onExcetion(new WithdrawException(e.getMessage()));
                break;
            case GET_BIND_PHONE:
                mView.onExcetion(e);
                break;

        }
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
    }

    /**
     * One callback type per listener-based request; each is kept in its own field until replaced.
     */
    public interface DekeAuthCompleteListener {
        void onComplete();
    }

    public interface GetAuthUrlListener {
        void result(String url);
    }

    public interface YzhGetCsUrlListener {
        void result(String url);
    }
}
