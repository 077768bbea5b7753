/*
 * Hosts three detail tabs under a profit summary. initData builds the tabs and starts the summary
 * request. The request's callback, showTotal, writes the five amounts, keeps the result for the
 * withdraw button and decides whether that button is shown. Until the summary arrives, the
 * withdraw button does nothing.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.usercenter.model.MyProfitTotalInfo;
import com.jalsalia.hhcws.usercenter.presenter.MyProfitPresenter;
import com.jalsalia.hhcws.usercenter.ui.MyCoinsActivity;

/**
 * 我的收益：顶部是收益总览（今日、本月、上月预估，累计，可提现），下面三页是货款收益、平台奖励和代购费明细。
 */
public class MyProfitActivity extends BaseActivity {

    private TextView mTodayTv;
    private TextView mThisMonthTv;
    private TextView mLastMonthTv;
    private TextView mTotalTv;
    private TextView mAvailableTv;
    private View mWithdrawBtn;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Null until showTotal runs, and the withdraw click handler ignores taps while it is null.
     */
    private MyProfitTotalInfo mTotalInfo;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MyProfitActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTodayTv = findViewById(R.id.profit_today_tv);
        mThisMonthTv = findViewById(R.id.profit_this_month_tv);
        mLastMonthTv = findViewById(R.id.profit_last_month_tv);
        mTotalTv = findViewById(R.id.profit_total_tv);
        mAvailableTv = findViewById(R.id.profit_available_tv);
        mWithdrawBtn = findViewById(R.id.profit_withdraw_btn);
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.indicator);
    }

    @Override
    protected void initListener() {
        // 可提现时进钱包提现，否则提示原因
        mWithdrawBtn.setOnClickListener(v -> {
            if (mTotalInfo == null) {
                return;
            }
            // cashWithdrawal decides between opening the wallet and showing the server's reason
            // for refusing.
            if (mTotalInfo.cashWithdrawal) {
                MyCoinsActivity.startMe(this);
            } else {
                ToastUtils.showToast(mTotalInfo.withdrawErrorMsg);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(MyProfitOrderFragment.newInstance(), "货款收益");
        adapter.addFragment(MyProfitPlatformFragment.newInstance(), "平台奖励");
        adapter.addFragment(MyProfitBuyfeeFragment.newInstance(), "代购费");
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count, three here, keeps all three fragments alive, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        // The tabs are built from the pager's adapter, so they follow the three pages added above
        // in the same order.
        mTabLayout.setupWithViewPager(mViewPager);
        // The summary is passed back to showTotal, the only method that sets mTotalInfo.
        new MyProfitPresenter(this).getMyProfitData(this::showTotal);
    }

    private void showTotal(MyProfitTotalInfo info) {
        mTotalInfo = info;
        // Each amount is formatted through the money_format string resource.
        mTodayTv.setText(getString(R.string.money_format, info.profitToday));
        mThisMonthTv.setText(getString(R.string.money_format, info.profitThisMonth));
        mLastMonthTv.setText(getString(R.string.money_format, info.profitLastMonth));
        mTotalTv.setText(getString(R.string.money_format, info.totalProfit));
        mAvailableTv.setText(getString(R.string.money_format, info.availableVirtual));
        // 入口：0 微信里可提现，1 app 可提现，2 隐藏
        mWithdrawBtn.setVisibility(info.cashWithdrawalRoute == 1 ? View.VISIBLE : View.GONE);
    }
}
