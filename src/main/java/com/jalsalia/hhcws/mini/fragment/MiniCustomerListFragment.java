/*
 * Shows a paged list of customers of one customer type, with no pull-to-refresh. The presenter
 * owns the model list and the adapter is built over it. Because of that, the presenter's
 * refresh(boolean) and loadMore(boolean) callbacks only re-notify the adapter, update the scroll
 * listener's loading state, and choose between the list and the empty view. The first load runs
 * from initData with no arguments, and later pages are requested by the scroll listener.
 */
package com.jalsalia.hhcws.mini.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.adapter.MiniCustomerListAdapter;
import com.jalsalia.hhcws.mini.presenter.MiniCustomerListPresenter;
import com.jalsalia.hhcws.mini.view.IMiniCustomerListView;

public class MiniCustomerListFragment extends VaryViewFragment implements IMiniCustomerListView {

    private RecyclerView mRecycleView;
    private MiniCustomerListAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private int mCustomerType;

    private MiniCustomerListPresenter mPresenter;

    /**
     * The customer type is kept in the arguments under intent_extra_key1, so it survives
     * re-creation, and initView reads it back.
     */
    public static MiniCustomerListFragment newInstance(int customerType) {
        Bundle bundle = new Bundle();
        MiniCustomerListFragment fragment = new MiniCustomerListFragment();
        bundle.putInt("intent_extra_key1",customerType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mCustomerType=getArguments().getInt("intent_extra_key1");
        // The presenter is created first, so its model list exists when the adapter is built over
        // it below.
        mPresenter=new MiniCustomerListPresenter(getActivity(),this);
        mPresenter.setCustomerType(mCustomerType);
        mRecycleView=(RecyclerView)view.findViewById(R.id.recyclerview);
        //解决 局部刷新闪屏
        DefaultItemAnimator itemAnimator=new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(itemAnimator);
        mAdapter=new MiniCustomerListAdapter(getActivity(),mPresenter.getModels());
        mAdapter.setCustomerType(mCustomerType);
        mAdapter.useLoadMore(); //开启 上拉

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // The spacing is passed as the raw value 1, with no dp conversion as in the other lists.
        mRecycleView.addItemDecoration(new SpaceItemDecoration(1));
        mRecycleView.setAdapter(mAdapter);

        // Each load-more trigger asks the presenter for the next page, and the reply comes back
        // through loadMore(boolean).
        mRecyclerViewScrollListener=new RecyclerViewScrollListener(mRecycleView,()->{
            if(mPresenter!=null){
                mPresenter.loadmore();
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3); //刷新 预加载
        mRecyclerViewScrollListener.setShowFooterCount(1);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
        // Runs after mRecycleView is assigned, which is the view that provideDataView returns.
        super.initView(view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mPresenter.refresh();
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    @Override
    public void refresh(boolean hasMore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        if(!hasMore){
            mRecyclerViewScrollListener.setOnLoadDisable(true);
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
        return R.layout.fragment_mini_customer_viewer;
    }
}
