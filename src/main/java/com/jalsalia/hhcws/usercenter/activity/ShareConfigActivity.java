/*
 * Hosts a ShareConfigView titled as the default share markup. Tapping an option saves it at once
 * through the view and confirms with a toast, with no separate save step.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.view.ShareConfigView;
import com.jalsalia.statistics.CpPage;

/**
 * 分享设置：选一档分享加价作为默认值（分享商品和品牌时预先选中）。
 */
public class ShareConfigActivity extends BaseActivity {

    private ShareConfigView mShareConfigView;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ShareConfigActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_share_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mShareConfigView = findViewById(R.id.shareconfigview);
        mShareConfigView.setTitle("默认分享加价");
    }

    @Override
    protected void initListener() {
        // Every tap saves, so the last option tapped is the one kept.
        mShareConfigView.setOnItemClickListener(config -> {
            mShareConfigView.saveCurrentConfig(config);
            ToastUtils.showToast("设置成功");
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only records the page visit; nothing is loaded here.
        CpPage.enter(CpBaseDefine.PAGE_SHARE_SETTING);
    }
}
