/*
 * Runs one tracking upload as an asynchronous task. burySubmit stores the callback and starts task
 * BURY_SUBMIT. onConnection performs the request through BuryService, and onProcessData casts the
 * result and hands it to the stored callback. Only one callback is held, so a second burySubmit on
 * the same presenter replaces the first. BuryDataStrategy.send creates a new presenter for each
 * upload.
 */
package com.jalsalia.hhcws.bury.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.bury.model.BurySubmitParam;
import com.jalsalia.hhcws.bury.service.BuryService;
import com.jalsalia.hhcws.utils.api.ApiResponse;

public class BuryPresenter extends BaseTaskPresenter {

    /**
     * Task id 65552, matched in both overrides below.
     */
    private static final int BURY_SUBMIT = 65536 + 16;

    private ApiResponse<Object> mApiResponse;
    private final Context mContext;
    public BuryPresenter(Context context) {
        mContext = context;
    }


    /**
     * /wdg/data/report JSON
     * 预埋点上报接口
     */
    public void burySubmit(String buryPointName, String extend, ApiResponse<Object> apiResponse) {
        mApiResponse = apiResponse;
        BurySubmitParam param = new BurySubmitParam();
        param.buryPointName = buryPointName;
        param.extend = extend;
        asyncTask(BURY_SUBMIT, param);
    }

    @Override
    public Object onConnection(int taskId, Object... objects) throws Exception {
        switch (taskId) {
            case BURY_SUBMIT:
                BurySubmitParam param = (BurySubmitParam) objects[0];
                return BuryService.burySubmit(mContext, param);
        }
        // Task ids other than BURY_SUBMIT are left to the base class.
        return super.onConnection(taskId, objects);
    }

    @Override
    public void onProcessData(int taskId, Object result, Object... objects) throws Exception {
        switch (taskId) {
            case BURY_SUBMIT:
                ApiResponseObj<Object> response = (ApiResponseObj) result;
                // With no callback the response is not passed on here, but the base class still
                // receives it below.
                if (mApiResponse != null) {
                    mApiResponse.result(response, taskId);
                }
                break;
        }
        super.onProcessData(taskId, result, objects);
    }
}
