/*
 * Lists one group of mini-store customers, chosen by a customer type and a recommend type passed
 * as arguments, and loads more pages as the user scrolls. initView hands both types to a
 * MiniCustomerListPresenter that has this fragment as its view, builds an adapter over the
 * presenter's model list, and wires scroll-to-end to the presenter's loadmore. initData starts the
 * first load, and results return through refresh(boolean) and loadMore(boolean), which redraw the
 * list, set paging and choose between the empty and data views.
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
import com.jalsalia.hhcws.mini.adapter.MiniCustomerListAdapter;
import com.jalsalia.hhcws.mini.presenter.MiniCustomerListPresenter;
import com.jalsalia.hhcws.mini.view.IMiniCustomerListView;

public class MiniCustomerAssetChildFragment extends VaryViewFragment implements IMiniCustomerListView{

    private MiniCustomerListPresenter mPresenter;

    private RecyclerView mRecycleView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private MiniCustomerListAdapter mAdapter;

    private int mCustomerType;

    private int mRecommendType;

    /**
     * Both values are read back in initView under the same two keys.
     */
    public static MiniCustomerAssetChildFragment newInstance(int customerType, int recommendType) {
        MiniCustomerAssetChildFragment fragment = new MiniCustomerAssetChildFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_key1", customerType);
        bundle.putInt("intent_extra_key2", recommendType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_mini_customer_asset_child;
    }

    @Override
    protected void initView(View view) {
        // getInt without a default yields 0 for a missing key. Both types reach the presenter
        // here, before initData asks it for the first page.
        mCustomerType = getArguments().getInt("intent_extra_key1");

        mRecommendType = getArguments().getInt("intent_extra_key2");

        mPresenter = new MiniCustomerListPresenter(getActivity(), this);
        mPresenter.setCustomerType(mCustomerType);

        mPresenter.setRecommendType(mRecommendType);

        mRecycleView = view.findViewById(R.id.recyclerview);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Change animations are off so the notifyDataSetChanged calls redraw rows without a
        // cross-fade.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(defaultItemAnimator);
        mAdapter = new MiniCustomerListAdapter(getActivity(), mPresenter.getModels());
        mAdapter.useLoadMore();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.addItemDecoration(new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12)));

        mRecycleView.setAdapter(mAdapter);

        // Reaching the end of the list asks the presenter for the next page.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, () -> {
            if(mPresenter != null)
                mPresenter.loadmore();
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerViewScrollListener.setShowFooterCount(1);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);

        super.initView(view);
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    /**
     * Left empty: there is no pull-to-refresh here, and the scroll listener is already attached in
     * initView.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // No loading view is shown before this first request.
        mPresenter.refresh();
    }

    @Override
    public void refresh(boolean isNotHasMore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        if(!isNotHasMore){
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        if(mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showEmptyView("暂无数据", R.mipmap.default_receiving);
        }else{
            varyViewHelper.showDataView();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean isNotHasMore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadComplete();
        mRecyclerViewScrollListener.setOnLoadDisable(!isNotHasMore);

        if(mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showEmptyView("暂无数据", R.mipmap.default_receiving);
        }else{
            varyViewHelper.showDataView();
        }

        mAdapter.notifyDataSetChanged();
    }
}
