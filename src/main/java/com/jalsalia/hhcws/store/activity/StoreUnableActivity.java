/*
 * Hosts H5StoreUnableFragment inside the R.id.content container of its layout, and startMe opens
 * it from any Context. It sets up no listeners and loads no data. The onDestroy and onStart
 * overrides only forward to the superclass.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.ui.H5StoreUnableFragment;

/**
 * Description：微店不可用页面
 */

public class StoreUnableActivity extends BaseActivity {


    /**
     * Builds a bare Intent; the screen reads no extras.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, StoreUnableActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_unable;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment is added only when R.id.content holds none yet, so a recreated activity
        // keeps the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new H5StoreUnableFragment()).commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
