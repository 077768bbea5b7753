/*
 * Shows the user's profit list. initData builds a presenter and an adapter over the presenter's
 * list, shows a progress dialog, starts the load and records a page-enter event. When the
 * presenter calls getResults, the activity sets the scroll listener's footer state and redraws the
 * list. initListener and initData both use mRecyclerView, so they rely on initView having set it
 * first.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.adapter.ProfitMonthsAdapter;
import com.jalsalia.hhcws.usercenter.interfaces.IProfitMonthsView;
import com.jalsalia.hhcws.usercenter.presenter.ProfitMonthsPresenter;
import com.jalsalia.statistics.CpPage;

/**
 * 所有收益页面
 *
 */
public class ProfitMonthSummaryActivity extends BaseActivity implements IProfitMonthsView {

    private ProfitMonthsPresenter mPresenter;
    private ProfitMonthsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mScrollListener;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context, such as an
     * application context.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, ProfitMonthSummaryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle saveInstance) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 1: vertical list divider
        DividerItemDecoration itemDividerDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(itemDividerDecoration);
    }

    @Override
    protected void initListener() {
        mScrollListener = new RecyclerViewScrollListener(mRecyclerView, null);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void initData(Bundle saveInstance) {
        // The adapter gets the list returned by getDataSource, and onProcessData later appends
        // rows to that list.
        mPresenter = new ProfitMonthsPresenter(this, this);
        mAdapter = new ProfitMonthsAdapter(this, mPresenter.getDataSource());
        // Footer handling for the list goes through mScrollListener, which initListener created
        // earlier.
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);
        // Both onProcessData and onException close this dialog, so it closes whether the load
        // succeeds or fails.
        SimpleProgressDialog.show(this);
        mPresenter.loadData();
        CpPage.enter(CpBaseDefine.PAGE_ALL_INCOME);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_profitmonthsummary;
    }

    @Override
    public void getResults(String total) {
        // A size of 0 or 1 counts as empty. For example, a header row with a total and no profit
        // rows gives size 1, so the footer shows the empty-data text instead of list content.
        if (mAdapter.getDataSource().size() <= 1) {
            mScrollListener.setShowFooterView(true);
            mScrollListener.setOnLoadComplete(getString(R.string.myteam_empty_data));
        } else {
            mScrollListener.setOnLoadComplete();
        }
        // The redraw runs after the footer state has been set, so the new rows and the footer
        // message show together.
        mAdapter.notifyDataSetChanged();
    }
}
