/*
 * Hosts CartFragment as a full screen and reports how long the screen was visible. startMe passes
 * the current statistics page as an extra, and initView hands it to a new CartFragment. The
 * CpPageContainer methods report the cart page and the fragment's page stack. Each onResume stamps
 * the time in seconds, and the matching onPause sends the elapsed seconds through BuryPointUtils.
 */
package com.jalsalia.hhcws.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.ui.CartFragment;
import com.jalsalia.hhcws.statisticsv2.CpPageContainer;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;

public class CartActivity extends BaseActivity implements CpPageContainer {

    CartFragment cartFragment ;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        // Origin page for statistics, read back in initView under the same key.
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    private long mEnterTime;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CpPageV2 cpPageV2 = (CpPageV2) getIntent().getSerializableExtra("intent_origin_page_key_v2");

        // A fragment restored by the fragment manager keeps its tag, so a new one is added only
        // when none is present, which prevents two copies after recreation.
        if(getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName())==null){
            cartFragment = CartFragment.newInstance(cpPageV2);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,cartFragment, CartFragment.class.getName()).commit();
            // Runs the commit now, so the fragment is attached by the time initView returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Whole seconds, reset on every resume so each visible period is timed on its own.
        mEnterTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, resuming at 1000 s and pausing at 1042 s reports 42.
        BuryPointUtils.accessTimePage(null,null,"5",System.currentTimeMillis() / 1000 - mEnterTime);
    }

    @Override
    public boolean isCpEnabledV2() {
        return false;
    }

    @Override
    public CpPageV2 getCurrentPage() {
        return CpPageV2.cart;
    }

    @Override
    public CpPageV2.Stack getCurrentPageStack() {
        return StatisticsV2.getInstance().getPageStack(cartFragment);
    }
}
