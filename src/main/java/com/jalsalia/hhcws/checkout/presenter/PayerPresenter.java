/*
 * Each public call stores its callback, shows a progress dialog for add and delete, and queues a
 * task by action code. onConnection turns that code into the matching PayerService call, and
 * onProcessData closes the dialog and hands the ApiResponseObj, plus the action code, to the
 * stored callback. Errors close the dialog and show the exception message as a toast.
 */
package com.jalsalia.hhcws.checkout.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.checkout.model.PayerInfo;
import com.jalsalia.hhcws.checkout.service.PayerService;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.utils.api.PageResponse;

/**
 * 海淘支付人：列表、新增、删除；结果连同任务号交给各自的回调
 */
public class PayerPresenter extends BaseTaskPresenter {
    private static final int GET_PAYER_LIST = 0x10010;
    private static final int ADD_PAYER = 0x10011;
    private static final int DELETE_PAYER = 0x10012;

    private final Context mContext;
    /**
     * One callback per action, overwritten on each call, so when two requests of the same kind
     * overlap, both results go to the latest callback.
     */
    private ApiResponse<PageResponse<PayerInfo>> mPayerListResponse;
    private ApiResponse<Object> mAddPayerResponse;
    private ApiResponse<Object> mDeletePayerResponse;

    public PayerPresenter(Context context) {
        mContext = context;
    }

    public void getPayerList(ApiResponse<PageResponse<PayerInfo>> response) {
        mPayerListResponse = response;
        asyncTask(GET_PAYER_LIST);
    }

    public void addPayer(String payerName, String payerIdCard, ApiResponse<Object> response) {
        mAddPayerResponse = response;
        SimpleProgressDialog.show(mContext);
        // Parameters travel by position: index 0 is the name and index 1 the id card number, as
        // onConnection reads them.
        asyncTask(ADD_PAYER, payerName, payerIdCard);
    }

    public void deletePayer(String payerNo, ApiResponse<Object> response) {
        mDeletePayerResponse = response;
        SimpleProgressDialog.show(mContext);
        asyncTask(DELETE_PAYER, payerNo);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case GET_PAYER_LIST:
                return PayerService.getPayerList(mContext);
            case ADD_PAYER:
                return PayerService.addPayer(mContext, (String) params[0], (String) params[1]);
            case DELETE_PAYER:
                return PayerService.deletePayer(mContext, (String) params[0]);
            default:
                // Unknown codes go to the base presenter.
                return super.onConnection(action, params);
        }
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
        super.onProcessData(action, data, params);
        // Dismissed for every action, including the list load, which never showed the dialog.
        SimpleProgressDialog.dismiss();
        // PayerService results must be ApiResponseObj; anything else fails this cast.
        ApiResponseObj response = (ApiResponseObj) data;
        switch (action) {
            case GET_PAYER_LIST:
                if (mPayerListResponse != null) {
                    mPayerListResponse.result(response, action);
                }
                break;
            case ADD_PAYER:
                if (mAddPayerResponse != null) {
                    mAddPayerResponse.result(response, action);
                }
                break;
            case DELETE_PAYER:
                if (mDeletePayerResponse != null) {
                    mDeletePayerResponse.result(response, action);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        SimpleProgressDialog.dismiss();
        // The exception message, shown as is, is the only feedback; no callback is called on
        // failure.
        ToastUtils.showToast(e.getMessage());
    }
}
