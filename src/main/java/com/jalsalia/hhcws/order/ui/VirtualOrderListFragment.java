/*
 * Shows the paged list of value-added service orders in a pull-to-refresh RecyclerView and keeps
 * it in step with payment and order events. VirtualOrderListPresenter does the loading. The
 * fragment asks it for the first page on start, on pull-down and on each subscribed EventBus
 * event, and for the next page when the scroll listener fires. The presenter answers through
 * refresh(boolean) or loadMore(boolean). These only notify the adapter built over the presenter's
 * model list, reset the paging flags, and switch between the data and empty views.
 */
package com.jalsalia.hhcws.order.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.CustomLinearLayoutManager;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.order.adapter.VirtualOrderListAdapter;
import com.jalsalia.hhcws.order.event.OrderRefreshEvent;
import com.jalsalia.hhcws.order.presenter.VirtualOrderListPresenter;
import com.jalsalia.hhcws.order.view.IOrderListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 增值服务订单中心
 */
public class VirtualOrderListFragment extends VaryViewFragment implements IOrderListView {
    private final static String KEY_ORDER_TYPE = "key_order_type";

    private VirtualOrderListPresenter mPresenter;
    private VirtualOrderListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    public static VirtualOrderListFragment newInstance() {
        Bundle args = new Bundle();
        VirtualOrderListFragment fragment = new VirtualOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View contentView) {
        // The presenter is made first because the adapter is built over the list its getModels()
        // returns, and initListener and initData both call into it.
        mPresenter = new VirtualOrderListPresenter(getActivity(), this);
        mAdapter = new VirtualOrderListAdapter(getActivity(), mPresenter.getModels());
        // Turns on the load-more footer; the end text is what it shows once paging stops.
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多订单了～");

        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so rows updated in place redraw without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Rows are separated by 12dp, with no gap above the first row.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12));
        spaceItemDecoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        try {
            // The isRegistered guard matters because EventBus throws when the same subscriber is
            // registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.initView(contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in initView; a failure here is only logged.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public View provideDataView() {
        // The recycler view is the content that varyViewHelper swaps with its loading and empty
        // views.
        return mRecyclerView;
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh goes through the private refresh(), which also turns paging back on.
            refresh();
        });

        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, new RecyclerViewScrollListener.onLoadListener() {
            @Override
            public void onload() {
                // Called by the scroll listener to fetch the next page; its loading flag is
                // cleared again in refresh(boolean) or loadMore(boolean).
                if (mPresenter != null) {
                    mPresenter.loadMoreOrderList();
                }
            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // The loading view stays until the presenter's first reply reaches refresh(boolean), which
        // then shows either the data or the empty view.
        varyViewHelper.showLoadingView(null);
        mPresenter.refreshOrderList();
    }


    @Override
    public void refresh(boolean hasMoreData) {
        // A reply can arrive after the fragment is detached, when getString and the view helper
        // are no longer usable, so it is dropped.
        if (!isAdded()) {
            return;
        }

        mAdapter.notifyDataSetChanged();

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Clearing the loading flag lets the scroll listener ask for another page.
        mRecyclerViewScrollListener.setLoading(false);

        // Once the presenter reports no further pages, load-more stays disabled until the private
        // refresh() turns it back on.
        if (!hasMoreData) {
            //最后一个
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        // For example, a first page with zero orders shows the order_empty text with the
        // default_receiving image in place of the list.
        if (mAdapter.getDataSource().isEmpty()) {
            String content = getString(R.string.order_empty);
            varyViewHelper.showEmptyView(content, R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean hasMoreData) {
        // Does the same bookkeeping as refresh(boolean) after a later page arrives, but has no
        // attached check and no empty-view switch.
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        mRecyclerViewScrollListener.setLoading(false);

        if (!hasMoreData) {
            //最后一个
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        mAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Paging is re-enabled before the reload, so a list that had reached its last page can
        // page again after page one returns.
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        if (mPresenter != null) {
            mPresenter.refreshOrderList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCancel(PayCancelEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFailure(PayFailureEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderRefreshEvent event) {
        refresh();
    }
}
