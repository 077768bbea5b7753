/*
 * Shows the user's balance with a paged list of balance records, fetched 20 per page through
 * MyCoinsPresenter and drawn by MyCoinAdapter. onGetMyCoins rebuilds or extends mModels: a header
 * item with balance and withdrawal info comes first, then record rows, or an empty-state item.
 * mPage holds the next page to request and advances only when a page returns rows. The scroll
 * listener calls for the next page, and only pages of at least 20 rows allow another load.
 * EventBus events reload page one after a withdrawal, or ask the presenter again after a
 * payment-password check.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.CheckPayPassEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.adapter.MyCoinAdapter;
import com.jalsalia.hhcws.usercenter.event.WithdrawEvent;
import com.jalsalia.hhcws.usercenter.interfaces.IMyCoinView;
import com.jalsalia.hhcws.usercenter.model.GetRouteResult;
import com.jalsalia.hhcws.usercenter.model.MyCoinAdapterModel;
import com.jalsalia.hhcws.usercenter.model.MyCoinModel;
import com.jalsalia.hhcws.usercenter.model.MyCoinParam;
import com.jalsalia.hhcws.usercenter.model.MyCoinsResult;
import com.jalsalia.hhcws.usercenter.presenter.MyCoinsPresenter;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的零钱
 */
