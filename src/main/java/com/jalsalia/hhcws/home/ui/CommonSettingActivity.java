/*
 * Builds the general settings screen. Its rows open the system notification settings, several
 * policy pages in a browser or in-app web view, the permission, user-data and app filing screens,
 * and account actions. The push switch only mirrors whether notifications are enabled, read in
 * initData and again in every onResume, because the user changes that setting outside the app. The
 * logout row and the setting_common_register row are shown only for a logged-in session, checked
 * once when the screen is set up.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.permission.PermissionSettingActivity;
import com.jalsalia.hhcws.push.WSService;
import com.jalsalia.hhcws.push.mqtt.MQTTService;
import com.jalsalia.hhcws.startup.model.LogoutUrl;
import com.jalsalia.hhcws.startup.presenter.StartupPresenter;
import com.jalsalia.permission.NotificationsUtils;

public class CommonSettingActivity extends BaseActivity {
    View mPushSettingView;
    View btnRegister;
    public static void startMe(Context context){
        Intent intent=new Intent(context,CommonSettingActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_setting_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPushSettingView= this.findViewById(R.id.setting_common_push_switch);
        btnRegister = findViewById(R.id.setting_common_register);

    }

    @Override
    protected void initListener() {
        // Opens the app's system settings instead of toggling anything here; onResume then reads
        // the result back into the switch.
        findViewById(R.id.setting_common_push).setOnClickListener(v->{
            NotificationsUtils.openAppSetting(CommonSettingActivity.this);
        });
        findViewById(R.id.setting_common_agreement_private).setOnClickListener(v->{
            UrlUtils.openBrowser(this,"https://pages.example/h5/public/static/privacy_policy.html");
        });
        findViewById(R.id.setting_common_agreement_user).setOnClickListener(v->{
            UrlUtils.openBrowser(this,"https://pages.example/h5/public/static/user_agreement.html");
        });
        findViewById(R.id.setting_common_permission).setOnClickListener(v->{
            PermissionSettingActivity.startMe(this);
        });
        findViewById(R.id.setting_common_register).setOnClickListener(v->{
            StartupPresenter presenter= new StartupPresenter(this);
            // Fetches a page address from StartupPresenter and opens it in CommonWebActivity under
            // the logout title; an unsuccessful result does nothing, so the tap then has no
            // visible effect.
            presenter.requestLogoutUrl((result, tag)->{
                if(result.isSuccess()){
                    LogoutUrl url= result.data;
                    CommonWebActivity.startCommonWebActivity(this,url.url,getString(R.string.logout));
                }
            });
        });
        findViewById(R.id.setting_common_userdata_list).setOnClickListener(v->{
            SettingUserListActivity.startMe(this);
        });

        findViewById(R.id.setting_common_3rd_list).setOnClickListener(v->{
            UrlUtils.openBrowser(this,"https://pages.example/h5/public/static/wdg_share_basic_persional_information_with_third_part.html");
        });

        findViewById(R.id.setting_common_agreement_private_mini).setOnClickListener(v->{
            UrlUtils.openBrowser(this,"https://pages.example/h5/public/static/wdg_privacy_policy_summary.html");
        });
        // Ends the session and closes this screen.
        findViewById(R.id.setting_common_logout).setOnClickListener((v)->{
            Session.logout();
            finish();
        });
        // Decided once here and not in onResume, so it reflects the login state at the time the
        // screen was built.
        findViewById(R.id.setting_common_logout).setVisibility(Session.isLogin()?View.VISIBLE:View.GONE);

        findViewById(R.id.setting_common_app_filing).setOnClickListener(view -> {
            AppFilingActivity.startMe(this);
        });

        findViewById(R.id.setting_common_business_license).setOnClickListener(v->{
            //营业许可证
            CommonWebActivity.startCommonWebActivity(this,"https://pages.example/h5/mini/mini-app/static/business_license.html",getString(R.string.app_name));
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkPushSwitchStatus();
        btnRegister.setVisibility(Session.isLogin()?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPushSwitchStatus();
    }

    /**
     * The switch view is only marked selected or not; no click handler is set on it here.
     */
    private void checkPushSwitchStatus() {
        boolean isOpen= NotificationsUtils.isNotificationEnabled(this);
        mPushSettingView.setSelected(isOpen);
    }

    /**
     * Enabling starts WSService with an intent whose action is push; disabling stops WSService and
     * also MQTTService. Any Throwable from these service calls is printed and swallowed.
     */
    private void pushServiceSetting(boolean enable) {
        Intent intent = new Intent(this, WSService.class);
        intent.setAction("push");
        try {
            if (enable) {
                startService(intent);
            } else {
                stopService(intent);
                //再尝试停止长连接服务
                Intent mqqtMessageIntent = new Intent(this, MQTTService.class);
                stopService(mqqtMessageIntent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
