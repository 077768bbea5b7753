/*
 * Standalone screen that hosts StoreTabFragment with its back icon visible, so the store tab can
 * be opened outside the main tabs. The status bar uses the window background color.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

public class StoreTabHolderActivity extends BaseActivity {

    public static void startMe(Context context) {
        Intent intent = new Intent(context, StoreTabHolderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_tab_holder;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only a fresh start adds the fragment; a recreated activity gets it back from saved state.
        if (savedInstanceState == null) {
            // Passing true shows the fragment's back icon, and tapping it finishes this activity.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, StoreTabFragment.newInstance(true)).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