public class MyCoinsActivity extends BaseActivity implements IMyCoinView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private View mTipLayout;
    private MyCoinAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    /**
     * The next page number to request; 1 means the first response rebuilds the list from scratch.
     */
    private int mPage = 1;
    /**
     * Given to MyCoinAdapter in initView; this activity mutates it and then calls
     * notifyDataSetChanged.
     */
    private final List<MyCoinAdapterModel> mModels = new ArrayList<>();
    private MyCoinsPresenter mPresenter;
    private DividerItemDecoration mDividerItemDecoration;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, MyCoinsActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration failures are printed and ignored so the screen still opens.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Mirrors the registration in onCreate; an unregister failure is swallowed.
            EventBus.getDefault().unregister(this);
        } catch (Exception ignore) {

        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void initView(Bundle bundle) {
        mPresenter = new MyCoinsPresenter(this, this);
        mAdapter = new MyCoinAdapter(this, mModels);
        mTipLayout = findViewById(R.id.tips_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多记录啦~");
        LinearLayoutManager springLinearLayoutManager = new LinearLayoutManager(this);
        springLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This divider is removed again when the empty-state item is shown.
        mDividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setLayoutManager(springLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mycoins, menu);
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The help page address gets the current time in milliseconds as a query value, so each
        // open asks for a distinct address.
        if (id == R.id.menu_coins_help) {
            // 跳转零钱说明H5
            CommonWebActivity.startCommonWebActivity(MyCoinsActivity.this, "https://h5rsc.vipstatic.com/wpc-public/static/virtual_money_help.html?time=" + System.currentTimeMillis(), "零钱说明");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initListener() {
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, new RecyclerViewScrollListener.onLoadListener() {
            @Override
            public void onload() {
                onRequestCoinModels();
            }
        });
        // Paging stays off until the first response decides whether more pages exist.
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
        mRecyclerViewScrollListener.setOnLoadDisable(true);
    }

    @Override
    protected void initData(Bundle bundle) {
        refreshCoinModels();
        CpPage.enter(CpBaseDefine.PAGE_MYCOINS);
    }

    /**
     * Requests page mPage without changing it; onGetMyCoins advances the counter only after rows
     * arrive.
     */
    private void onRequestCoinModels() {
        MyCoinParam myCoinParam = new MyCoinParam();
        myCoinParam.pageNum = mPage;
        myCoinParam.pageSize = 20;
        mPresenter.requestMyCoinModels(myCoinParam);
    }

    private void refreshCoinModels() {
        // Only the counter resets here; the old models stay on screen until the response clears
        // them.
        mPage = 1;
        MyCoinParam myCoinParam = new MyCoinParam();
        myCoinParam.pageNum = mPage;
        myCoinParam.pageSize = 20;
        mPresenter.requestMyCoinModels(myCoinParam);
    }

    private void addHeader(MyCoinAdapter.CoinInfo coinInfo) {
        MyCoinAdapterModel headerMyCoinModel = new MyCoinAdapterModel();
        // Type 1 is the balance header, type 2 the empty-state item and type 3 a record row, as
        // set in this class.
        headerMyCoinModel.setType(1);
        headerMyCoinModel.setData(coinInfo);
        mModels.add(headerMyCoinModel);
    }

    private void addEmptyModel() {
        MyCoinAdapterModel headerMyCoinModel = new MyCoinAdapterModel();
        headerMyCoinModel.setType(2);
        mModels.add(headerMyCoinModel);
    }

    /**
     * Four cases: a first page with rows replaces the list with the header plus rows; a later page
     * with rows appends them; a first page with no rows shows the header plus the empty item; a
     * later empty page adds nothing. For example, 20 rows on page 1 move mPage to 2 and keep
     * loading on, then 5 rows on page 2 append, move mPage to 3 and turn loading off.
     */
    @Override
    public void onGetMyCoins(MyCoinsResult myCoinsResult) {
        mRecyclerViewScrollListener.setOnLoadComplete();
        List<MyCoinAdapterModel> coinAdapterModels = new ArrayList<>();
        if (myCoinsResult.detailList != null && myCoinsResult.detailList.size() > 0) {
            for (MyCoinModel model : myCoinsResult.detailList) {
                MyCoinAdapterModel modelAdapterModel = new MyCoinAdapterModel();
                modelAdapterModel.setType(3);
                modelAdapterModel.setData(model);
                coinAdapterModels.add(modelAdapterModel);
            }
        }
        if (!coinAdapterModels.isEmpty() && isFirstPage()) {
            mModels.clear();
            addHeader(new MyCoinAdapter.CoinInfo(myCoinsResult.appAvailableVirtual, myCoinsResult.miniAvailableVirtual, myCoinsResult.cashWithdrawal, myCoinsResult.min, myCoinsResult.withdrawErrorMsg, myCoinsResult.cashWithdrawalRoute));
            mModels.addAll(coinAdapterModels);
            mRecyclerViewScrollListener.setShowFooterView(true);
            mPage++;
        } else if (!coinAdapterModels.isEmpty()) {
            mModels.addAll(coinAdapterModels);
            mRecyclerViewScrollListener.setShowFooterView(true);
            mPage++;
        } else if (isFirstPage()) {
            mModels.clear();
            addHeader(new MyCoinAdapter.CoinInfo(myCoinsResult.appAvailableVirtual, myCoinsResult.miniAvailableVirtual, myCoinsResult.cashWithdrawal, myCoinsResult.min, myCoinsResult.withdrawErrorMsg, myCoinsResult.cashWithdrawalRoute));
            addEmptyModel();
            mRecyclerViewScrollListener.setShowFooterView(false);
            mRecyclerView.removeItemDecoration(mDividerItemDecoration);
        }
        // A null list or fewer than 20 rows, the page size, marks the last page and stops further
        // load calls.
        mRecyclerViewScrollListener.setOnLoadDisable(!(myCoinsResult.detailList != null && myCoinsResult.detailList.size() >= 20));
        mAdapter.notifyDataSetChanged();
        mAdapter.setCashWithdrawalCheckStatus(myCoinsResult.cashWithdrawalCheckStatus);
    }

    private boolean isFirstPage() {
        return mPage <= 1;
    }

    @Override
    public void onGetRoute(GetRouteResult result) {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawSuccess(WithdrawEvent withdrawEvent) {
        // 提现成功，刷新页面
        refreshCoinModels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkPasswordSuccess(CheckPayPassEvent checkPassEvent) {
        // 验证密码成功
        if (checkPassEvent != null && !TextUtils.isEmpty(checkPassEvent.token)) {
            if (mPresenter != null) {
                mPresenter.getMyCoinsResult();
            }
        }
    }
}
