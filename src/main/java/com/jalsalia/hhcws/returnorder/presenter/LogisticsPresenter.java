/*
 * Runs four logistics server calls on a background task. Each public method stores its view
 * callback in a field and queues an action code with its argument. onConnection maps that code to
 * the matching LogisticsService call, and onProcessData casts the result and passes it to the
 * stored view. A progress dialog opens in onProcessStart and closes in onProcessFinish. Each
 * callback field holds only the latest view, so a second request of the same kind redirects the
 * first request's result as well. A carrier submit reports success through an EventBus
 * LogisticsSubmitEvent instead of a callback.
 */
package com.jalsalia.hhcws.returnorder.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.returnorder.event.LogisticsSubmitEvent;
import com.jalsalia.hhcws.returnorder.model.LogisticsDetailInfo;
import com.jalsalia.hhcws.returnorder.model.params.CarriersSubmitParam;
import com.jalsalia.hhcws.returnorder.service.LogisticsService;
import com.jalsalia.hhcws.returnorder.view.ILogisticsCarrierView;
import com.jalsalia.hhcws.returnorder.view.ILogisticsDetailView;
import com.jalsalia.hhcws.returnorder.view.IReturnScheduleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LogisticsPresenter extends BaseTaskPresenter {

    /**
     * These action codes tie each queued task to its branch in onConnection and in onProcessData.
     */
    private static final int GET_LOGISTICS_DETAIL = 0X10010;
    private static final int LOGISTICS_INFO_SUBMIT = 0X10011;
    private static final int GET_RETURN_SCHEDULE_INFO = 0X10012;
    private static final int GET_CARRIERS = 0X10013;

    private Context mContext;

    /**
     * Each field holds the latest callback for its kind of request. It is set just before the task
     * is queued and read when the result arrives.
     */
    private ILogisticsDetailView mLogisticsDetailView;
    private IReturnScheduleView mReturnScheduleView;
    private ILogisticsCarrierView mLogisticsCarrierView;

    public LogisticsPresenter(Context context) {
        this.mContext = context;
    }

    public void getLogisticsDetail(String returnId, final ILogisticsDetailView iLogisticsDetailView) {
        this.mLogisticsDetailView = iLogisticsDetailView;
        asyncTask(GET_LOGISTICS_DETAIL,returnId);
    }

    public void getReturnScheduleInfo(String returnId, final IReturnScheduleView iReturnScheduleView) {
        this.mReturnScheduleView = iReturnScheduleView;
        asyncTask(GET_RETURN_SCHEDULE_INFO,returnId);
    }

    public void getCarriers(final ILogisticsCarrierView iLogisticsCarrierView) {
        this.mLogisticsCarrierView = iLogisticsCarrierView;
        asyncTask(GET_CARRIERS);
    }

    /**
     * No view is stored for this request: onProcessData reports the outcome as an event or as a
     * toast.
     */
    public void logisticsInfoSubmit(CarriersSubmitParam params) {
        asyncTask(LOGISTICS_INFO_SUBMIT, params);
    }

    @Override
    public Object onConnection(int action, Object... args) throws Exception {
        // args[0] is the value the public method passed to asyncTask, so each cast must match that
        // method's argument type. Unknown codes fall through to the base class.
        switch (action) {
            case GET_LOGISTICS_DETAIL:
                return LogisticsService.getLogisticsDetailInfo(mContext, (String) args[0]);
            case LOGISTICS_INFO_SUBMIT:
                return LogisticsService.logisticsInfoSubmit(mContext, (CarriersSubmitParam) args[0]);
            case GET_RETURN_SCHEDULE_INFO:
                return LogisticsService.getReturnScheduleInfo(mContext,(String) args[0]);
            case GET_CARRIERS:
                return LogisticsService.getCarriers(mContext);
        }
        return super.onConnection(action, args);
    }

    @Override
    public void onCancel(int action, Object... args) {
        super.onCancel(action, args);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
        SimpleProgressDialog.show(mContext);
    }

    @Override
    public void onProcessData(int action, Object data, Object... args) throws Exception {
        switch (action) {
            case GET_LOGISTICS_DETAIL:
                // A null detail result is dropped and the view gets no callback.
                if (data != null) {
                    LogisticsDetailInfo source = (LogisticsDetailInfo) data;
                    if (mLogisticsDetailView != null) {
                        mLogisticsDetailView.onSuccess(source);
                    }
                }
                break;
            case LOGISTICS_INFO_SUBMIT:
                // On failure the server's msg is toasted and no event is posted, so subscribers
                // hear only about successful submits.
                ApiResponseObj responseObj = (ApiResponseObj) data;
                if (responseObj.isSuccess()) {
                    EventBus.getDefault().post(new LogisticsSubmitEvent());
                } else {
                    ToastUtils.showToast(responseObj.msg);
                }
                break;
            case GET_RETURN_SCHEDULE_INFO:
                // Only the view is checked, not the list, so the service's return value reaches
                // the view as-is.
                List source = (List) data;
                if (mReturnScheduleView != null) {
                    mReturnScheduleView.onSuccess(source);
                }
                break;
            case GET_CARRIERS:
                List source1 = (List) data;
                if (mLogisticsCarrierView != null) {
                    mLogisticsCarrierView.onSuccess(source1);
                }
                break;
        }
        // The base handler runs after the view callbacks.
        super.onProcessData(action, data, args);
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onException(int action, Exception e, Object... args) {
        // Errors show the exception message as a toast only, and no view callback fires for the
        // failed action.
        super.onException(action, e, args);
        ToastUtils.showToast(e.getMessage());
    }

}
