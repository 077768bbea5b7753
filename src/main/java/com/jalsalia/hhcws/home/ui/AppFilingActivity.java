/*
 * Shows the app filing number: the toolbar's back arrow closes the screen, and tapping the number
 * opens a fixed filing-query address in a browser through UrlUtils.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

/**
 * APP备案信息：备案号，点击打开备案查询网站。
 */
public class AppFilingActivity extends BaseActivity {
    private static final String FILING_QUERY_URL = "https://beian.example/";

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, AppFilingActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_app_filing;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Nothing to load here; the screen's content comes from the layout.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.app_filing_number).setOnClickListener(v -> UrlUtils.openBrowser(this, FILING_QUERY_URL));
    }
}
