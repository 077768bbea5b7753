/*
 * Runs address requests through the base task presenter. Each public request method records its
 * view callback where it takes one, shows a progress dialog for writes and smart analysis, and
 * passes a task id plus arguments to asyncTask. onConnection maps the id to an AddressService or
 * WarehouseService call. onProcessData routes the result by the same id, either to a view callback
 * or, for add, update and delete, to an EventBus event, and onProcessFinish dismisses the dialog.
 * View fields persist between calls, so each request replaces the earlier listener, and list
 * results are reordered so the default address comes first.
 */
package com.jalsalia.hhcws.address.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.address.event.AddressAddEvent;
import com.jalsalia.hhcws.address.event.AddressDeleteEvent;
import com.jalsalia.hhcws.address.event.AddressErrorEvent;
import com.jalsalia.hhcws.address.event.AddressUpdateEvent;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.address.model.AddressListResult;
import com.jalsalia.hhcws.address.model.AreaLevelInfo;
import com.jalsalia.hhcws.address.model.SmartAddressBean;
import com.jalsalia.hhcws.address.service.AddressService;
import com.jalsalia.hhcws.address.view.IAddressCodeView;
import com.jalsalia.hhcws.address.view.IAddressListView;
import com.jalsalia.hhcws.address.view.IAreaInfoView;
import com.jalsalia.hhcws.address.view.ISmartAddressView;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressParam;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressResult;
import com.jalsalia.hhcws.warehouse.service.WarehouseService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址相关
 */

public class AddressPresenter extends BaseTaskPresenter {

    /**
     * Passed to every service call and used to show the progress dialog.
     */
    private Context mContext;

    /**
     * Each view field is overwritten by the request that takes it; while a field is null, results
     * for that task are dropped.
     */
    private IAreaInfoView mAreaInfoView;

    private IAddressCodeView mAddressCodeView;

    /**
     * Set only through setAddressListView, so it must be set before requestAddressList for the
     * page result to reach a view.
     */
    private IAddressListView mAddressListView;
    private ISmartAddressView mISmartAddressView;

    /**
     * Task ids. onConnection and onProcessData both switch on them, so each must be distinct.
     */
    private static final int GET_AREAINFO_LIST = 65553;

    private static final int ADD_ADDRESS = 65554;

    private static final int UPDATE_ADDRESS = 65555;

    private static final int DELETE_ADDRESS = 65556;

    private static final int GET_ADDRESS_CODE = 65557;
    private static final int SMART_ANALYSIS_ADDRESS = 65558;

    private static final int GET_ADDRESSS_LIST_BYPAGE = 65559;

    public AddressPresenter(Context context) {
        this.mContext = context;
    }

    public void setAddressListView(IAddressListView iAddressListView) {
        this.mAddressListView = iAddressListView;
    }
    /**
     * cursorPage travels as params[0] and is cast back to int in onConnection; queryKeyCipher is
     * params[1].
     */
    public void requestAddressList(int cursorPage, String queryKeyCipher) {
        asyncTask(GET_ADDRESSS_LIST_BYPAGE, cursorPage, queryKeyCipher);
    }

    /**
     * 获取area
     */
    public void requestAreaInfo(String areaCode, IAreaInfoView areaInfoView) {
        mAreaInfoView = areaInfoView;
        asyncTask(GET_AREAINFO_LIST, areaCode);
    }

    /**
     * 获取地址编码
     */
    public void requestAddressCode(String province, String city, String district, IAddressCodeView addressCodeView) {
        mAddressCodeView = addressCodeView;
        AnalyzeAddressParam param = new AnalyzeAddressParam();
        param.provinceName = province;
        param.cityName = city;
        param.areaName = district;
        asyncTask(GET_ADDRESS_CODE, param);
    }

    /**
     * 添加地址
     */
    public void addAddress(AddressInfo addressInfo) {
        // Add, update, delete and smart analysis show the dialog; onProcessFinish dismisses it.
        SimpleProgressDialog.show(mContext);
        asyncTask(ADD_ADDRESS, addressInfo);
    }

