/*
 * Drives the return-order flow through ReturnOrderService on a background task: returnable list,
 * preview, visit times, create, update, cancel and detail. Each request method stores its
 * listener, shows the progress dialog itself and queues an action code with its param.
 * onConnection maps the code to a service call. onProcessData then closes the dialog, unwraps the
 * ApiResponseObj and, on success, passes its data to the matching listener. Failed responses and
 * exceptions appear only as toasts, never as listener calls. Each listener field keeps just the
 * latest caller, so overlapping requests of one kind all deliver to the last listener.
 */
package com.jalsalia.hhcws.returnorder.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.returnorder.model.ReturnCreateResult;
import com.jalsalia.hhcws.returnorder.model.ReturnDetails;
import com.jalsalia.hhcws.returnorder.model.ReturnOrder;
import com.jalsalia.hhcws.returnorder.model.ReturnPreview;
import com.jalsalia.hhcws.returnorder.model.ReturnVisitTime;
import com.jalsalia.hhcws.returnorder.model.params.GetReturnDetailsParam;
import com.jalsalia.hhcws.returnorder.model.params.OrderReturnableParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnCancelParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnCreateParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnGetVisitTimeParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnPreviewParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnUpdateParam;
import com.jalsalia.hhcws.returnorder.service.ReturnOrderService;

import java.util.List;

public class ReturnPresenter extends BaseTaskPresenter {
    /**
     * Codes 1 to 7 tie each queued task to its branches in onConnection and in onProcessData.
     */
    private static final int ACTION_RETURN_APPLY_LIST = 1;
    public static final int ACTION_RETURN_PREVIEW = 2;
    public static final int ACTION_RETURN_SUBMIT = 3;
    public static final int ACTION_RETURN_GET_VISIT_TIME = 4;
    public static final int ACTION_RETURN_CANCEL = 5;
    public static final int ACTION_RETURN_DETAIL = 6;
    public static final int ACTION_RETURN_UPDATE = 7;

    private Context mContext;

    public ReturnPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Set by requestReturnableList and read when ACTION_RETURN_APPLY_LIST succeeds. Every call
     * replaces it.
     */
    private OnReturnApplyListListener onReturnApplyListListener;

    public interface OnReturnApplyListListener {
        void onResult(ReturnOrder returnOrder);
    }

