/*
 * Opens the store-opening screen, which hosts a single StoreOpenFragment in R.id.content and
 * reports a page-enter statistic each time the screen starts.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.fragment.StoreOpenFragment;
import com.jalsalia.statistics.CpPage;

/**
 * 开店
 */
public class StoreOpenActivity extends BaseActivity {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, StoreOpenActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The fragment is added only when none was restored from saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            // Adds the fragment in one transaction with no back-stack entry, so pressing back
            // leaves the activity instead of removing the fragment.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            StoreOpenFragment homeFragment = new StoreOpenFragment();
            fragmentTransaction.add(R.id.content, homeFragment);

            fragmentTransaction.commit();
        }

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_opening;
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
        // Called on every onStart, so returning to this screen from another one records the page
        // entry again.
        CpPage.enter(CpBaseDefine.PAGE_APPLY_OPEN_SHOP);
    }
}
