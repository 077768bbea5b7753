/*
 * Runs the startup, logout-URL, common-config-switch read and common-config-switch write requests
 * in the background through the task-id dispatch of BaseTaskPresenter, and routes each result to a
 * callback supplied by the caller. Each public method stores its callback or view in a field and
 * calls asyncTask with a task id. onConnection maps that id to a service call, and onProcessData
 * casts the result and hands it to the stored callback. A second call of the same kind overwrites
 * the field, so an earlier pending result is delivered to the newer callback. The startup result
 * is also saved as configuration and may reset or switch the current warehouse.
 */
package com.jalsalia.hhcws.startup.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.startup.event.GrayChangeEvent;
import com.jalsalia.hhcws.startup.model.LogoutUrl;
import com.jalsalia.hhcws.startup.model.VersionResp;
import com.jalsalia.hhcws.startup.service.StartupService;
import com.jalsalia.hhcws.startup.view.IVersionView;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.model.GenericSwitchParam;
import com.jalsalia.hhcws.usercenter.model.UserCommonSwitch;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.warehouse.ui.WarehouseAcitivity;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.hhcws.warehouse.util.WareHouseDataManager;
import com.jalsalia.statistics.config.CpConfig;

import org.greenrobot.eventbus.EventBus;

public class StartupPresenter extends BaseTaskPresenter {
    /**
     * Task ids passed to asyncTask and matched in both onConnection and onProcessData; they must
     * stay distinct or one request would be handled as another.
     */
    private final static int GET_STARTUP_V1 = 0x10010;
    private final int GET_LOGOUT_URL = 0x10011;

    private final int GET_COMMON_CONFIG_SWITCH = 0x10012;
    private final int ACTION_COMMON_CONFIG_SWITCH = 0x10013;

    private IVersionView mVersionView;
    private ApiResponse<LogoutUrl> mApiResponse;
    private ApiResponse<UserCommonSwitch> mUserCommonSwitchApiResponse;
    private ApiResponse<Object> mSaveCommonConfigSwitchResponse;

    private final Context mContext;

    public StartupPresenter(Context context) {
        mContext = context;
    }

    public void requestStartup(IVersionView view) {
        // No progress dialog here, unlike the other three requests, so the startup check runs
        // without blocking the screen.
        mVersionView = view;
        asyncTask(GET_STARTUP_V1);
    }

    public void requestLogoutUrl(ApiResponse<LogoutUrl> apiResponse) {
        SimpleProgressDialog.show(mContext);
        mApiResponse = apiResponse;
        asyncTask(GET_LOGOUT_URL);
    }

    public void getCommonConfigSwitch(ApiResponse<UserCommonSwitch> apiResponse) {
        mUserCommonSwitchApiResponse = apiResponse;
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_COMMON_CONFIG_SWITCH);
    }

    public void saveCommonConfigSwitch(int switchType, int switchValue, ApiResponse<Object> apiResponse) {
        // The callback is stored before the task starts, so the result handler finds it when the
        // response arrives.
        mSaveCommonConfigSwitchResponse = apiResponse;
        SimpleProgressDialog.show(mContext);
        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = switchType;
        param.switchValue = switchValue;
        // The param travels as the task's params[0] and is cast back in onConnection.
        asyncTask(ACTION_COMMON_CONFIG_SWITCH, param);
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        switch (taskId) {
            case GET_STARTUP_V1:
                return StartupService.getStartupV1(mContext);
            case GET_LOGOUT_URL:
                return StartupService.getLogoutUrl(mContext);
            case GET_COMMON_CONFIG_SWITCH:
                return StartupService.getUserCommonSwitch(mContext);
            case ACTION_COMMON_CONFIG_SWITCH:
                // params[0] is always the GenericSwitchParam built in saveCommonConfigSwitch.
                return StoreService.postStoreGenericSwitch(mContext, (GenericSwitchParam) params[0]);

        }
        // Unknown ids fall through to the base class.
        return super.onConnection(taskId, params);
    }

    @Override
    public void onProcessData(int taskId, Object hResultData, Object... params) throws Exception {
        switch (taskId) {
            case GET_STARTUP_V1:
                // getStartupV1 returns null for a non-success response, so the view is only
                // updated on success; startupRequestSuccess does its own null check.
                if (mVersionView != null && hResultData != null) {
                    mVersionView.updateVersion(((VersionResp) hResultData).versionUpdateInfo);
                }
                startupRequestSuccess(((VersionResp) hResultData));
                break;
            case GET_LOGOUT_URL:
                SimpleProgressDialog.dismiss();
                if (mApiResponse != null) {
                    // The service returns the whole ApiResponseObj and not just its data, so the
                    // callback also receives failed responses and must check the status itself.
                    mApiResponse.result((ApiResponseObj<LogoutUrl>) hResultData, taskId);
                }
                break;
            case GET_COMMON_CONFIG_SWITCH:
                SimpleProgressDialog.dismiss();
                if (mUserCommonSwitchApiResponse != null) {
                    mUserCommonSwitchApiResponse.result((ApiResponseObj<UserCommonSwitch>) hResultData, taskId);
                }
                break;
            case ACTION_COMMON_CONFIG_SWITCH:
                SimpleProgressDialog.dismiss();
                if (mSaveCommonConfigSwitchResponse != null) {
                    mSaveCommonConfigSwitchResponse.result((ApiResponseObj<Object>) hResultData, taskId);
                }
                break;
        }
        super.onProcessData(taskId, hResultData, params);
    }

    @Override
    public void onException(int taskId, Exception exp, Object... params) {
        super.onException(taskId, exp, params);
        // Dismissed for every task id, so a failed request does not leave the dialog showing.
        SimpleProgressDialog.dismiss();
    }

    /**
     * Saves the startup data, posts a GrayChangeEvent, then decides whether the warehouse must be
     * reset or switched.
     */
    private void startupRequestSuccess(VersionResp resp) {
        if (resp == null) {
            return;
        }
        //保存基础数据
        StartupConfiguration.setInternalConfiguration(resp);
        EventBus.getDefault().post(new GrayChangeEvent());

        // A value of 1 takes precedence: the stored warehouse is cleared and the warehouse picker
        // opens, and resp.warehouse is ignored.
        if (resp.isUpdateAreaId == 1) {
            WareHouseDataManager.clearWarehouse(mContext);
            WarehouseAcitivity.startMe(mContext);
        } else if (!TextUtils.isEmpty(resp.warehouse)) {
            String oldWareHouse = WareHouse.getWareHouse(mContext);
            // Switches only when a warehouse was already stored and differs. For example, stored
            // "A" and server "B" updates storage, BaseConfig and CpConfig, then posts
            // WAREHOUSE_CHANGED_CODE; an empty stored value leaves everything unchanged.
            if (!TextUtils.isEmpty(oldWareHouse) && !resp.warehouse.equals(oldWareHouse)) {
                WareHouse.updateWarehouseOnly(BaseApplication.getAppContext(), resp.warehouse);
                BaseConfig.WAREHOUSE = resp.warehouse;
                CpConfig.warehouse = resp.warehouse;
                EventBus.getDefault().post(new WarehouseEvent(WarehouseEvent.WAREHOUSE_CHANGED_CODE));
            }
        }
    }

}
