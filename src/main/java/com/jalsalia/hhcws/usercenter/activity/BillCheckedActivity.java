/*
 * Hosts the settled order profit list inside the shared toolbar layout, adding the fragment only
 * once.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

/**
 * 查询账单：已结算的订单收益明细（MyProfitOrderFragment）。
 */
public class BillCheckedActivity extends BaseActivity {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, BillCheckedActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_fragment_toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager brings back the fragment already added, so adding
        // only on a fresh start avoids a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, MyProfitOrderFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
