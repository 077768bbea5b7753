/*
 * Hosts three customer lists in a ViewPager behind three round tab views: all customers, my
 * recommendations and customer recommendations. initFragment builds three
 * MiniCustomerAssetChildFragment pages, each with customer type 0 and recommend types 0, 1 and 2.
 * Tab clicks highlight their tab and move the pager, and the page listener moves the highlight
 * when the user swipes. Every handler leaves exactly one of the three tabs selected.
 */
package com.jalsalia.hhcws.mini.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.widget.RoundTabView;

public class MiniCustomerAssetFragment extends BaseFragment {

    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;

    private RoundTabView mAllRoundTabView;

    private RoundTabView mMyRecommendTabView;

    private RoundTabView mSMRecommendTabView;

    /**
     * The argument bundle is empty; nothing in this fragment reads it.
     */
    public static MiniCustomerAssetFragment newInstance() {
        MiniCustomerAssetFragment fragment = new MiniCustomerAssetFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_mini_customer_asset;
    }

    @Override
    protected void initView(View view) {
        mAllRoundTabView = view.findViewById(R.id.all_tab);
        mMyRecommendTabView = view.findViewById(R.id.my_recommend_tab);
        mSMRecommendTabView = view.findViewById(R.id.store_recommend_tab);
        mViewPager = view.findViewById(R.id.viewpager);
        // The pager gets its pages and adapter as soon as its views are found.
        initFragment();
    }

    @Override
    protected void initListener() {
        // Tapping the tab that is already selected does nothing. Otherwise the tab highlights
        // itself and moves to page 0, and ViewPager then fires onPageSelected, which sets the same
        // highlight again.
        mAllRoundTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllRoundTabView.isTabSelected()) {
                    return;
                }
                mAllRoundTabView.setTabSelected(true);
                mMyRecommendTabView.setTabSelected(false);
                mSMRecommendTabView.setTabSelected(false);
                mViewPager.setCurrentItem(0);
            }
        });
        // Same pattern for the my-recommendation tab and page 1.
        mMyRecommendTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyRecommendTabView.isTabSelected()) {
                    return;
                }
                mAllRoundTabView.setTabSelected(false);
                mMyRecommendTabView.setTabSelected(true);
                mSMRecommendTabView.setTabSelected(false);
                mViewPager.setCurrentItem(1);
            }
        });
        // Same pattern for the customer-recommendation tab and page 2.
        mSMRecommendTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSMRecommendTabView.isTabSelected()) {
                    return;
                }
                mAllRoundTabView.setTabSelected(false);
                mMyRecommendTabView.setTabSelected(false);
                mSMRecommendTabView.setTabSelected(true);
                mViewPager.setCurrentItem(2);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with swipes. Positions 0 and 1 map to their own tabs, and
                // every other position, which can only be 2 with three pages, selects the
                // customer-recommendation tab.
                if (position == 0) {
                    mAllRoundTabView.setTabSelected(true);
                    mMyRecommendTabView.setTabSelected(false);
                    mSMRecommendTabView.setTabSelected(false);

                } else if(position == 1){
                    mAllRoundTabView.setTabSelected(false);
                    mMyRecommendTabView.setTabSelected(true);
                    mSMRecommendTabView.setTabSelected(false);
                }else{
                    mAllRoundTabView.setTabSelected(false);
                    mMyRecommendTabView.setTabSelected(false);
                    mSMRecommendTabView.setTabSelected(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }

    private void initFragment() {
        // The child fragment manager ties the pages to this fragment. The order in which pages are
        // added must match the indexes 0, 1 and 2 used by the tab clicks and onPageSelected.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        MiniCustomerAssetChildFragment allCustomerFragment = MiniCustomerAssetChildFragment.newInstance(0, 0);
        MiniCustomerAssetChildFragment myRecommendFragment = MiniCustomerAssetChildFragment.newInstance(0, 1);
        MiniCustomerAssetChildFragment storeRecommendFragment = MiniCustomerAssetChildFragment.newInstance(0, 2);
        mFragmentAdapter.addFragment(allCustomerFragment, "全部顾客");
        mFragmentAdapter.addFragment(myRecommendFragment, "我的推荐");
        mFragmentAdapter.addFragment(storeRecommendFragment, "顾客推荐");

        mViewPager.setAdapter(mFragmentAdapter);
    }
}
