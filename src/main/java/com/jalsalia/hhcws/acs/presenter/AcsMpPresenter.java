/*
 * Fetches the URL for handing the session to a human agent in one background task. getAcsMpUrl
 * shows a progress dialog, stores the view and starts the task. onConnection calls
 * AcsService.getMpAcsUrl, and onProcessData closes the dialog and passes the URL, possibly null,
 * to the view. On failure, onException closes the dialog and toasts the exception message.
 */
package com.jalsalia.hhcws.acs.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.acs.service.AcsService;
import com.jalsalia.hhcws.acs.view.IAcsMpView;

/**
 * ACS 转人工
 */
public class AcsMpPresenter extends BaseTaskPresenter {
    /**
     * Task id. It only has to differ from other tasks of this presenter; the other ACS presenters
     * reuse the same value.
     */
    private final int GET_ACS_MP_URL = 0x10010;
    private Context mContext;
    private IAcsMpView mIAcsMpView;

    public AcsMpPresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取转人工的url
     */
    public void getAcsMpUrl(String adId, String goodsId, IAcsMpView iAcsMpView) {
        SimpleProgressDialog.show(mContext);
        // Each call replaces the stored view, so a result goes to whichever view made the latest
        // request.
        this.mIAcsMpView = iAcsMpView;

        // The order of these two arguments must match the params[0] and params[1] casts in
        // onConnection.
        asyncTask(GET_ACS_MP_URL, adId, goodsId);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        if (taskId == GET_ACS_MP_URL) {
            return AcsService.getMpAcsUrl(mContext, (String) params[0], (String) params[1]);
        }

        return super.onConnection(taskId, params);
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();

        if (taskId == GET_ACS_MP_URL) {
            if (mIAcsMpView != null) {
                mIAcsMpView.getUrl(data == null ? null : (String) data);
            }
        }

        super.onProcessData(taskId, data, params);
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        super.onException(taskId, e, params);

        SimpleProgressDialog.dismiss();
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }
}
