/*
 * Shows a paged list of store visitor records. The presenter holds the model list that the adapter
 * displays. The activity asks the presenter to refresh at start and to load more as scrolling
 * nears the end. The presenter reports back through refresh, loadMore or onException from
 * IStoreVisitorsView, and these update the adapter, reset the scroll listener's loading flags and
 * choose which view varyViewHelper shows.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewActivity;
import com.synerel.sdk.ui.recyclerview.HeaderSpaceItemDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.adapter.StoreVisitorsAdapter;
import com.jalsalia.hhcws.store.presenter.StoreVisitorsPresenter;
import com.jalsalia.hhcws.store.view.IStoreVisitorsView;

public class StoreVisitorsActivity extends VaryViewActivity implements IStoreVisitorsView{

    private StoreVisitorsAdapter mAdapter;
    private StoreVisitorsPresenter mPresenter;

    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private RecyclerView mRecyclerView;

    public static void startMe(Context context){
        Intent intent=new Intent(context,StoreVisitorsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_visitors;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created first because the adapter below and initData both use it.
        mPresenter = new StoreVisitorsPresenter(this,this);
        mRecyclerView = findViewById(R.id.recyclerview);

        // The adapter gets the presenter's getModels() list, and refresh and loadMore only call
        // notifyDataSetChanged, so new rows must reach the screen through that same list.
        mAdapter = new StoreVisitorsAdapter(this,mPresenter.getModels());
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多记录啦~");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        // Separates rows with a divider line one dp thick, converted to pixels for this device.
        HeaderSpaceItemDecoration headerSpaceItemDecoration = new HeaderSpaceItemDecoration();
        headerSpaceItemDecoration.setDividerLine(AndroidUtils.dip2px(this, 1.0F));

        mRecyclerView.addItemDecoration(headerSpaceItemDecoration);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initListener() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(mRecyclerViewScrollListener != null){
                    mRecyclerViewScrollListener.onScrollStateChanged(recyclerView,newState);
                }
            }
        });

        // Asks the presenter for the next page when the scroll listener triggers; the null check
        // keeps the callback from failing if no presenter exists.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView,
                () -> {
                    if(mPresenter != null){
                        mPresenter.loadMore();
                    }
                });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.refreshList();
    }

    /**
     * Clears the loading flag so a later scroll can retry. With no rows, the error view offers a
     * retry that reruns refreshList; with rows already loaded, they stay visible and the failed
     * page is simply not added.
     */
    @Override
    public void onException(Exception e, boolean isLoadMode) {
        mRecyclerViewScrollListener.setLoading(false);
        if(mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showErrorView(() -> mPresenter.refreshList());
        }else{
            varyViewHelper.showDataView();
        }
    }

    @Override
    public void refresh(boolean hasMore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        if(!hasMore){
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        if(mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showEmptyView("暂无访问记录", R.mipmap.default_receiving);
        }else{
            varyViewHelper.showDataView();
        }
    }

    @Override
    public void loadMore(boolean hasMore) {
        mAdapter.notifyDataSetChanged();

        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        if(!hasMore){
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        if(mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showEmptyView("暂无访问记录", R.mipmap.default_receiving);
        }else{
            varyViewHelper.showDataView();
        }
    }
}