    /**
     * 修改地址
     */
    public void updateAddress(AddressInfo addressInfo) {
        SimpleProgressDialog.show(mContext);
        asyncTask(UPDATE_ADDRESS, addressInfo);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(String addressId) {
        // The id stays in the task params, so onProcessData can put it on the deletion event.
        SimpleProgressDialog.show(mContext);
        asyncTask(DELETE_ADDRESS, addressId);
    }

    /**
     * 智能地址解析
     */
    public void analysisAddress(String addressBase64, ISmartAddressView mISmartAddressView) {
        SimpleProgressDialog.show(mContext);
        // The parameter has the same name as the field, so this is needed to store it.
        this.mISmartAddressView = mISmartAddressView;
        asyncTask(SMART_ANALYSIS_ADDRESS, addressBase64);
    }

    @Override
    public Object onConnection(int id, Object... params) throws Exception {
        switch (id) {
            //获取area信息
            case GET_AREAINFO_LIST:
                // When params is null the service receives null instead of an argument.
                return AddressService.getAreaLevelInfo(mContext, params != null ? (String) params[0] : null);
            //postAddAddress提交添加我的地址
            case ADD_ADDRESS:
                return AddressService.addAddress(mContext, params != null ? (AddressInfo) params[0] : null);
            //postModifyAddress提交修改我的地址
            case UPDATE_ADDRESS:
                return AddressService.updateAddress(mContext, params != null ? (AddressInfo) params[0] : null);
            case DELETE_ADDRESS:
                return AddressService.deleteAddress(mContext, params != null ? (String) params[0] : null);
            case GET_ADDRESS_CODE:
                return WarehouseService.analyzeAddress(mContext, (AnalyzeAddressParam) params[0]);
            case SMART_ANALYSIS_ADDRESS:
                return AddressService.getSmartAddressInfo(mContext, params != null ? (String) params[0] : null);
            case GET_ADDRESSS_LIST_BYPAGE:
                // Unlike the cases above, this one and GET_ADDRESS_CODE index params without a
                // null check, so they depend on their request methods always passing arguments.
                return AddressService.getAddressList(mContext, (int) params[0], (String) params[1]);
        }
        // Ids not handled here fall through to the base class.
        return super.onConnection(id, params);
    }

    @Override
    public void onCancel(int taskId, Object... params) {
        super.onCancel(taskId, params);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) throws Exception {
        switch (taskId) {
            case GET_AREAINFO_LIST:
                if (data != null) {
                    AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;
                    if (mAreaInfoView != null) {
                        mAreaInfoView.updateAreaInfo(areaLevelInfo);
                    }
                }
                break;
            case ADD_ADDRESS:
                // On success with an empty list or a null first item, return skips the event and
                // also the super.onProcessData call at the end.
                ApiResponseObj<List<AddressInfo>> addResponseObj = (ApiResponseObj<List<AddressInfo>>) data;
                if (addResponseObj.isSuccess()) {
                    if (addResponseObj.data == null || addResponseObj.data.isEmpty()) {
                        return;
                    }
                    // Only the first returned address is used for the add event.
                    AddressInfo addAddressInfo = addResponseObj.data.get(0);
                    if (addAddressInfo == null) {
                        return;
                    }
                    // 新增后通知列表
                    AddressAddEvent addressAddEvent = new AddressAddEvent();
                    addressAddEvent.addressInfo = addAddressInfo;
                    EventBus.getDefault().post(addressAddEvent);
                } else {
                    // Failures post one shared error event type carrying the server message; add,
                    // update and delete all do this.
                    AddressErrorEvent err = new AddressErrorEvent();
                    err.errorMsg = addResponseObj.msg;
                    EventBus.getDefault().post(err);
                }
                break;
            case UPDATE_ADDRESS:
                ApiResponseObj<List<AddressInfo>> responseObj = (ApiResponseObj<List<AddressInfo>>) data;
                if (responseObj.isSuccess()) {
                    if (responseObj.data == null || responseObj.data.isEmpty()) {
                        return;
                    }
                    AddressInfo updateAddressInfo = responseObj.data.get(0);
                    if (updateAddressInfo == null) {
                        return;
                    }
                    AddressUpdateEvent updateEvent = new AddressUpdateEvent();
                    updateEvent.addressInfo = updateAddressInfo;
                    EventBus.getDefault().post(updateEvent);
                } else {
                    AddressErrorEvent err = new AddressErrorEvent();
                    err.errorMsg = responseObj.msg;
                    EventBus.getDefault().post(err);
                }
                break;
            case DELETE_ADDRESS:
                ApiResponseObj<Boolean> deleteResponseObj = (ApiResponseObj<Boolean>) data;
                if (deleteResponseObj.isSuccess()) {
                    // 删除后通知列表
                    AddressDeleteEvent addressDeleteEvent = new AddressDeleteEvent();
                    // If no id came with the task, the event is posted with addressId unset.
                    if (params != null && params.length > 0) {
                        addressDeleteEvent.addressId = (String) params[0];
                    }
                    EventBus.getDefault().post(addressDeleteEvent);
                } else {
                    AddressErrorEvent err = new AddressErrorEvent();
                    err.errorMsg = deleteResponseObj.msg;
                    EventBus.getDefault().post(err);
                }
                break;
            case GET_ADDRESS_CODE:
                if (data != null) {
                    AnalyzeAddressResult result = (AnalyzeAddressResult) data;
                    if (mAddressCodeView != null) {
                        mAddressCodeView.updateAreaInfo(result);
                    }
                }
                break;
            case SMART_ANALYSIS_ADDRESS:
                ApiResponseObj<SmartAddressBean> smartAddressBean = (ApiResponseObj<SmartAddressBean>) data;
                // Success passes code, message and data to the view; failure passes only code and
                // message.
                if (smartAddressBean.isSuccess()) {
                    if (mISmartAddressView != null) {
                        SmartAddressBean smartAddressBean1 = smartAddressBean.data;
                        mISmartAddressView.updateSmartAddressInfo(smartAddressBean.code, smartAddressBean.msg, smartAddressBean1);
                    }
                } else {
                    if (mISmartAddressView != null) {
                        mISmartAddressView.getSmartAddressFail(smartAddressBean.code, smartAddressBean.msg);
                    }
                }
                break;
            case GET_ADDRESSS_LIST_BYPAGE:
                // refresh is called even when data is null, in which case it receives null and no
                // reordering happens.
                AddressListResult addressListResult = null;
                if (data != null) {
                    addressListResult = (AddressListResult) data;
                    // Reorders the list in place so the default address is first before the view
                    // sees it.
                    initAddressListData(addressListResult.list);
                }
                if (mAddressListView != null) {
                    mAddressListView.refresh(addressListResult);
                }
                break;
            default:
                break;
        }
        // Reached only when a case ends in break; early returns above skip it.
        super.onProcessData(taskId, data, params);
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
        // Runs for every task, including area, code and list requests that never showed the
        // dialog.
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        // Besides logging the message, only smart analysis notifies its view of an exception.
        super.onException(taskId, e, params);
        MyLog.info(e.getMessage());
        switch (taskId) {
            case SMART_ANALYSIS_ADDRESS:
                if (mISmartAddressView != null) {
                    mISmartAddressView.getSmartAddressError();
                }
                break;
        }
    }


    /**
     * Passes no current selection, so only the move-default-to-front step runs.
     */
    private void initAddressListData(List<AddressInfo> list) {
        autoSelectDefaultAddress(null, list);
    }

    /**
     * ****************************** 自动选择默认地址 ********************************
     */
    public void autoSelectDefaultAddress(AddressInfo curSelectAddrInfo, List<AddressInfo> list) {
        if (curSelectAddrInfo != null && curSelectAddrInfo.isDefault) {
            for (AddressInfo item : list) {
                if (!item.addressId.equals(curSelectAddrInfo.addressId)) {
                    item.isDefault = false;
                }
            }
        }
        AddressInfo matchedAddress = null;
        for (int i = 0; i < list.size(); i++) {
            AddressInfo item = list.get(i);
            if (item.isDefault) {
                matchedAddress = item;
                break;
            }
        }
        if (matchedAddress != null) {
            // Removing and then inserting at 0 keeps the order of the other items; if no item is
            // default, the list is left unchanged.
            list.remove(matchedAddress);
            list.add(0, matchedAddress);
        }
    }
}
