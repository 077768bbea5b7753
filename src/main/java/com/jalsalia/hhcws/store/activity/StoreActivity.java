/*
 * Hosts a StoreFragment in R.id.content of activity_store. The activity holds no data or listeners
 * of its own, and its lifecycle overrides only call through to the base class.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.fragment.StoreFragment;

/**
 * 店铺
 */
public class StoreActivity extends BaseActivity {

    /**
     * Uses a plain explicit intent; no extras are read by this screen.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, StoreActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView(Bundle mBundle) {
        // The fragment is added only when R.id.content holds none yet, so a recreated activity
        // keeps the restored StoreFragment instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new StoreFragment()).commit();
        }
    }

    @Override
    protected void initData(Bundle mBundle) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int customStatusBarColor() {
        // Gives the status bar the same window_background colour the other store screens use.
        return getResources().getColor(R.color.window_background);
    }
}