    /**
     * Wraps the order number in an OrderReturnableParam. The result reaches the listener as the
     * ReturnOrder held in the response's data field.
     */
    public void requestReturnableList(String orderSn, OnReturnApplyListListener listener) {
        onReturnApplyListListener = listener;

        OrderReturnableParam param = new OrderReturnableParam();
        param.orderSn = orderSn;

        // The dialog opens here rather than in onProcessStart, so each exit path (onProcessData,
        // onCancel, onException) dismisses it.
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_RETURN_APPLY_LIST, param);
    }

    public interface OnGetVisitTimeListener {
        void onResult(List<ReturnVisitTime> returnOrder);
    }

    private OnGetVisitTimeListener onGetVisitTimeListener;

    /**
     * The caller builds the whole param. On success the listener gets the response data cast to a
     * list of ReturnVisitTime.
     */
    public void getVisitTime(ReturnGetVisitTimeParam param, OnGetVisitTimeListener listener) {
        onGetVisitTimeListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_RETURN_GET_VISIT_TIME, param);
    }

    public interface OnReturnSubmitListener {
        void onSuccess(String returnId);
    }

    private OnReturnSubmitListener onReturnSubmitListener;

    /**
     * On success the listener gets only the returnId, read from the ReturnCreateResult in the
     * response data.
     */
    public void submitReturnOrder(ReturnCreateParam param, OnReturnSubmitListener listener) {
        onReturnSubmitListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_RETURN_SUBMIT, param);
    }

    public interface OnReturnPreviewListener {
        void onResult(ReturnPreview returnPreview);
    }

    private OnReturnPreviewListener onReturnPreviewListener;

    /**
     * On success the response data is cast to ReturnPreview for the listener.
     */
    public void getReturnPreview(ReturnPreviewParam param, OnReturnPreviewListener listener) {
        onReturnPreviewListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_RETURN_PREVIEW, param);
    }

    public interface OnReturnCancelListener {
        void onSuccess();
    }

    private OnReturnCancelListener onReturnCancelListener;

    /**
     * Success carries no data: onSuccess only signals that the server accepted the cancel.
     */
    public void cancelReturn(ReturnCancelParam param, OnReturnCancelListener listener) {
        onReturnCancelListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_RETURN_CANCEL, param);
    }

    public interface OnReturnDetailListener {
        void onResult(ReturnDetails details);
    }

    private OnReturnDetailListener onReturnDetailListener;

    /**
     * Builds the GetReturnDetailsParam from the id, so callers pass just the string.
     */
    public void getReturnDetail(String returnId, OnReturnDetailListener listener) {
        onReturnDetailListener = listener;

        GetReturnDetailsParam param = new GetReturnDetailsParam();
        param.returnId = returnId;
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_RETURN_DETAIL, param);
    }

    public interface OnReturnUpdateListener {
        void onSuccess();
    }

    private OnReturnUpdateListener onReturnUpdateListener;

    /**
     * As with cancel, success is reported without any data.
     */
    public void updateReturn(ReturnUpdateParam param, OnReturnUpdateListener listener) {
        onReturnUpdateListener = listener;
        SimpleProgressDialog.show(mContext);
        asyncTask(ACTION_RETURN_UPDATE, param);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        // params[0] is the param object that the matching request method queued, so each cast must
        // match that method's type. An unknown code falls through to the base class.
        switch (action) {
            case ACTION_RETURN_APPLY_LIST:
                return ReturnOrderService.getReturnOrder(mContext, (OrderReturnableParam) params[0]);
            case ACTION_RETURN_PREVIEW:
                return ReturnOrderService.postReturnPreview(mContext, (ReturnPreviewParam) params[0]);
            case ACTION_RETURN_SUBMIT:
                return ReturnOrderService.createReturn(mContext, (ReturnCreateParam) params[0]);
            case ACTION_RETURN_GET_VISIT_TIME:
                return ReturnOrderService.getVisitTime(mContext, (ReturnGetVisitTimeParam) params[0]);
            case ACTION_RETURN_CANCEL:
                return ReturnOrderService.cancelReturn(mContext, (ReturnCancelParam) params[0]);
            case ACTION_RETURN_DETAIL:
                return ReturnOrderService.getReturnDetails(mContext, (GetReturnDetailsParam) params[0]);
            case ACTION_RETURN_UPDATE:
                return ReturnOrderService.updateReturn(mContext, (ReturnUpdateParam) params[0]);
        }

        return super.onConnection(action, params);
    }

    @Override
    public void onCancel(int action, Object... params) {
        // Closes the dialog that the request method opened, since a cancelled task never reaches
        // onProcessData.
        super.onCancel(action, params);
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onProcessData(int action, Object data, Object... oldParams) throws Exception {
        // The base handler runs first. The dialog then closes before any listener is called, so
        // this step does not close a dialog that a listener opens.
        super.onProcessData(action, data, oldParams);
        SimpleProgressDialog.dismiss();

        // Each action's result is wrapped in an ApiResponseObj, and the typed payload in obj.data
        // is cast per action below.
        ApiResponseObj obj = (ApiResponseObj) data;
        if (obj.isSuccess()) {
            switch (action) {
                case ACTION_RETURN_APPLY_LIST:
                    if (onReturnApplyListListener != null) {
                        onReturnApplyListListener.onResult((ReturnOrder) obj.data);
                    }
                    break;
                case ACTION_RETURN_PREVIEW:
                    if (onReturnPreviewListener != null) {
                        onReturnPreviewListener.onResult((ReturnPreview) obj.data);
                    }
                    break;
                case ACTION_RETURN_SUBMIT:
                    if (onReturnSubmitListener != null) {
                        // Only the returnId of the ReturnCreateResult is forwarded.
                        ReturnCreateResult result = (ReturnCreateResult) obj.data;
                        onReturnSubmitListener.onSuccess(result.returnId);
                    }
                    break;
                case ACTION_RETURN_GET_VISIT_TIME:
                    if (onGetVisitTimeListener != null) {
                        // The cast is unchecked, so element types are checked only when the
                        // listener reads the items.
                        onGetVisitTimeListener.onResult((List<ReturnVisitTime>) obj.data);
                    }
                    break;
                case ACTION_RETURN_CANCEL:
                    if (onReturnCancelListener != null) {
                        onReturnCancelListener.onSuccess();
                    }
                    break;
                case ACTION_RETURN_DETAIL:
                    if (onReturnDetailListener != null) {
                        onReturnDetailListener.onResult((ReturnDetails) obj.data);
                    }
                    break;
                case ACTION_RETURN_UPDATE:
                    if (onReturnUpdateListener != null) {
                        onReturnUpdateListener.onSuccess();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On a server failure the message is toasted and no listener is called, whatever the
            // action.
            ToastUtils.showToast(obj.msg);
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        // Exceptions also close the dialog and toast the message without calling any listener.
        SimpleProgressDialog.dismiss();

        ToastUtils.showToast(e.getMessage());
    }


}
