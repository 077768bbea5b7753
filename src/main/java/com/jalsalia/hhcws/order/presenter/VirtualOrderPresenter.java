/*
 * Runs single virtual-order requests (product lookup, phone region lookup and order cancel) on
 * background tasks and hands each raw ApiResponseObj to a view. Each public request method stores
 * its view in mView before starting the task, and onConnection routes the action to the matching
 * VirtualOrderService call. onProcessData delivers the response only if mView implements the
 * sub-interface for that action; otherwise the result is dropped.
 */
package com.jalsalia.hhcws.order.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.order.model.CancelVirtualOrderParam;
import com.jalsalia.hhcws.order.model.GetVirtualProductParam;
import com.jalsalia.hhcws.order.model.PhoneRegionParam;
import com.jalsalia.hhcws.order.service.VirtualOrderService;
import com.jalsalia.hhcws.order.view.IVirtualOrderView;

public class VirtualOrderPresenter extends BaseTaskPresenter {
    private static final int ACTION_GET_VIRTUAL_PRODUCT = 1;
    private static final int ACTION_GET_PHONE_REGION = 2;
    private static final int ACTION_CANCEL_ORDER = 3;

    private Context mContext;
    /**
     * This field is shared by all requests: a later call replaces the view, and any result that
     * arrives after that goes to the newer view.
     */
    private IVirtualOrderView mView;

    /**
     * No view is taken here; each request supplies its own.
     */
    public VirtualOrderPresenter(Context context) {
        mContext = context;
    }

    /**
     * The view must implement IGetVirtualProductView to receive the result.
     */
    public void getVirtualProduct(GetVirtualProductParam param, IVirtualOrderView view) {
        mView = view;
        asyncTask(ACTION_GET_VIRTUAL_PRODUCT, param);
    }

    /**
     * The view must implement IPhoneRegionView to receive the result.
     */
    public void getPhoneRegion(PhoneRegionParam param, IVirtualOrderView view) {
        mView = view;
        asyncTask(ACTION_GET_PHONE_REGION, param);
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int action, Object... params) {
        return super.asyncTask(action, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tcs) {
        return super.cancelTask(tcs);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_GET_VIRTUAL_PRODUCT:
                return VirtualOrderService.getVirtualGoods(mContext, (GetVirtualProductParam) params[0]);

            case ACTION_GET_PHONE_REGION:
                return VirtualOrderService.getPhoneRegion(mContext, (PhoneRegionParam) params[0]);

            case ACTION_CANCEL_ORDER:
                // Expects a CancelVirtualOrderParam as params[0]; the response is delivered
                // through ICancelOrderView.
                return VirtualOrderService.cancelVirtualOrder(mContext, (CancelVirtualOrderParam) params[0]);

            default:
                return super.onConnection(action, params);
        }
    }

    @Override
    public void onCancel(int action, Object... params) {
        super.onCancel(action, params);
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
        super.onProcessData(action, data, params);
        switch (action) {
            case ACTION_GET_VIRTUAL_PRODUCT:
                // The instanceof check is false for a null mView, so delivery is skipped in that
                // case as well.
                if (mView instanceof IVirtualOrderView.IGetVirtualProductView) {
                    ((IVirtualOrderView.IGetVirtualProductView) mView).getVirtualProductView((ApiResponseObj) data);
                }
                break;

            case ACTION_GET_PHONE_REGION:
                if (mView instanceof IVirtualOrderView.IPhoneRegionView) {
                    ((IVirtualOrderView.IPhoneRegionView) mView).getPhoneRegion((ApiResponseObj) data);
                }

                break;

            case ACTION_CANCEL_ORDER:
                if (mView instanceof IVirtualOrderView.ICancelOrderView) {
                    ((IVirtualOrderView.ICancelOrderView) mView).onCancelOrder((ApiResponseObj) data);
                }
                break;
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        // Only the base handling runs; no view method is called on failure.
        super.onException(action, e, params);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
    }
}
