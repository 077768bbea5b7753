/*
 * A settings screen with three switches, each shown through its view's selected state. The push
 * switch mirrors NotificationsUtils.isNotificationEnabled and is checked again on every resume, so
 * changes made in system settings show when the user returns. Tapping it opens the app's settings
 * page. The other two switches are read from the server through StartupPresenter in initData, and
 * each flips only after a save succeeds. Tapping the atmosphere title opens the tips screen with
 * type 0.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.push.WSService;
import com.jalsalia.hhcws.push.mqtt.MQTTService;
import com.jalsalia.hhcws.startup.presenter.StartupPresenter;
import com.jalsalia.hhcws.usercenter.model.UserCommonSwitch;
import com.jalsalia.permission.NotificationsUtils;

public class SettingActivity extends BaseActivity {

    private View mPushSettingView,mAtmosphereSettingView,mRecommentSettingView;
    private TextView mAtmosphereTV;
    private StartupPresenter mPresenter;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPushSettingView = findViewById(R.id.setting_push_switch);
        checkPushSwitchStatus();

        mAtmosphereTV = findViewById(R.id.setting_atmosphere_title);
        mAtmosphereSettingView = findViewById(R.id.setting_atmosphere_switch);
        mRecommentSettingView = findViewById(R.id.setting_recomment_switch);
    }

    @Override
    protected void initListener() {
        // This tap opens system settings instead of toggling the switch. The switch updates in
        // onResume when the user comes back.
        mPushSettingView.setOnClickListener(view -> NotificationsUtils.openAppSetting(this));

        mAtmosphereTV.setOnClickListener(view -> SettingAtmosphereTipsActivity.startMe(SettingActivity.this,0));

        mAtmosphereSettingView.setOnClickListener(view -> {
            // Sends the opposite of the current state for id 7 (selected sends 0, unselected sends
            // 1) and flips the view only when the response succeeds. On failure the view stays
            // unchanged and the response message is shown. mPresenter is read at click time and is
            // assigned in initData.
            mPresenter.saveCommonConfigSwitch(7, mAtmosphereSettingView.isSelected() ? 0 : 1, (response, task) -> {
                if (response.isSuccess()) {
                    mAtmosphereSettingView.setSelected(!mAtmosphereSettingView.isSelected());
                } else {
                    ToastUtils.showToast(response.msg);
                }
            });
        });

        mRecommentSettingView.setOnClickListener(view -> {
            // Uses the same save-then-flip flow as above, for id 8.
            mPresenter.saveCommonConfigSwitch(8, mRecommentSettingView.isSelected() ? 0 : 1, (response, task) -> {
                if (response.isSuccess()) {
                    mRecommentSettingView.setSelected(!mRecommentSettingView.isSelected());
                } else {
                    ToastUtils.showToast(response.msg);
                }
            });
    });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new StartupPresenter(this);
        // On a failed response both switches keep their state from the layout. A field value of 1
        // selects a switch, and any other value leaves it unselected.
        mPresenter.getCommonConfigSwitch(((response, task) -> {
            if(response.isSuccess()) {
                UserCommonSwitch data = response.data;
                mAtmosphereSettingView.setSelected(data.isShowAtmosphere == 1);
                mRecommentSettingView.setSelected(data.isShowRecommendGoods == 1);
            }
        }));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkPushSwitchStatus();
    }

    private void checkPushSwitchStatus() {
        boolean isNotificationEnabled = NotificationsUtils.isNotificationEnabled(this);
        mPushSettingView.setSelected(isNotificationEnabled);
    }

    /**
     * When pushSwitch is true this starts WSService with the "push" action. When it is false it
     * stops both WSService and MQTTService. Any Throwable is only printed.
     */
    private void pushServiceSetting(boolean pushSwitch) {
        Intent intent = new Intent(this, WSService.class);
        intent.setAction("push");
        try {
            if (pushSwitch) {
                startService(intent);

            } else {
                stopService(intent);
                stopService(new Intent(this, MQTTService.class));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
