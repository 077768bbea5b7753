/*
 * Two-tab customer list: a type-0 MiniCustomerListFragment for ordering customers and a type-1 one
 * for browsing customers, both held in a ViewPager. Two MySalesTabView headers act as the tabs.
 * Taps go through changeTab, which moves the pager and sets the highlight. Swipes reach the
 * page-change listener, which sets the same highlight, so both paths leave exactly one header
 * selected.
 */
package com.jalsalia.hhcws.mini.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.mini.fragment.MiniCustomerListFragment;
import com.jalsalia.hhcws.widget.MySalesTabView;

public class MiniCustomerListActivity extends BaseActivity {

    private MySalesTabView mAssetTabView;
    private MySalesTabView mViewerTabView;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;

    private MiniCustomerListFragment mAssetFragment;
    private MiniCustomerListFragment mViewerFragment;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, MiniCustomerListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_customer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAssetTabView = findViewById(R.id.asset_tabview);
        mViewerTabView = findViewById(R.id.viewer_tabview);
        mViewPager = findViewById(R.id.viewpager);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Type 0 is added first and type 1 second, so pager position 0 is the ordering-customer
        // list and position 1 is the browsing list.
        mAssetFragment = MiniCustomerListFragment.newInstance(0);
        mViewerFragment = MiniCustomerListFragment.newInstance(1);

        addFragment(mAssetFragment, "下单顾客");
        addFragment(mViewerFragment, "浏览顾客");

        mViewPager.setAdapter(mFragmentAdapter);

        // Sets the starting page and highlight directly rather than waiting for a page-change
        // event.
        changeTab(0);
    }

    private void addFragment(BaseFragment fragment, String title) {
        mFragmentAdapter.addFragment(fragment, title);
    }

    /**
     * Any index other than 0 is treated as the second tab.
     */
    private void changeTab(int index) {
        if (index == 0) {
            mViewPager.setCurrentItem(0);
            mAssetTabView.setTabSelected(true);
            mViewerTabView.setTabSelected(false);
        } else {
            mViewPager.setCurrentItem(1);
            mAssetTabView.setTabSelected(false);
            mViewerTabView.setTabSelected(true);
        }
    }

    @Override
    protected void initListener() {
        mAssetTabView.setOnClickListener(v -> {
            changeTab(0);
        });
        mViewerTabView.setOnClickListener(v -> {
            changeTab(1);
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repeats changeTab's highlight logic for swipes without calling changeTab, so no
                // further setCurrentItem is issued from here.
                if (position == 0) {
                    mAssetTabView.setTabSelected(true);
                    mViewerTabView.setTabSelected(false);
                } else {
                    mAssetTabView.setTabSelected(false);
                    mViewerTabView.setTabSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


}
