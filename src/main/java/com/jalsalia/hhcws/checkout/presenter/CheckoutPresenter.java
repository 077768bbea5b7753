/*
 * Runs six checkout and order requests for the screens. Each public request method shows a
 * progress dialog, stores the caller's view in its own field, and hands a task id plus one
 * parameter to asyncTask. onConnection switches on that id to call the matching CheckoutService
 * method, casting params[0] to the type the request method passed. onProcessData switches on the
 * same id, dismisses the dialog and routes success or failure to the stored view. Each view field
 * holds only the latest caller of its request kind, so a second call of the same kind replaces the
 * view that gets the earlier reply.
 */
package com.jalsalia.hhcws.checkout.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.checkout.model.BuyNowCheckoutResponse;
import com.jalsalia.hhcws.checkout.model.CheckCanBuyResponse;
import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.checkout.model.OrderResponse;
import com.jalsalia.hhcws.checkout.model.VirtualCheckoutResponse;
import com.jalsalia.hhcws.checkout.model.param.BuyNowCheckoutParam;
import com.jalsalia.hhcws.checkout.model.param.BuyNowCreateOrderParam;
import com.jalsalia.hhcws.checkout.model.param.CreateOrderParam;
import com.jalsalia.hhcws.checkout.model.param.VirtualCheckoutParam;
import com.jalsalia.hhcws.checkout.model.param.VirtualCreateOrderParam;
import com.jalsalia.hhcws.checkout.service.CheckoutService;
import com.jalsalia.hhcws.checkout.view.IBuyNowCheckoutView;
import com.jalsalia.hhcws.checkout.view.IBuyNowCreateOrderView;
import com.jalsalia.hhcws.checkout.view.ICheckCanBuyView;
import com.jalsalia.hhcws.checkout.view.ICreateOrderView;
import com.jalsalia.hhcws.checkout.view.IVirtualCheckoutView;
import com.jalsalia.hhcws.checkout.view.IVirtualCreateOrderView;

import java.util.ArrayList;
import java.util.List;

public class CheckoutPresenter extends BaseTaskPresenter {

    /**
     * Task ids only need to differ from one another within this presenter, because every switch
     * here compares against these constants.
     */
    private static final int VIRTUAL_CHECKOUT = 0x00010010;
    private static final int CREATE_ORDER = 0x00010011;
    private static final int VIRTUAL_CREATE_ORDER = 0x00010012;
    private static final int BUYNOW_CREATE_ORDER = 0x00010013;
    private static final int BUYNOW_CHECKOUT = 0x00010014;
    private static final int CHECK_CANBUY = 0x00010015;
    /**
     * Used both to show the progress dialog and as the first argument of every CheckoutService
     * call.
     */
    private final Context mContext;

    /**
     * One listener slot per request kind. The request method sets it and onProcessData reads it; a
     * null slot means the reply is dropped without notifying anyone.
     */
    private IVirtualCheckoutView mVirtualCheckoutView;
    private ICreateOrderView mCreateOrderView;
    private IVirtualCreateOrderView mVirtualCreateOrderView;
    private IBuyNowCreateOrderView mBuyNowCreateOrderView;
    private IBuyNowCheckoutView mBuyNowCheckoutView;
    private ICheckCanBuyView mCheckCanBuyView;


    public CheckoutPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The view is stored before asyncTask is called, so it is already in place when the reply for
     * this task id is processed.
     */
    public void requestVirtualCheckout(VirtualCheckoutParam param,IVirtualCheckoutView virtualCheckoutView) {
        SimpleProgressDialog.show(mContext);
        mVirtualCheckoutView = virtualCheckoutView;
        asyncTask(VIRTUAL_CHECKOUT, param);
    }

    public void requestBuyNowCheckout(BuyNowCheckoutParam param, IBuyNowCheckoutView buyNowCheckoutView) {
        SimpleProgressDialog.show(mContext);
        mBuyNowCheckoutView = buyNowCheckoutView;
        asyncTask(BUYNOW_CHECKOUT, param);
    }

    public void createOrder(CreateOrderParam param, ICreateOrderView createOrderView) {
        SimpleProgressDialog.show(mContext);
        mCreateOrderView = createOrderView;
        asyncTask(CREATE_ORDER, param);
    }

    public void createVirtualOrder(VirtualCreateOrderParam param, IVirtualCreateOrderView createOrderView) {
        SimpleProgressDialog.show(mContext);
        mVirtualCreateOrderView = createOrderView;
        asyncTask(VIRTUAL_CREATE_ORDER, param);
    }

    public void createBuyNowOrder(BuyNowCreateOrderParam param, IBuyNowCreateOrderView createOrderView) {
        SimpleProgressDialog.show(mContext);
        mBuyNowCreateOrderView = createOrderView;
        asyncTask(BUYNOW_CREATE_ORDER, param);
    }

