/*
 * Offers two entries that both open the store product management screen: the normal entry passes
 * mode 0 to StoreManageActivity.startMe and the group-buy entry passes mode 1. The screen has no
 * views or data of its own to set up, so all of its behaviour is wired in initListener.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

public class ChooseStoreProductManagerActivity extends BaseActivity {
    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_choose_store_manager;
    }

    @Override
    protected void initView(Bundle mBundle) {

    }

    @Override
    protected void initData(Bundle mBundle) {

    }

    @Override
    protected void initListener() {
        // Each lambda captures this activity as the launch context, and the integer it passes is
        // the only thing that tells the two modes apart.
        findViewById(R.id.store_manager_normal).setOnClickListener(view ->  StoreManageActivity.startMe(this, 0));
        findViewById(R.id.store_manager_groupbuy).setOnClickListener(view -> StoreManageActivity.startMe(this,1));
    }

    /**
     * Uses a plain explicit intent with no extras.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, ChooseStoreProductManagerActivity.class);
        context.startActivity(intent);
    }
}
