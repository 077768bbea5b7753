/*
 * Shows a paged, pull-to-refresh list of consumption records for one customer and status type,
 * queried from a start time. The fragment creates a presenter and builds the adapter over the
 * presenter's own model list. Results reach the screen through that shared list: the presenter
 * calls back refresh(boolean) or loadMore(boolean), which re-notify the adapter, reset the scroll
 * listener's paging state and pick between the list and the empty view. A scroll listener asks the
 * presenter for further pages, and swipe-to-refresh repeats the query with the last stored start
 * time. setInitTime should be called before initData runs, because the first request sends
 * whatever start time is stored.
 */
package com.jalsalia.hhcws.mini.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.adapter.MiniCustomerConsumedAdapter;
import com.jalsalia.hhcws.mini.presenter.MiniCustomerConsumedPresenter;
import com.jalsalia.hhcws.mini.view.IMiniServiceListView;

public class MiniCustomerConsumedListFragment extends VaryViewFragment implements IMiniServiceListView {

    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MiniCustomerConsumedAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private int mStatusType;
    private String mCustomerUserId;

    private MiniCustomerConsumedPresenter mPresenter;
    private String mStartTime;

    /**
     * Status type and customer id travel in the fragment arguments so they survive re-creation;
     * initView reads them back under the same two keys.
     */
    public static MiniCustomerConsumedListFragment newInstance(String customUserId,int statusType) {
        Bundle bundle = new Bundle();
        MiniCustomerConsumedListFragment fragment = new MiniCustomerConsumedListFragment();
        bundle.putInt("intent_extra_key1",statusType);
        bundle.putString("intent_extra_key2",customUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stores the start time and makes no request, so it seeds the first load in initData; if
     * it is never called, that first request carries null.
     */
    public void setInitTime(String startTime) {
        mStartTime = startTime;
    }

    /**
     * Keeps the time so that a later swipe-to-refresh repeats this same query, then asks the
     * presenter to reload.
     */
    public void refresh(String startTime) {
        mStartTime = startTime;
        mPresenter.refresh(startTime);
    }

    @Override
    protected void initView(View view) {
        // getArguments() is set only by newInstance; a fragment created any other way has null
        // arguments and this line throws.
        mStatusType=getArguments().getInt("intent_extra_key1");
        mCustomerUserId=getArguments().getString("intent_extra_key2");
        // The presenter must exist before the adapter, since the adapter is built over
        // mPresenter.getModels().
        mPresenter=new MiniCustomerConsumedPresenter(getActivity(),this);
        mPresenter.setStatusType(mStatusType);
        mPresenter.setCustomerUserId(mCustomerUserId);
        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        mRecycleView=(RecyclerView)view.findViewById(R.id.recyclerview);
        //解决 局部刷新闪屏
        DefaultItemAnimator itemAnimator=new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(itemAnimator);
        mAdapter=new MiniCustomerConsumedAdapter(getActivity(),mPresenter.getModels());
        mAdapter.useLoadMore(); //开启 上拉

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // The gap between records is 12 dp converted to pixels for the current screen.
        mRecycleView.addItemDecoration(new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(),12)));
        mRecycleView.setAdapter(mAdapter);

        // Load-more requests go straight to the presenter, whose answer arrives in
        // loadMore(boolean).
        mRecyclerViewScrollListener=new RecyclerViewScrollListener(mRecycleView,()->{
            if(mPresenter!=null){
                mPresenter.loadmore();
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3); //刷新 预加载
        mRecyclerViewScrollListener.setShowFooterCount(1);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
        // Called last so that mRecycleView is already assigned if the base class asks
        // provideDataView for it.
        super.initView(view);
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(()->{
            // Reuses mStartTime, so a pull repeats the most recent query rather than starting a
            // different one.
            refresh(mStartTime);

        });
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mPresenter.refresh(mStartTime);
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    @Override
    public void refresh(boolean hasMore) {
        mAdapter.notifyDataSetChanged();
        // The spinner is stopped only if one is showing, because this callback also runs after the
        // initial load, when no swipe is in progress.
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable( !hasMore);
        if(!hasMore){
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        if(mAdapter.getDataSource()!=null&&!mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showDataView();
        }else{
            varyViewHelper.showEmptyView("暂无数据",R.mipmap.default_receiving);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean hasMore) {
        mAdapter.notifyDataSetChanged();
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerViewScrollListener.setOnLoadComplete();
        mRecyclerViewScrollListener.setOnLoadDisable( !hasMore);
        if(mAdapter.getDataSource()!=null&&!mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showDataView();
        }else{
            varyViewHelper.showEmptyView("暂无数据",R.mipmap.default_receiving);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_mini_service_order_list;
    }
}
