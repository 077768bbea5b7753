/*
 * Loads the user's contract list and lets the user open the first contract's address in a browser.
 * loadProtocal shows a progress dialog and queues the load, and onConnection calls the withdraw
 * service. onProcessData then replaces the cached contractList with the response's list and pushes
 * it to the view. downloadContract depends on that cache, so it does nothing until a load has
 * returned at least one contract. Failures show the exception message as a toast and close the
 * dialog.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallAgreementView;
import com.jalsalia.hhcws.usercenter.model.GongmallContactResult;
import com.jalsalia.hhcws.usercenter.model.GongmallContractModel;
import com.jalsalia.hhcws.usercenter.service.GongmallWithdrawService;

import java.util.ArrayList;
import java.util.List;

/**
 * 公卖协议
 */
public class GongmallAgreementPresenter extends BaseTaskPresenter {

    private Context mContext;
    private IGongmallAgreementView mView;

    public GongmallAgreementPresenter(Context cxt, IGongmallAgreementView view) {
        this.mContext = cxt;
        this.mView = view;
    }

    private final int ACTION_LOAD_PROTOCAL = 0x101;

    /**
     * Filled only by onProcessData; the same list instance is handed to the view, so later loads
     * change what the view holds.
     */
    private List<GongmallContractModel> contractList = new ArrayList<>();

    public void loadProtocal() {
        SimpleProgressDialog.show(mContext);
        // The new Object() is only passed through as params; onConnection ignores it for this
        // task.
        asyncTask(ACTION_LOAD_PROTOCAL, new Object());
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
            case ACTION_LOAD_PROTOCAL: {
                return GongmallWithdrawService.getContract(mContext);
            }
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
            case ACTION_LOAD_PROTOCAL: {
                //获取协议列表处理
                ApiResponseObj<GongmallContactResult> resp = (ApiResponseObj<GongmallContactResult>) data;
                // Cleared before the null checks, so a response without data or without a list
                // empties the cache and downloadContract becomes a no-op, while the view is not
                // refreshed in that case.
                contractList.clear();
                if (resp.data != null) {
                    if (resp.data.contractList != null) {
                        contractList.addAll(resp.data.contractList);
                        mView.refreshView(contractList);
                    }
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


    public void downloadContract() {
        // Only the first contract is opened; with an empty cache, for example before any load has
        // returned, nothing happens.
        if (contractList.size() != 0) {
            UrlUtils.openBrowser(mContext, contractList.get(0).contractAddr);
        }

    }
}
