/*
 * Hosts one NewFlowBrandFragment for the flow ad id passed by startMe, in a layout with a toolbar
 * and a fragment container; it has no data or listeners of its own.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

/**
 * 新品流专场（活动专场）页：一个品流页，标题由页面加载的广告设置。
 */
public class NewFlowBrandActivity extends BaseActivity {
    private static final String FLOW_AD_ID = "extra_flow_ad_id";

    public static void startMe(Context context, String flowAdId) {
        Intent intent = new Intent(context, NewFlowBrandActivity.class);
        intent.putExtra(FLOW_AD_ID, flowAdId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_fragment_toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String flowAdId = getIntent().getStringExtra(FLOW_AD_ID);
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a second one; with an empty id the container stays empty.
        if (savedInstanceState == null && !TextUtils.isEmpty(flowAdId)) {
            NewFlowBrandFragment fragment = NewFlowBrandFragment.newInstance(flowAdId, false);
            fragment.setAdId(flowAdId);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }
}
