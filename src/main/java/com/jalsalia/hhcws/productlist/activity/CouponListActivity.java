/*
 * Builds a tabbed pager with one CouponListFragment per CouponListFragment.CouponType value, in
 * the enum's declaration order. Each fragment is created from its type's getType and each tab is
 * titled by its getTitle.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.productlist.fragment.CouponListFragment;

/**
 * 我的优惠券: one page of coupons per status (usable, used, expired).
 */
public class CouponListActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, CouponListActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.indicator);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        for (CouponListFragment.CouponType type : CouponListFragment.CouponType.values()) {
            adapter.addFragment(CouponListFragment.newInstance(type.getType()), type.getTitle());
        }
        mViewPager.setAdapter(adapter);
        // Keeping every page offscreen keeps all fragments alive, so switching tabs does not
        // rebuild a page.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        // The coupon centre opens on top without finishing this screen, so pressing back returns
        // here.
        findViewById(R.id.coupon_center_btn).setOnClickListener(v -> CouponCenterActivity.startMe(this));
    }
}
