/*
 * Loads the bank cards the user has already bound and hands them to the view. loadData shows a
 * progress dialog and queues a single load task. onConnection fetches the bound list from the
 * withdraw service. onProcessData closes the dialog and calls onGetBankList with
 * resp.data.bankList. Exceptions surface as a toast of their message, and cancelTask also closes
 * the dialog.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallBindBankView;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.service.GongmallWithdrawService;

/**
 * 绑定银行列表
 */
public class GongmallBindBankPresenter extends BaseTaskPresenter {
    /**
     * Key for the one task this presenter runs; its value only has to match across asyncTask,
     * onConnection and onProcessData.
     */
    private final int ACTION_LOAD_DATA = 0x101;

    private Context mContext;
    private IGongmallBindBankView mView;

    public GongmallBindBankPresenter(Context cxt, IGongmallBindBankView view) {
        this.mContext = cxt;
        this.mView = view;
    }

    /**
     * 加载已绑定的银行列表
     */
    public void loadData() {
        SimpleProgressDialog.show(mContext);

        // Placeholder param only; onConnection does not read it.
        asyncTask(ACTION_LOAD_DATA, new Object());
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
                return GongmallWithdrawService.getBindBankList(mContext);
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
                // The cast assumes onConnection returned the bound-bank response for this task
                // type.
                ApiResponseObj<GongmallBindBankResult> resp = (ApiResponseObj<GongmallBindBankResult>) data;
                // Both checks are needed, since data may be absent and the list inside it may be
                // null; in either case the view is not called.
                if (resp.data != null && resp.data.bankList != null) {
                    mView.onGetBankList(resp.data.bankList);
                }
                break;
            }
            default:
        }
    }

    @Override
    public void onException(int taskType, Exception e, Object... params) {
        super.onException(taskType, e, params);
        // Errors are only toasted; the view gets no callback, so it must cope with no list
        // arriving.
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