    /**
     * Unlike the other requests this passes a plain activity id string, which onConnection casts
     * back to String for checkCanBuyNewPersonGift.
     */
    public void checkCanBuy(String activityId,ICheckCanBuyView createOrderView) {
        SimpleProgressDialog.show(mContext);
        mCheckCanBuyView = createOrderView;
        asyncTask(CHECK_CANBUY, activityId);
    }
    /**
     * params[0] must be of the type each case casts to, or a ClassCastException is thrown; ids not
     * listed here fall through to the base class.
     */
    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        switch (taskId) {
            case VIRTUAL_CHECKOUT:
                return CheckoutService.virtualCheckout(mContext,(VirtualCheckoutParam)params[0]);
            case CREATE_ORDER:
                return CheckoutService.createOrder(mContext,(CreateOrderParam)params[0]);
            case VIRTUAL_CREATE_ORDER:
                return CheckoutService.virtualCreateOrder(mContext,(VirtualCreateOrderParam)params[0]);
            case BUYNOW_CREATE_ORDER:
                return CheckoutService.buyNowCreateOrder(mContext,(BuyNowCreateOrderParam)params[0]);
            case BUYNOW_CHECKOUT:
                return CheckoutService.buyNowCheckout(mContext,(BuyNowCheckoutParam)params[0]);
            case CHECK_CANBUY:
                return CheckoutService.checkCanBuyNewPersonGift(mContext,(String)params[0]);
            default:
                return super.onConnection(taskId, params);
        }
    }

    /**
     * The dialog is dismissed first for every task id, and only then is the result cast to
     * ApiResponseObj; every failure branch except CHECK_CANBUY hands the view the response code
     * and msg.
     */
    @Override
    public void onProcessData(int taskId, Object object, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
        switch (taskId) {
            case VIRTUAL_CHECKOUT:
                ApiResponseObj<VirtualCheckoutResponse> result = (ApiResponseObj) object;
                if (mVirtualCheckoutView != null) {
                    if (result.isSuccess()) {
                        // Only data.allTotal is handed on, not the whole response.
                        mVirtualCheckoutView.checkout(result.data.allTotal);
                    } else {
                        mVirtualCheckoutView.error(result.code, result.msg);
                    }
                }
                break;
            case CREATE_ORDER:
                ApiResponseObj<OrderResponse> result1 = (ApiResponseObj) object;
                if (mCreateOrderView != null) {
                    if (result1.isSuccess()) {
                        OrderResponse response = result1.data;
                        List<CreateOrderInfo> orders = response.orders;
                        // When the server returns no orders list, a one-entry list is built from
                        // the top-level orderId and orderSn. For example, orders null with orderSn
                        // "S1" gives a list holding one CreateOrderInfo with orderSn "S1", so the
                        // view always receives at least one order on success.
                        if (orders == null || orders.isEmpty()) {
                            orders = new ArrayList<CreateOrderInfo>();
                            CreateOrderInfo createOrderInfo = new CreateOrderInfo();
                            createOrderInfo.orderId = response.orderId;
                            createOrderInfo.orderSn = response.orderSn;
                            orders.add(createOrderInfo);
                        }
                        mCreateOrderView.createOrderSuccess(response.isThirdPay,orders);
                    } else {
                        mCreateOrderView.createOrderFail(result1.code, result1.msg);
                    }
                }
                break;
            case VIRTUAL_CREATE_ORDER:
                ApiResponseObj<OrderResponse> result2 = (ApiResponseObj) object;
                if (mVirtualCreateOrderView != null) {
                    if (result2.isSuccess()) {
                        OrderResponse response = result2.data;
                        // Only the order serial reaches the virtual-order view.
                        mVirtualCreateOrderView.createOrderSuccess(response.orderSn);
                    } else {
                        mVirtualCreateOrderView.createOrderFail(result2.code, result2.msg);
                    }
                }
                break;

            case BUYNOW_CHECKOUT:
                ApiResponseObj<BuyNowCheckoutResponse> result3 = (ApiResponseObj) object;
                if (mBuyNowCheckoutView != null) {
                    if (result3.isSuccess()) {
                        mBuyNowCheckoutView.checkout(result3.data);
                    } else {
                        mBuyNowCheckoutView.error(result3.code, result3.msg);
                    }
                }
                break;
            case BUYNOW_CREATE_ORDER:
                ApiResponseObj<OrderResponse> result4 = (ApiResponseObj) object;
                if (mBuyNowCreateOrderView != null) {
                    if (result4.isSuccess()) {
                        OrderResponse response = result4.data;
                        // The view gets the order serial, the third-pay flag and the
                        // new-person-gift flag, in that order.
                        mBuyNowCreateOrderView.createOrderSuccess(response.orderSn,response.isThirdPay,response.isNewPersonGift);
                    } else {
                        mBuyNowCreateOrderView.createOrderFail(result4.code, result4.msg);
                    }
                }
                break;

            case CHECK_CANBUY:
                ApiResponseObj<CheckCanBuyResponse> result5 = (ApiResponseObj) object;
                if (mCheckCanBuyView != null) {
                    if (result5.isSuccess()) {
                        mCheckCanBuyView.result(result5.data);
                    } else {
                        // Failure reaches the view as a null result rather than an error call, so
                        // the view must treat null as the failure case.
                        mCheckCanBuyView.result(null);
                    }
                }
                break;
        }
        // Base processing runs after the view has been notified, for every task id including ones
        // not handled above.
        super.onProcessData(taskId, object, params);
    }

    @Override
    public void onException(int taskId, Exception exception, Object... params) {
        // The dialog is dismissed here as well, so a request that throws does not leave it on
        // screen.
        SimpleProgressDialog.dismiss();
        ToastUtils.showToast(exception.getMessage());
        super.onException(taskId, exception, params);
    }
}
