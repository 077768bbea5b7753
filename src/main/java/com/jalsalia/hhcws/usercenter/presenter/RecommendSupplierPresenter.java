/*
 * Loads the current introducer for a third-party channel and submits a new one, reporting both to
 * an IRecommendSupplierView. loadData and submit show a progress dialog and start
 * ACTION_GET_INTRODUCE or ACTION_SUBMIT_INTRODUCE. onConnection calls UserGrowthService, and
 * onProcessData dismisses the dialog and forwards the response. On an exception only the dialog is
 * closed, so the view gets no callback.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IRecommendSupplierView;
import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceParam;
import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceResult;
import com.jalsalia.hhcws.usercenter.model.UpdateThirdChannelIntroduceParam;
import com.jalsalia.hhcws.usercenter.service.UserGrowthService;

/**
 * 推荐供应商
 *
 */
public class RecommendSupplierPresenter extends BaseTaskPresenter {

    private static final int ACTION_GET_INTRODUCE = 1;
    private static final int ACTION_SUBMIT_INTRODUCE = 2;
    private Context mContext;
    private IRecommendSupplierView mView;

    public RecommendSupplierPresenter(Context context, IRecommendSupplierView iView) {
        mContext = context;
        mView = iView;
    }

    public void loadData() {
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_GET_INTRODUCE);
    }

    /**
     * The id is wrapped in an UpdateThirdChannelIntroduceParam and passed as the first task
     * parameter, which onConnection reads back as param[0].
     */
    public void submit(String id) {
        UpdateThirdChannelIntroduceParam param = new UpdateThirdChannelIntroduceParam();
        param.introduceUserNumber = id;
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_SUBMIT_INTRODUCE, param);
    }

    @Override
    public Object onConnection(int type, Object... param) throws Exception {
        Object result = null;
        switch (type) {
            case ACTION_GET_INTRODUCE:
                // The lookup sends a new param object with no fields set.
                result = UserGrowthService.getThirdChannelIntroduce(mContext, new GetThirdChannelIntroduceParam());
                break;
            case ACTION_SUBMIT_INTRODUCE:
                result = UserGrowthService.updateThirdChannelIntroduce(mContext, (UpdateThirdChannelIntroduceParam) param[0]);
                break;
        }
        return result;
    }

    @Override
    public void onProcessData(int type, Object result, Object... param) throws Exception {
        SimpleProgressDialog.dismiss();
        switch (type) {
            case ACTION_GET_INTRODUCE:
                ApiResponseObj<GetThirdChannelIntroduceResult> obj = (ApiResponseObj<GetThirdChannelIntroduceResult>) result;
                // Only the data part of the response reaches the view; the success flag and
                // message are not checked for this task.
                mView.setData(obj.data);
                break;
            case ACTION_SUBMIT_INTRODUCE:
                ApiResponseObj baseResult = (ApiResponseObj) result;
                // A failed submit hands the server message to onError; a successful one only calls
                // onSubmitSuccess.
                if (baseResult.isSuccess()) {
                    mView.onSubmitSuccess();
                } else {
                    mView.onError(baseResult.msg);
                }
                break;
            default:
                break;

        }
        super.onProcessData(type, result, param);

    }

    @Override
    public void onException(int type, Exception exception, Object... param) {
        SimpleProgressDialog.dismiss();
        super.onException(type, exception, param);
    }
}
