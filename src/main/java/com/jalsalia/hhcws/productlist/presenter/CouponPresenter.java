/*
 * Wraps the coupon web calls of CouponService as queued tasks. Each public method stores its
 * caller's callback in a field for that request kind, then queues an action code with its
 * arguments. onConnection reads those arguments back by position and calls the matching service
 * method. onProcessData casts the returned ApiResponseObj and passes it, with the action code, to
 * the stored callback. Only the latest callback of each kind is kept, and the two coupon-list
 * requests share one callback field. The progress dialog that some requests open is dismissed on
 * both success and failure.
 */
package com.jalsalia.hhcws.productlist.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.productlist.model.CouponGetResult;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.CouponListResult;
import com.jalsalia.hhcws.productlist.service.CouponService;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.List;

public class CouponPresenter extends BaseTaskPresenter {

    private final Context mContext;

    /**
     * Action codes that tie a queued task to its branch in onConnection and onProcessData, so each
     * must be distinct within this class.
     */
    private final int COUPON_GET = 0x10010;//优惠券领取
    private final int COUPON_CART_LIST = 0x10011;//购物车确认页优惠券列表
    private final int COUPON_LIST = 0x10012;//优惠券列表
    private final int COUPON_CENTER_LIST = 0x10013;//优惠券领取中心列表
    private final int COUPON_SELECTED = 0x10014;//优惠券确认页使用优惠券

    private final int COUPON_LIST_BYCOUPONNOS = 0x10015;//优惠券列表详情

    /**
     * Every new request of a kind overwrites its field, and the field is read only when a result
     * arrives. A result therefore goes to whichever callback was stored last.
     */
    private ApiResponse<CouponGetResult> mApiResponseObjApiResponse;//领券结果
    private ApiResponse<List<CouponInfo>> mApiCartCouponSelectedResponse;//提交确认页优惠券列表
    private ApiResponse<PageResponse<CouponInfo>> mApiCouponListResponse;//优惠券列表
    private ApiResponse<CouponListResult> mApiCouponCenterListResponse;//优惠券领取中心
    private ApiResponse<Object> mApiCouponSelectedResponse;//优惠券确认页使用优惠券


    public CouponPresenter(Context context) {
        super();
        mContext = context;
    }

    /**
     * 优惠券领取
     *
     * @param couponCode
     * @param response
     */
    public void couponGet(String couponCode, ApiResponse<CouponGetResult> response) {
        // The literal 0 selects the int type overload, which passes a null channel, rather than
        // the String channel overload.
        couponGet(couponCode, 0, response);
    }

    /**
     * 优惠券领取
     *
     * @param couponCode
     * @param channel    来源渠道:1-app渠道
     * @param response
     */
    public void couponGet(String couponCode, String channel, ApiResponse<CouponGetResult> response) {
        // Keeps the given channel and defaults type to 0.
        couponGet(couponCode, 0, channel, response);
    }

    /**
     * 优惠券领取
     *
     * @param couponCode
     * @param type       //0-code码领取;1-领取中心
     * @param response
     */
    public void couponGet(String couponCode, int type, ApiResponse<CouponGetResult> response) {
        couponGet(couponCode, type, null, response);
    }

    /**
     * 优惠券领取
     *
     * @param couponCode
     * @param type       //0-code码领取;1-领取中心
     * @param channel    来源渠道:1-app渠道
     * @param response
     */
    public void couponGet(String couponCode, int type, String channel, ApiResponse<CouponGetResult> response) {
        // The dialog opened here is closed in onProcessData or onException.
        SimpleProgressDialog.show(mContext);
        this.mApiResponseObjApiResponse = response;
        // The order couponCode, type, channel must match the positional casts in onConnection.
        // type is boxed to Integer here and unboxed there.
        asyncTask(COUPON_GET, couponCode, type, channel);
    }


    /**
     * 使用优惠券
     *
     * @param cartId 购物车id
     * @param model  VC_ID,0
     * @param response
     */
    public void couponSelected(String cartId, String model, ApiResponse<Object> response) {
        SimpleProgressDialog.show(mContext);
        this.mApiCouponSelectedResponse = response;
        // cartId and model travel as args[0] and args[1] to CouponService.couponSelected.
        asyncTask(COUPON_SELECTED, cartId, model);
    }

