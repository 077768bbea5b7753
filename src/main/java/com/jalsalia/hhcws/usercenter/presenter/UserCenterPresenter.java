/*
 * Requests the user's personal performance summary and an order count, passing each result to the
 * view given with the request. requestPersonalData and requestNormalOrderCount store their view
 * and start a task. onConnection calls the matching UserCenterService method, and onProcessData or
 * onException forwards the outcome. Each request replaces the stored view, so a response goes to
 * the view of the latest request of that kind. No progress dialog is used in this presenter.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.usercenter.interfaces.IUserView;
import com.jalsalia.hhcws.usercenter.model.NewOrderCountParam;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.usercenter.model.PerSonalSummaryModel;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;

/**
 * 个人中心Presenter
 */
public class UserCenterPresenter extends BaseTaskPresenter {
    private final static int GET_PERSONAL_CENTENT = 0x10010;
    private final static int GET_ORDER_LIST_COUNT = 0x10011;
    private Context mContext;
    private IUserView.IGetPersonalInfoView mPersonalInfoView;
    private IUserView.IGetOrderListCountView mOrderListCountView;

    public UserCenterPresenter(Context context) {
        mContext = context;
    }

    public void loadData() {

    }

    /**
     * The view is kept in a field, so it must be set here before the task's response arrives.
     */
    public void requestPersonalData(IUserView.IGetPersonalInfoView view) {
        mPersonalInfoView = view;
        asyncTask(GET_PERSONAL_CENTENT);
    }

    public void requestNormalOrderCount(IUserView.IGetOrderListCountView view) {
        mOrderListCountView = view;
        NewOrderCountParam param = new NewOrderCountParam();
        // Order type "0" is the only type this presenter asks for; the param reaches onConnection
        // as param[0].
        param.orderType = "0";
        asyncTask(GET_ORDER_LIST_COUNT, param);
    }

    @Override
    public Object onConnection(int type, Object... param) throws Exception {
        Object result = null;
        switch (type) {
            case GET_PERSONAL_CENTENT:
                result = UserCenterService.getPersonalPerformanceSummaryV1(mContext);
                break;
            case GET_ORDER_LIST_COUNT:
                result = UserCenterService.getOListCountV1(mContext, (NewOrderCountParam) param[0]);
                break;
            default:
                break;

        }
        return result;
    }

    @Override
    public void onProcessData(int type, Object data, Object... param) throws Exception {
        switch (type) {
            case GET_PERSONAL_CENTENT:
                // A result that is not an ApiResponseObj, null included, is dropped and the view
                // gets no callback.
                if (!(data instanceof ApiResponseObj)) {
                    break;
                }
                ApiResponseObj<PerSonalSummaryModel> apiResponseObj = (ApiResponseObj) data;
                if (mPersonalInfoView == null)
                    break;
                if (apiResponseObj.isSuccess()) {
                    mPersonalInfoView.onGetPersonalInfo(apiResponseObj.data);
                } else {
                    // An empty server message is passed on as null, so the view can fall back to
                    // its own text.
                    if (!TextUtils.isEmpty(apiResponseObj.msg)) {
                        mPersonalInfoView.onGetPersonalInfoFail(apiResponseObj.msg);
                    } else {
                        mPersonalInfoView.onGetPersonalInfoFail(null);
                    }
                }
                break;
            case GET_ORDER_LIST_COUNT:
                // Any other result type, or null, leaves the order view without a callback.
                if (data != null && data instanceof OrderStatusModel) {
                    if (mOrderListCountView != null)
                        mOrderListCountView.onGetOrderListCount((OrderStatusModel) data);
                }
                break;
        }
        super.onProcessData(type, data, param);
    }

    @Override
    public void onException(int type, Exception exception, Object... param) {
        // The base handler runs before either view is told about the failure.
        super.onException(type, exception, param);
        switch (type) {
            case GET_PERSONAL_CENTENT:
                if (mPersonalInfoView != null) {
                    // A failed summary request is reported through the success callback with null,
                    // so that callback must accept a null summary.
                    mPersonalInfoView.onGetPersonalInfo(null);
                }
                break;
            case GET_ORDER_LIST_COUNT:
                if (mOrderListCountView != null) {
                    // An order count failure uses the fail callback with a null message.
                    mOrderListCountView.onGetOrderListCountFail(null);
                }
                break;
        }
    }
}
