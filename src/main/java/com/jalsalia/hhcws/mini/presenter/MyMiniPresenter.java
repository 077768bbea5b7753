/*
 * Runs the "my mini" screen requests in the background and hands each raw response to a callback
 * the caller supplies. Each request method stores its ApiResponse callback in the field for that
 * action, then calls asyncTask with the action id and arguments. onConnection uses the id to call
 * MyMiniService or StoreService. onProcessData casts the returned ApiResponseObj and passes it,
 * with the id, to the stored callback. Success is not checked here, so callbacks also receive
 * failed replies. Thrown exceptions end in a toast instead and never reach a callback.
 */
package com.jalsalia.hhcws.mini.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.mini.model.entity.MyShopperDetail;
import com.jalsalia.hhcws.mini.model.response.MiniSaleSummaryResponse;
import com.jalsalia.hhcws.mini.model.response.MyShopperResponse;
import com.jalsalia.hhcws.mini.service.MyMiniService;
import com.jalsalia.hhcws.store.model.param.StoreDetailParam;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.utils.api.PageParam;

public class MyMiniPresenter extends BaseTaskPresenter {
    /**
     * These action ids route each task through onConnection and onProcessData. The same id is also
     * passed to the callback, so one callback shared by several requests can tell them apart.
     */
    public final int GET_SALE_SUMMARY = 0x10010;
    public final int GET_ORDER_COUNT = 0x10011;
    public final int GET_MINI_STOREINFO = 0x10013;
    public final int GET_MYSHOPPER_LIST = 0x10014;
    public final int GET_MYSHOPPER_INFO = 0x10015;
    public final int COMMISSION_SETTING = 0x10016;
    
    private final Context mContext;
    /**
     * There is one callback per action. Calling a request method again replaces it, so only the
     * latest callback for that action receives the next result.
     */
    private ApiResponse<MiniSaleSummaryResponse> mSaleSummaryResponse;
    private ApiResponse<OrderStatusModel> mOrderCountResponse;
    private ApiResponse<StoreDetail> mStoreDetailResponse;
    private ApiResponse<MyShopperResponse> mShopperResponseResponse;
    private ApiResponse<MyShopperDetail> mShopperDetailResponse;
    private ApiResponse<Object> mCommissionSettingResponse;
    
    public MyMiniPresenter(Context context) {
        mContext = context;
    }

    public void requestSaleSummary(int statType, ApiResponse<MiniSaleSummaryResponse> response) {
        mSaleSummaryResponse = response;
        // statType is boxed to Integer here and unboxed by the cast in onConnection.
        asyncTask(GET_SALE_SUMMARY, statType);
    }

    public void requestOrderCount(ApiResponse<OrderStatusModel> response) {
        mOrderCountResponse = response;
        asyncTask(GET_ORDER_COUNT);
    }

    public void getMiniStoreInfo(ApiResponse<StoreDetail> response) {
        mStoreDetailResponse = response;
        asyncTask(GET_MINI_STOREINFO);
    }

    public void getMyShopperList(PageParam param, ApiResponse<MyShopperResponse> response) {
        mShopperResponseResponse = response;
        asyncTask(GET_MYSHOPPER_LIST, param);
    }

    public void getMyShopperInfo(String userId, ApiResponse<MyShopperDetail> response) {
        mShopperDetailResponse = response;
        asyncTask(GET_MYSHOPPER_INFO, userId);
    }

    public void commissionSubmit(String userId, int ratio, ApiResponse<Object> responseObjApiResponse) {
        mCommissionSettingResponse = responseObjApiResponse;
        // Argument order matters: onConnection reads userId as extra[0] and ratio as extra[1].
        asyncTask(COMMISSION_SETTING, userId, ratio);
    }

    @Override
    public Object onConnection(int actionId, Object... extra) throws Exception {
        Object result;
        switch (actionId) {
            case GET_ORDER_COUNT:
                result = MyMiniService.getStoreMiniOrderCount(mContext);
                break;
            case GET_SALE_SUMMARY:
                result = MyMiniService.getStoreMiniSaleSummary(mContext, (Integer) extra[0]);
                break;
            case GET_MINI_STOREINFO:
                StoreDetailParam storeDetailParam = new StoreDetailParam();
                // The store info request always sets isShare to 1.
                storeDetailParam.isShare = 1;
                result =StoreService.getStoreDetail(mContext, storeDetailParam);
                break;
            case GET_MYSHOPPER_LIST:
                result = MyMiniService.getMyShopperList(mContext, (PageParam) extra[0]);
                break;
            case GET_MYSHOPPER_INFO:
                result = MyMiniService.getMyShopperInfo(mContext, (String) extra[0]);
                break;
            case COMMISSION_SETTING:
                result = MyMiniService.submitCommissionSetting(mContext, (String) extra[0], (Integer) extra[1]);
                break;
            default:
                // Ids not listed above fall through to the base class.
                result = super.onConnection(actionId, extra);
        }
        return result;
    }

    @Override
    public void onProcessData(int actionId, Object data, Object... extra) throws Exception {
        super.onProcessData(actionId, data, extra);
        // The progress dialog is dismissed on every result, for every action, before the callback
        // runs.
        SimpleProgressDialog.dismiss();
        ApiResponseObj responseApi;
        switch (actionId) {
            case GET_ORDER_COUNT:
                // If no callback is set, the result is dropped without error.
                if (mOrderCountResponse != null) {
                    responseApi = (ApiResponseObj) data;
                    mOrderCountResponse.result(responseApi, actionId);
                }
                break;
            case GET_SALE_SUMMARY:
                if (mSaleSummaryResponse != null) {
                    responseApi = (ApiResponseObj) data;
                    mSaleSummaryResponse.result(responseApi, actionId);
                }
                break;
            case GET_MINI_STOREINFO:
                if (mStoreDetailResponse != null) {
                    responseApi = (ApiResponseObj) data;
                    mStoreDetailResponse.result(responseApi, actionId);
                }
                break;
            case GET_MYSHOPPER_LIST:
                if (mShopperResponseResponse != null) {
                    responseApi = (ApiResponseObj) data;
                    mShopperResponseResponse.result(responseApi, actionId);
                }
                break;
            case GET_MYSHOPPER_INFO:
                if (mShopperDetailResponse != null) {
                    responseApi = (ApiResponseObj) data;
                    mShopperDetailResponse.result(responseApi, actionId);
                }
                break;
            case COMMISSION_SETTING:
                if (mCommissionSettingResponse != null) {
                    responseApi = (ApiResponseObj) data;
                    mCommissionSettingResponse.result(responseApi, actionId);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onException(int actionId, Exception e, Object... extra) {
        super.onException(actionId, e, extra);
        SimpleProgressDialog.dismiss();
        // Failures are only shown to the user as a toast of the exception message; no callback
        // hears of them.
        ToastUtils.showToast(e.getMessage());
    }

}
