/*
 * A screen with two rows, each of which opens a fixed web page in the browser through UrlUtils.
 * One row leads to the personal-information collection list and the other to the third-party SDK
 * list.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

public class SettingUserListActivity extends BaseActivity implements View.OnClickListener {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, SettingUserListActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.setting_common_3rd_list).setOnClickListener(this);
        findViewById(R.id.setting_common_userdata_list).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_setting_userdata_list;
    }

    /**
     * Chooses the page by the clicked view's id. Both rows register this activity as their click
     * listener in initListener, and a click from any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_common_userdata_list) {
            UrlUtils.openBrowser(this, "https://docs.example/h5/static/personal_information_collect_and_use_list.html");
        } else if (v.getId() == R.id.setting_common_3rd_list) {
            UrlUtils.openBrowser(this, "https://docs.example/h5/static/third_part_sdk.html");
        }
    }

}
