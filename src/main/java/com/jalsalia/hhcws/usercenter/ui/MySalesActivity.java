/*
 * Shows two MySalesFragment pages, daily and monthly, in a ViewPager with two custom tab views.
 * Three header TextViews show the totals of whichever page is current. Totals arrive two ways: a
 * fragment pushes them through changed() when its data loads, and a page switch pulls them from
 * the newly selected fragment's getResult(). The page-change listener reads mFragmentAdapter only
 * when a page changes, after initData has built it.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.model.MySalesListResult;
import com.jalsalia.hhcws.widget.MySalesTabView;
import com.jalsalia.statistics.CpPage;

/**
 * 我的业绩：按日、按月两页（MySalesFragment），顶部合计显示当前页的累计销售额、收益和代购费。
 */
public class MySalesActivity extends BaseActivity implements MySalesFragment.DataChangedListener {

    /**
     * These indexes must match the order in which initData adds the fragments.
     */
    private static final int TAB_DATE_INDEX = 0;
    private static final int TAB_MONTH_INDEX = 1;

    private MySalesTabView mDateTabView;
    private MySalesTabView mMonthTabView;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private TextView mSalesMoneyTv;
    private TextView mProfitMoneyTv;
    private TextView mProxyMoneyTv;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MySalesActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_sales;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDateTabView = findViewById(R.id.date_tabview);
        mMonthTabView = findViewById(R.id.month_tabview);
        mViewPager = findViewById(R.id.viewpager);
        mSalesMoneyTv = findViewById(R.id.total_money);
        mProfitMoneyTv = findViewById(R.id.earning_money);
        mProxyMoneyTv = findViewById(R.id.proxy_money);
    }

    @Override
    protected void initListener() {
        // Tapping a tab only moves the pager. The tab highlight and the totals change in
        // onPageSelected.
        mDateTabView.setOnClickListener(v -> mViewPager.setCurrentItem(TAB_DATE_INDEX));
        mMonthTabView.setOnClickListener(v -> mViewPager.setCurrentItem(TAB_MONTH_INDEX));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
                // The cast holds because only MySalesFragment pages are added. getResult is null
                // for a page that has not loaded yet, and setOverallMoney then shows zeros.
                MySalesFragment fragment = (MySalesFragment) mFragmentAdapter.getItem(position);
                setOverallMoney(fragment.getResult());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mFragmentAdapter.addFragment(MySalesFragment.newInstance(MySalesFragment.SalesType.DateType), "日业绩");
        mFragmentAdapter.addFragment(MySalesFragment.newInstance(MySalesFragment.SalesType.MonthType), "月业绩");
        mViewPager.setAdapter(mFragmentAdapter);
        // Setting the adapter does not report the first page to onPageSelected, so the first tab's
        // highlight is set here.
        setIndicator(TAB_DATE_INDEX);
        CpPage.enter(CpBaseDefine.PAGE_SALES_DETAILS);
    }

    private void setIndicator(int index) {
        mDateTabView.setTabSelected(index == TAB_DATE_INDEX);
        mMonthTabView.setTabSelected(index == TAB_MONTH_INDEX);
    }

    private void setOverallMoney(MySalesListResult result) {
        // With a null result, all three fields show "0" through the same money_format string.
        String zero = String.valueOf(0);
        mSalesMoneyTv.setText(getString(R.string.money_format, result != null ? result.sumSale : zero));
        mProfitMoneyTv.setText(getString(R.string.money_format, result != null ? result.sumProfit : zero));
        mProxyMoneyTv.setText(getString(R.string.money_format, result != null ? result.sumProxyPrice : zero));
    }

    /**
     * 两页都会回报数据，只有当前页的合计显示在顶部。
     */
    @Override
    public void changed(Fragment fragment, MySalesListResult result) {
        // Compared by identity with the current page. Data reported by the other page stays in
        // that fragment and appears when its tab is selected.
        if (mFragmentAdapter.getItem(mViewPager.getCurrentItem()) == fragment) {
            setOverallMoney(result);
        }
    }
}