    /**
     * 获取购物车确认页优惠券列表
     *
     * @param cartId   购物车ID
     * @param response
     */
    public void getCartCouponList(String cartId, ApiResponse<List<CouponInfo>> response) {
        SimpleProgressDialog.show(mContext);
        this.mApiCartCouponSelectedResponse = response;
        asyncTask(COUPON_CART_LIST, cartId);
    }

    /**
     * 获取个人中心优惠券列表
     *
     * @param isUsable 是否可用
     * @param response
     */
    public void getCouponList(int isUsable, int pageNum, ApiResponse<PageResponse<CouponInfo>> response) {
        // No progress dialog is shown for this list. The callback field is shared with
        // getCouponListByCouponNos, so a later call of either replaces the other's pending
        // callback.
        this.mApiCouponListResponse = response;
        asyncTask(COUPON_LIST, isUsable, pageNum);
    }

    /**
     * 获取列表页优惠券详情
     */
    public void getCouponListByCouponNos(String couponNos, ApiResponse<PageResponse<CouponInfo>> response) {
        this.mApiCouponListResponse = response;
        asyncTask(COUPON_LIST_BYCOUPONNOS, couponNos);
    }

    /**
     * 优惠券领取中心列表
     *
     * @param response
     */
    public void getCouponCenterList(ApiResponse<CouponListResult> response) {
        this.mApiCouponCenterListResponse = response;
        asyncTask(COUPON_CENTER_LIST);
    }

    @Override
    public Object onConnection(int action, Object... args) throws Exception {
        // Each branch returns the service result unchanged. Actions not listed here fall through
        // to the base class.
        if (action == COUPON_GET) {
            return CouponService.couponGet(mContext,
                    (String) args[0] //couponCode
                    , (Integer) args[1]//type
                    , (String) args[2]);//channel
        } else if (action == COUPON_CART_LIST) {
            return CouponService.getCartCouponList(mContext, (String) args[0]);
        } else if (action == COUPON_LIST) {
            return CouponService.getCouponList(mContext,
                    (Integer) args[0]
                    , (Integer) args[1]);
        } else if (action == COUPON_CENTER_LIST) {
            return CouponService.getCouponCenterList(mContext);
        } else if (action == COUPON_SELECTED) {
            return CouponService.couponSelected(mContext,
                    (String) args[0]
                    , (String) args[1]);
        } else if (action == COUPON_LIST_BYCOUPONNOS) {
            return CouponService.getCouponListByCouponNos(mContext
                    , (String) args[0]);
        }
        return super.onConnection(action, args);
    }

    @Override
    public void onProcessData(int action, Object data, Object... args) throws Exception {
        // The dialog is dismissed for every action, including those that never showed it.
        SimpleProgressDialog.dismiss();
        if (action == COUPON_GET) {
            ApiResponseObj<CouponGetResult> responseObj = (ApiResponseObj<CouponGetResult>) data;
            if (mApiResponseObjApiResponse != null) {
                mApiResponseObjApiResponse.result(responseObj, action);
            }
        } else if (action == COUPON_LIST || action == COUPON_LIST_BYCOUPONNOS) {
            ApiResponseObj<PageResponse<CouponInfo>> responseObj = (ApiResponseObj<PageResponse<CouponInfo>>) data;
            if (mApiCouponListResponse != null) {
                mApiCouponListResponse.result(responseObj, action);
            }
        } else if (action == COUPON_CART_LIST) {
            ApiResponseObj<List<CouponInfo>> responseObj = (ApiResponseObj<List<CouponInfo>>) data;
            if (mApiCartCouponSelectedResponse != null) {
                mApiCartCouponSelectedResponse.result(responseObj, action);
            }
        } else if (action == COUPON_CENTER_LIST) {
            ApiResponseObj<CouponListResult> responseObj = (ApiResponseObj<CouponListResult>) data;
            if (mApiCouponCenterListResponse != null) {
                mApiCouponCenterListResponse.result(responseObj, action);
            }
        } else if (action == COUPON_SELECTED) {
            ApiResponseObj<Object> responseObj = (ApiResponseObj<Object>) data;
            if (mApiCouponSelectedResponse != null) {
                mApiCouponSelectedResponse.result(responseObj, action);
            }
        }
        super.onProcessData(action, data, args);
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
    public void onException(int action, Exception excp, Object... args) {
        // Dismisses the dialog before delegating, then shows the exception's message as a toast
        // for every failed action.
        SimpleProgressDialog.dismiss();
        super.onException(action, excp, args);
        ToastUtils.showToast(excp.getMessage());
    }

}
