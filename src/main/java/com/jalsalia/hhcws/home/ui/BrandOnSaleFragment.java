/*
 * Home tab that shows the on-sale list. An OnSalePresenter loads data into a list it owns, and the
 * OnSaleAdapter renders that same list. initView builds the presenter and adapter, initListener
 * attaches a scroll listener that asks for the next page, and initData starts the first load. The
 * presenter reports back through refresh, loadMore and onException. These update the adapter, end
 * pull-to-refresh, set the scroll listener's paging state and pass the total count to the parent
 * fragment. Pull-to-refresh, a warehouse change, showing the tab with an empty list and a login
 * event all go through pullToRefresh.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.IHomeMediator;
import com.jalsalia.hhcws.home.adapter.OnSaleAdapter;
import com.jalsalia.hhcws.home.presenter.OnSalePresenter;
import com.jalsalia.hhcws.home.view.IOnSaleView;
import com.jalsalia.hhcws.session.event.SessionEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandOnSaleFragment extends HomeTabFragment implements IOnSaleView {

    private IHomeMediator mMediator;

    private OnSalePresenter mPresenter;
    private OnSaleAdapter mAdapter;
    private RecyclerView mRecycleView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;


    public static HomeTabFragment newInstance() {

        Bundle args = new Bundle();

        HomeTabFragment fragment = new BrandOnSaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment must implement IHomeMediator, or this cast throws; the count updates
        // in the callbacks below depend on it.
        mMediator = (IHomeMediator) getParentFragment();
    }

    @Override
    protected void initView(View view) {
        mPresenter = new OnSalePresenter(getActivity(), this);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The adapter shares the presenter's list, so notifyDataSetChanged is enough after the
        // presenter changes it.
        mAdapter = new OnSaleAdapter(getActivity(), mPresenter.getModels());
        mAdapter.setRefreshCallbcak(new OnSaleAdapter.RefreshCallbcak() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        mAdapter.useLoadMore();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // Spacing values are given in dp and converted to pixels for the device.
        SpaceItemDecoration decoration = new SpaceItemDecoration(AndroidUtils.dip2px
                (getActivity(), 12f));
        decoration.setOffsetTop(AndroidUtils.dip2px(getActivity(), 20f));
        mRecycleView.addItemDecoration(decoration);
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, new
                RecyclerViewScrollListener
                        .onLoadListener() {
            @Override
            public void onload() {
                if (mPresenter != null) {
                    mPresenter.loadMore();
                }
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mPresenter.loadList();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_on_sale;
    }

    @Override
    public void refresh(boolean hasMore, int totalNums) {
        mAdapter.notifyDataSetChanged();
        if (mPullToRefreshListener != null) {
            mPullToRefreshListener.refreshEnd();
        }
        // Clears the loading flag so a later scroll can request the next page; when there is no
        // more data, further load requests are disabled.
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMore) {//没有更多数据
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        mMediator.setOnSaleNums(totalNums);
    }

    @Override
    public void loadMore(boolean hasMore, int totalNums) {
        // Load more sets the paging-disabled state from hasMore every time. Refresh here only ever
        // disables paging; re-enabling is left to pullToRefresh.
        mRecyclerViewScrollListener.setOnLoadComplete();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        mMediator.setOnSaleNums(totalNums);
    }

    @Override
    public void onException(Exception e, boolean hasMore, int totalNums) {
        // A failure ends the loading state and the pull-to-refresh spinner, and paging is switched
        // off only when the presenter reports no more data.
        mRecyclerViewScrollListener.onLoadFinish();
        if (mPullToRefreshListener != null) {
            mPullToRefreshListener.refreshEnd();
        }
        mMediator.setOnSaleNums(totalNums);
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
        }
    }

    @Override
    public void pullToRefresh() {
        // Does nothing until initListener has created the scroll listener.
        if (mRecyclerViewScrollListener == null) {
            return;
        }
        // Paging is re-enabled before the reload so that the new first page can lead on to more
        // pages.
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        mPresenter.refreshList();
    }

    //切换仓库刷新列表
    @Override
    public void warehouseChanged() {
        pullToRefresh();
    }

    //切换tab的时候，如果列表没有数据则重新加载数据
    @Override
    public void onPageChanged() {
        super.onPageChanged();
        if (mAdapter == null) {
            return;
        }
        // Size 1 or less covers both an empty list and a list with a single row, so such a tab
        // reloads when it is shown.
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().size() <= 1) {
            pullToRefresh();
        }
    }

    /**
     * 登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // Only login events reload; other session events are ignored.
        if (event.isLogin()) {
            pullToRefresh();
        }
    }

}
