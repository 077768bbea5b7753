/*
 * Hosts an InternalAdFragment for one zone id under a toolbar title, both read from the launch
 * Intent, and forwards activity results to that fragment.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

/**
 * 首页内部推荐页
 */
public class HomeInternalAdActivity extends BaseActivity {
    private static final String ZONEID = "extra_zoneid";
    private static final String TITLE = "extra_title";
    private InternalAdFragment mFragment;

    public static void startMe(Context context, String title, String zoneId) {
        Intent intent = new Intent(context, HomeInternalAdActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(ZONEID, zoneId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_fragment_toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(getIntent() != null) {
            String title = getIntent().getStringExtra(TITLE);
            // Falls back to a fixed title when the extra is null or empty.
            if(!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else {
                setTitle("特惠专场");
            }
            String zoneId = getIntent().getStringExtra(ZONEID);
            // Without a zone id no fragment is added and mFragment stays null, which
            // onActivityResult checks for.
            if(!TextUtils.isEmpty(zoneId)) {
                mFragment = InternalAdFragment.newInstance(zoneId);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mFragment, InternalAdFragment.class.getName()).commit();
                // Runs the replace now instead of on a later pass, so the fragment is attached
                // before initView returns.
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the hosted fragment, so requests the fragment starts through this
        // activity still reach it.
        if(mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }
}
