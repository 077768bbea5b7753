/*
 * Loads the order that can be returned for an order number on a background task and hands it to a
 * ReturnOrderView. requestReturnableList queues ACTION_GET_RETURNABLE with an
 * OrderReturnableParam. onConnection runs the service call for that code, and onProcessData casts
 * the result to ReturnOrder and passes it to the view. Lifecycle callbacks go to the same view
 * after the base class has handled them.
 */
package com.jalsalia.hhcws.returnorder.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.returnorder.model.ReturnOrder;
import com.jalsalia.hhcws.returnorder.model.params.OrderReturnableParam;
import com.jalsalia.hhcws.returnorder.service.ReturnOrderService;
import com.jalsalia.hhcws.returnorder.view.ReturnOrderView;

public class ReturnOrderPresenter extends BaseTaskPresenter{


    private static final int ACTION_GET_RETURNABLE = 1;

    private Context mContext;
    private ReturnOrderView mIView;

    public ReturnOrderPresenter(Context context,ReturnOrderView v){
        this.mContext = context;
        this.mIView = v;
    }

    /**
     * 根据订单号或取可以退货的订单
     * @param orderSn
     */
    public void requestReturnableList(String orderSn){
        OrderReturnableParam param = new OrderReturnableParam();
        param.orderSn = orderSn;
        // onConnection expects this param object as param[0] and casts it back to
        // OrderReturnableParam.
        this.asyncTask(ACTION_GET_RETURNABLE,param);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource source) {
        return super.cancelTask(source);
    }

    @Override
    public Object onConnection(int requestCode, Object... param) throws Exception {
        switch (requestCode){
            case ACTION_GET_RETURNABLE:
                // Any other request code falls through to the base implementation below.
                return ReturnOrderService.getReturnOrder(this.mContext,(OrderReturnableParam) param[0]);
        }
        return super.onConnection(requestCode, param);
    }

    @Override
    public void onProcessData(int requestCode, Object data, Object... param) throws Exception {
        super.onProcessData(requestCode, data, param);
        // The base processing runs first, then only ACTION_GET_RETURNABLE reaches the view, and
        // the cast needs the service to have returned a ReturnOrder.
        switch (requestCode){
            case ACTION_GET_RETURNABLE:
                mIView.getReturnOrder((ReturnOrder) data);
        }
    }

    @Override
    public void onCancel(int requestCode, Object... param) {
        super.onCancel(requestCode, param);
        mIView.onCancel(requestCode,param);
    }

    @Override
    public void onException(int requestCode, Exception e, Object... param) {
        super.onException(requestCode, e, param);
        mIView.onException(requestCode,e,param);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
        mIView.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
        mIView.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
        mIView.cancelAllTask();
    }
}
