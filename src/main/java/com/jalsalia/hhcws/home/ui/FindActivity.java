/*
 * Hosts a single FindFragment, placed in fragment_container of activity_find; startMe launches it
 * with no extras, and the two empty hooks leave all data loading and listeners to the fragment.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

public class FindActivity extends BaseActivity {
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, FindActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_find;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FindFragment findFragment = FindFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace puts the fragment into the container instead of adding it beside any existing
        // content.
        fragmentTransaction.replace(R.id.fragment_container, findFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

}
