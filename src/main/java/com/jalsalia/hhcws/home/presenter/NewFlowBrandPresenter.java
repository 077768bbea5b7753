/*
 * Runs a single brand request in the background and hands the raw response to the callback given
 * with it. getBrand stores the callback and starts the task with the url and flag. onConnection
 * calls the service, and onProcessData runs the base handler, dismisses the progress dialog and
 * then forwards the result. On failure the dialog is dismissed but the callback is not called.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.GetBrandResult;
import com.jalsalia.hhcws.home.service.NewFlowBrandService;
import com.jalsalia.hhcws.utils.api.ApiResponse;

public class NewFlowBrandPresenter extends BaseTaskPresenter {

    private static final int ASYNC_GETBRAND = 0x00010010;

    private final Context mContext;

    /**
     * Replaced by each getBrand call, so only the latest caller receives a result.
     */
    private ApiResponse<GetBrandResult> mBrandApiResponse;

    public NewFlowBrandPresenter(Context context) {
        mContext = context;
    }

    public void getBrand(String url, int flag, ApiResponse<GetBrandResult> resp) {
        mBrandApiResponse = resp;
        this.asyncTask(ASYNC_GETBRAND, url, flag);
    }

    @Override
    public Object onConnection(int taskCode, Object... params) throws Exception {
        switch (taskCode) {
            case ASYNC_GETBRAND:
                // params[0] and params[1] are the url and the boxed flag passed by getBrand.
                return NewFlowBrandService.getBrand(mContext, (String) params[0], (Integer) params[1]);
            default:
                return super.onConnection(taskCode, params);
        }
    }

    @Override
    public void onProcessData(int taskCode, Object processResult, Object... params) throws Exception {
        super.onProcessData(taskCode, processResult, params);
        SimpleProgressDialog.dismiss();
        switch (taskCode) {
            case ASYNC_GETBRAND:
                ApiResponseObj genericResp = (ApiResponseObj) processResult;
                if (mBrandApiResponse != null) mBrandApiResponse.result(genericResp, taskCode);
                break;
        }
    }

    @Override
    public void onException(int taskCode, Exception e, Object... params) {
        super.onException(taskCode, e, params);
        SimpleProgressDialog.dismiss();
    }
}
