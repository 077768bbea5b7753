/*
 * Shows a paged, vertical list of group-buy notifications and opens the matching order detail when
 * one is tapped. The presenter fetches a page and calls back getDataSources. That method clears
 * the shared mDataSources list on page 1 and appends to it on later pages, then switches between
 * the list and the empty layout. Reaching the end of the list calls onload, which advances the
 * presenter's page before fetching again. Once the presenter reports the last page, further loads
 * are disabled. A new presenter is built on every onResume, so coming back to the screen fetches
 * again with that new instance.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.store.adapter.GroupBuyNotiAdapter;
import com.jalsalia.hhcws.store.model.GroupBuyNotiInfo;
import com.jalsalia.hhcws.store.presenter.GroupBuyNotiPresenter;
import com.jalsalia.hhcws.store.view.IGroupBuyNotiView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团通知中心
 */
public class GroupBuyNotiCenterActivity extends BaseActivity implements RecyclerViewScrollListener.onLoadListener, IGroupBuyNotiView {

    /**
     * The adapter is constructed with this same list, and getDataSources changes it only in place
     * (clear/addAll) before calling notifyDataSetChanged.
     */
    private List<BaseAdapterModel> mDataSources = new ArrayList<>();
    private GroupBuyNotiAdapter mAdapter;
    private GroupBuyNotiPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mScrollListener;
    private View mEmpty;

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_groupbuy_notification;
    }

    @Override
    protected void initView(Bundle mBundle) {
        mAdapter = new GroupBuyNotiAdapter(this, mDataSources);
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Spacing of 10dp between rows is converted to pixels for the current screen density.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(this, 10));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);
        // The listener calls onload on this activity when more rows are wanted; getDataSources
        // later resets its loading and enabled flags.
        mScrollListener = new RecyclerViewScrollListener(mRecyclerView, this);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mEmpty = findViewById(R.id.empty_layout);
    }

    @Override
    protected void initData(Bundle mBundle) {

    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, GroupBuyNotiCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // Positions at or past the list size have no backing item and are ignored.
            if (position >= mDataSources.size()) return;
            BaseAdapterModel adapterModel = mDataSources.get(position);
            // Only items whose data is a GroupBuyNotiInfo open an order, passing both the order
            // number and the notification id.
            if (adapterModel != null && adapterModel.getData() instanceof GroupBuyNotiInfo) {
                GroupBuyNotiInfo groupBuyNotiInfo = (GroupBuyNotiInfo) adapterModel.getData();
                OrderDetailActivity.startMe(this, groupBuyNotiInfo.orderSn, groupBuyNotiInfo.notifyId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Building a fresh presenter here means any page counter it keeps starts from that
        // instance's initial value on every resume.
        mPresenter = new GroupBuyNotiPresenter(this);
        mPresenter.getGroupBuyNotiList(this);
    }

    @Override
    public void onload() {
        // The page is advanced before the request, so getDataSources sees a page above 1 and
        // appends instead of clearing.
        mPresenter.addPage();
        mPresenter.getGroupBuyNotiList(this);
    }

    @Override
    public void getDataSources(List<BaseAdapterModel> dataSource) {
        SimpleProgressDialog.dismiss();
        // Example: a page-1 result of 10 items replaces the list with those 10, and a page-2
        // result of 10 more grows it to 20.
        if (mPresenter.getPage() == 1) {
            mDataSources.clear();
        }
        // A null result adds nothing. On page 1 that leaves the list empty, so the empty layout is
        // shown.
        if (dataSource != null) {
            mDataSources.addAll(dataSource);
        }
        if (mDataSources.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // Clearing the loading flag lets the next scroll to the end trigger onload again.
        mScrollListener.setLoading(false);
        // The enabled flag is set explicitly on both branches, so a reload after a disabled last
        // page turns loading back on.
        if (mPresenter.isLastPage()) {
            mScrollListener.setOnLoadDisable(true);
            mScrollListener.setOnLoadComplete();
        } else {
            mScrollListener.setOnLoadDisable(false);
        }
    }
}
