/*
 * Shows a paged list of service orders for one status type within a start and end time. The
 * presenter owns the list the adapter renders, so its refresh(boolean) and loadMore(boolean)
 * callbacks re-notify the adapter, reset the scroll listener's paging state and choose between the
 * list and the empty view. The range for the first load comes from setInitTime, which should be
 * called before initData runs. Later ranges are sent through refresh(String, String), and further
 * pages are requested by the scroll listener.
 */
package com.jalsalia.hhcws.mini.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.adapter.MiniServiceListAdapter;
import com.jalsalia.hhcws.mini.presenter.MiniServiceOrderListPresenter;
import com.jalsalia.hhcws.mini.view.IMiniServiceListView;

public class MiniServiceOrderListFragment extends VaryViewFragment implements IMiniServiceListView {

    private RecyclerView mRecycleView;
    private MiniServiceListAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private int mStatusType;

    private MiniServiceOrderListPresenter mPresenter;
    private String mInitStartTime;
    private String mInitEndTime;

    /**
     * Only the status type goes into the arguments; the time range is supplied separately through
     * setInitTime or refresh.
     */
    public static MiniServiceOrderListFragment newInstance(int statusType) {
        Bundle bundle = new Bundle();
        MiniServiceOrderListFragment fragment = new MiniServiceOrderListFragment();
        bundle.putInt("intent_extra_key1",statusType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the range without loading anything; initData sends it as the first request, and both
     * values stay null if this is never called.
     */
    public void setInitTime(String startTime,String endTime) {
        mInitStartTime = startTime;
        mInitEndTime = endTime;
    }

    /**
     * Passes the range straight to the presenter without keeping it, so mInitStartTime and
     * mInitEndTime still hold the first range.
     */
    public void refresh(String startTime,String endTime) {
        mPresenter.refresh(startTime,endTime);
    }

    @Override
    protected void initView(View view) {
        mStatusType=getArguments().getInt("intent_extra_key1");
        // Created before the adapter because the adapter renders mPresenter.getModels().
        mPresenter=new MiniServiceOrderListPresenter(getActivity(),this);
        mPresenter.setStatusType(mStatusType);
        mRecycleView=(RecyclerView)view.findViewById(R.id.recyclerview);
        //解决 局部刷新闪屏
        DefaultItemAnimator itemAnimator=new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(itemAnimator);
        mAdapter=new MiniServiceListAdapter(getActivity(),mPresenter.getModels());
        mAdapter.useLoadMore(); //开启 上拉

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // Orders are spaced 12 dp apart, converted to pixels for the current screen.
        mRecycleView.addItemDecoration(new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(),12)));
        mRecycleView.setAdapter(mAdapter);

        // Each trigger from the scroll listener asks the presenter for the next page, and the
        // answer arrives through loadMore(boolean).
        mRecyclerViewScrollListener=new RecyclerViewScrollListener(mRecycleView,()->{
            if(mPresenter!=null){
                mPresenter.loadmore();
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3); //刷新 预加载
        mRecyclerViewScrollListener.setShowFooterCount(1);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
        super.initView(view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mPresenter.refresh(mInitStartTime,mInitEndTime);
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    @Override
    public void refresh(boolean hasMore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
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
