/*
 * Hosts the top-up order list. The screen only puts a VirtualOrderListFragment into
 * fragment_content, and loading and listeners are left to that fragment, so initData and
 * initListener stay empty.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

/**
 * 充值记录：增值服务（虚拟卡）订单列表
 */
public class VirtualOrderListActivity extends BaseActivity {

    /**
     * Needs no extras; the list is opened the same way from every caller.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, VirtualOrderListActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_virtual_order_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 重建时由 FragmentManager 恢复原来的列表
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content, VirtualOrderListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }
}
