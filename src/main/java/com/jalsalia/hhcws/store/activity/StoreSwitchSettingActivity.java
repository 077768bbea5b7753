/*
 * Edits seven on/off store settings, each shown as a View whose selected state is its on/off
 * value. initData fetches all settings in one request, and updateUi copies them into the views. A
 * click sends the opposite of the view's current state as a GenericSwitchParam with its own
 * switchType and action code, and logs an analytics event for every switch except SMS. The view
 * flips only in onProcessData once the server reports success; otherwise the server message is
 * shown as a toast. onConnection and onProcessData both branch on the same action codes that are
 * handed to async.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.model.AppCommonSwiitchResult;
import com.jalsalia.hhcws.usercenter.model.GenericSwitchParam;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.Map;

public class StoreSwitchSettingActivity extends ConnectionActivity {

    /**
     * Action codes passed to async and checked again in onConnection and onProcessData. They must
     * stay distinct, because a shared value would route one switch's result into the first branch
     * that matches it.
     */
    private static final int ACTION_GET_COMMON_SWITCH = 1;
    /**
     * Switch views whose selected state is the displayed on/off value. The code changes it only in
     * updateUi or after a successful request in onProcessData.
     */
    private View mStoreVisitorSwitch;
    private View mStoreNormalShelpSwitch;
    private View mStoreGroupBuyShelpSwitch;
    private static final int ACTION_SET_VISITOR = 2;
    private static final int ACTION_NORMAL_SHELF = 3;
    private final static int ACTION_GROUPBUY_SHELF = 4;
    private final static int ACTION_APP_NOTIFY = 5;
    private final static int ACTION_STORE_BANNER = 6;
    private final static int ACTION_STORE_VISITOR = 7;

    private final static int ACTION_SMS_PUSH = 8;

    private View mAppPushSwitch;
    private View mStoreVisitorDetailSwitch;
    private View mStoreBannerSwitch;
    private View mSmsPushSwitch;

    /**
     * Launches the screen with a plain Intent and no extras; all state comes from the fetch
     * started in initData.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context,StoreSwitchSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_visitore_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStoreVisitorSwitch = findViewById(R.id.visitor_setting_switch);
        mStoreNormalShelpSwitch = findViewById(R.id.normal_shelf_setting_switch);
        mStoreGroupBuyShelpSwitch = findViewById(R.id.groupbuy_shelf_setting_switch);
        mAppPushSwitch = findViewById(R.id.push_setting_switch);
        mStoreVisitorDetailSwitch = findViewById(R.id.store_visitor_detail_switch);
        mStoreBannerSwitch = findViewById(R.id.store_banner_switch);
        mSmsPushSwitch = findViewById(R.id.sms_push_setting_switch);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initListener() {
        // Sends the inverse of the current state but leaves the view unchanged until onProcessData
        // sees success. switch_id records the state before the click: a switch that was on sends
        // switchValue 0 and logs "1", and one that was off sends 1 and logs "0".
        mStoreVisitorSwitch.setOnClickListener(v -> {
            boolean isSelected = mStoreVisitorSwitch.isSelected();
            postSetVisitor(!isSelected);

            Map<String, String> pms = new HashMap<>();
            pms.put("switch_id", isSelected ? "1" : "0");
            CpEvent.trig(CpBaseDefine.EVENT_FRIEND_VISIT_SWITCH, pms);
        });

        mStoreNormalShelpSwitch.setOnClickListener(v -> {
            boolean isSelected = mStoreNormalShelpSwitch.isSelected();
            postNormalShelf(!isSelected);

            Map<String, String> pms = new HashMap<>();
            pms.put("switch_id", isSelected ? "1" : "0");
            CpEvent.trig(CpBaseDefine.EVENT_BRAND_SWITCH, pms);
        });

        mStoreGroupBuyShelpSwitch.setOnClickListener(v -> {
            boolean isSelected = mStoreGroupBuyShelpSwitch.isSelected();
            postGroupBuyShelf(!isSelected);

            Map<String, String> pms = new HashMap<>();
            pms.put("switch_id", isSelected ? "1" : "0");
            CpEvent.trig(CpBaseDefine.EVENT_GROUP_BRAND_SWITCH, pms);
        });

        // Same send-then-confirm pattern as the switches above, logged under its own event key
        // with switch_id again holding the pre-click state.
        mAppPushSwitch.setOnClickListener(v -> {
            boolean isSelected = mAppPushSwitch.isSelected();
            postAppNotify(!isSelected);

            Map<String, String> pms = new HashMap<>();
            pms.put("switch_id", isSelected ? "1" : "0");
            CpEvent.trig(CpBaseDefine.EVENT_GROUP_BUYING_NOTICE, pms);
        });

        mStoreBannerSwitch.setOnClickListener(v -> {
            boolean isSelected = mStoreBannerSwitch.isSelected();
            postStoreBanner(!isSelected);

            Map<String, String> pms = new HashMap<>();
            pms.put("switch_id", isSelected ? "1" : "0");
            CpEvent.trig(CpBaseDefine.EVENT_HOME_AD_SWITCH, pms);
        });

        mStoreVisitorDetailSwitch.setOnClickListener(v -> {
            boolean isSelected = mStoreVisitorDetailSwitch.isSelected();
            postStoreVisitorDetail(!isSelected);

            Map<String, String> pms = new HashMap<>();
            pms.put("switch_id", isSelected ? "1" : "0");
            CpEvent.trig(CpBaseDefine.EVENT_FRIEND_VISIT, pms);
        });

        // The SMS switch also waits for server confirmation before flipping, but it is the only
        // switch that logs no analytics event.
        mSmsPushSwitch.setOnClickListener(v -> {
            postSmsPush(!mSmsPushSwitch.isSelected());
        });



    }


    /**
     * Fetches every switch in one request; onProcessData hands its data to updateUi.
     */
    private void getCommonSwitch() {
        async(ACTION_GET_COMMON_SWITCH);
    }

    /**
     * Each post method builds one GenericSwitchParam: switchType selects the setting and
     * switchValue is 1 for on or 0 for off. This method uses type 4; the others use 2, 3, 5, 1, 0
     * and 6, each paired with its own action code.
     */
    private void postSetVisitor(boolean onOff) {

        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = 4;
        param.switchValue = onOff ? 1 : 0;

        async(ACTION_SET_VISITOR, param);
    }

    private void postNormalShelf(boolean onOff) {

        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = 2;
        param.switchValue = onOff ? 1 : 0;

        async(ACTION_NORMAL_SHELF, param);
    }

    private void postGroupBuyShelf(boolean onOff) {

        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = 3;
        param.switchValue = onOff ? 1 : 0;

        async(ACTION_GROUPBUY_SHELF, param);
    }

    private void postAppNotify(boolean onOff) {

        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = 5;
        param.switchValue = onOff ? 1 : 0;

        async(ACTION_APP_NOTIFY, param);
    }

    private void postStoreBanner(boolean onOff) {

        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = 1;
        param.switchValue = onOff ? 1 : 0;

        async(ACTION_STORE_BANNER, param);
    }

    private void postStoreVisitorDetail(boolean onOff) {

        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = 0;
        param.switchValue = onOff ? 1 : 0;

        async(ACTION_STORE_VISITOR, param);
    }

    private void postSmsPush(boolean onOff) {

        GenericSwitchParam param = new GenericSwitchParam();
        param.switchType = 6;
        param.switchValue = onOff ? 1:0;

        async(ACTION_SMS_PUSH,param);
    }

    /**
     * This is the only initial request. Until it succeeds, the views keep whatever selected state
     * the layout gives them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getCommonSwitch();
    }

    /**
     * A null result leaves every view unchanged. Each server field is an int, and only 1 counts as
     * on, so 0 or any other value shows the switch as off; for example, isAutoSale 1 selects the
     * normal shelf switch.
     */
    private void updateUi(AppCommonSwiitchResult result) {

        if(result == null)
            return;
        mStoreVisitorSwitch.setSelected(result.isShowVisitor == 1);
        mStoreNormalShelpSwitch.setSelected(result.isAutoSale == 1);
        mStoreGroupBuyShelpSwitch.setSelected(result.isGroupAutoSale == 1);
        mAppPushSwitch.setSelected(result.isAcceptNotify == 1);
        mStoreVisitorDetailSwitch.setSelected(result.isShowVisitorDetail == 1);
        mStoreBannerSwitch.setSelected(result.isShowTopZone == 1);
        mSmsPushSwitch.setSelected(result.isAcceptSmsNotify == 1);
    }

    /**
     * Runs the request for an action. Every set action goes to postStoreGenericSwitch with the
     * GenericSwitchParam given as the first async argument, the fetch goes to getCommonSwitch, and
     * any unknown code returns null.
     */
    @Override
    public Object onConnection(int action, Object... params) throws Exception {

        if (action == ACTION_SET_VISITOR) {
            return StoreService.postStoreGenericSwitch(this, (GenericSwitchParam) params[0]);
        } else if (action == ACTION_NORMAL_SHELF) {
            return StoreService.postStoreGenericSwitch(this, (GenericSwitchParam) params[0]);
        } else if (action == ACTION_GET_COMMON_SWITCH) {
            return StoreService.getCommonSwitch(this);
        } else if (action == ACTION_GROUPBUY_SHELF) {
            return StoreService.postStoreGenericSwitch(this, (GenericSwitchParam) params[0]);
        } else if (action == ACTION_APP_NOTIFY) {
            return StoreService.postStoreGenericSwitch(this, (GenericSwitchParam) params[0]);
        } else if (action == ACTION_STORE_BANNER) {
            return StoreService.postStoreGenericSwitch(this, (GenericSwitchParam) params[0]);
        } else if (action == ACTION_STORE_VISITOR) {
            return StoreService.postStoreGenericSwitch(this, (GenericSwitchParam) params[0]);
        } else if (action == ACTION_SMS_PUSH) {
            return StoreService.postStoreGenericSwitch(this, (GenericSwitchParam) params[0]);
        }
        return null;

    }

    /**
     * Applies a result by action code. For a set action, success flips the matching view to the
     * opposite of its current state, while failure leaves the view alone and toasts response.msg.
     * The unchecked casts rely on onConnection returning an ApiResponseObj for each action.
     */
    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {

        if (action == ACTION_SET_VISITOR) {

            ApiResponseObj<String> response = (ApiResponseObj<String>) result;
            if (response.isSuccess()) {

                boolean isSelected = mStoreVisitorSwitch.isSelected();
                mStoreVisitorSwitch.setSelected(!isSelected);

            } else {
                ToastUtils.showToast(response.msg);
            }
        } else if (action == ACTION_NORMAL_SHELF) {

            ApiResponseObj<String> response = (ApiResponseObj<String>) result;
            if (response.isSuccess()) {

                boolean isSelected = mStoreNormalShelpSwitch.isSelected();
                mStoreNormalShelpSwitch.setSelected(!isSelected);

            } else {
                ToastUtils.showToast(response.msg);
            }

        } else if (action == ACTION_GROUPBUY_SHELF) {

            ApiResponseObj<String> response = (ApiResponseObj<String>) result;
            if (response.isSuccess()) {

                boolean isSelected = mStoreGroupBuyShelpSwitch.isSelected();
                mStoreGroupBuyShelpSwitch.setSelected(!isSelected);

            } else {
                ToastUtils.showToast(response.msg);
            }

        } else if (action == ACTION_GET_COMMON_SWITCH) {

            // The fetch result carries an AppCommonSwiitchResult. Even on success its data may be
            // null, and updateUi ignores that case.
            ApiResponseObj<AppCommonSwiitchResult> response = (ApiResponseObj<AppCommonSwiitchResult>) result;
            if (response.isSuccess()) {

                updateUi(response.data);

            } else {
                ToastUtils.showToast(response.msg);
            }

        } else if (action == ACTION_APP_NOTIFY) {

            ApiResponseObj<String> response = (ApiResponseObj<String>) result;
            if (response.isSuccess()) {

                boolean isSelected = mAppPushSwitch.isSelected();
                mAppPushSwitch.setSelected(!isSelected);

            } else {
                ToastUtils.showToast(response.msg);
            }

        } else if (action == ACTION_STORE_VISITOR) {

            ApiResponseObj<String> response = (ApiResponseObj<String>) result;
            if (response.isSuccess()) {

                boolean isSelected = mStoreVisitorDetailSwitch.isSelected();
                mStoreVisitorDetailSwitch.setSelected(!isSelected);

            } else {
                ToastUtils.showToast(response.msg);
            }

        } else if (action == ACTION_STORE_BANNER) {

            ApiResponseObj<String> response = (ApiResponseObj<String>) result;
            if (response.isSuccess()) {

                boolean isSelected = mStoreBannerSwitch.isSelected();
                mStoreBannerSwitch.setSelected(!isSelected);

            } else {
                ToastUtils.showToast(response.msg);
            }

        } else if (action == ACTION_SMS_PUSH) {

            ApiResponseObj<String> response = (ApiResponseObj<String>) result;
            if (response.isSuccess()) {

                boolean isSelected = mSmsPushSwitch.isSelected();
                mSmsPushSwitch.setSelected(!isSelected);

            } else {
                ToastUtils.showToast(response.msg);
            }

        }
    }

    /**
     * Cancelled and failed requests are ignored here and in onException, so the switch keeps its
     * prior state and no message appears.
     */
    @Override
    public void onCancel(int action, Object... params) {

    }

    @Override
    public void onException(int action, Exception exp, Object... params) {

    }
}
