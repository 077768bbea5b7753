/*
 * Screen that inflates the activity_kefu_layout resource and records entry into the
 * PAGE_APP_SERVICE statistics page when its data is set up; it wires no views or listeners.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpPage;

public class KefuActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_kefu_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Page entry is recorded during data setup, so it happens once each time the screen is
        // created.
        CpPage.enter(CpBaseDefine.PAGE_APP_SERVICE);
    }

    @Override
    protected void initListener() {

    }
}
