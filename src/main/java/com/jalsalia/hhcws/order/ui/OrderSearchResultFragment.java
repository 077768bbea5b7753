/*
 * Shows the orders that match a keyword, with paging. SearchPresenter fetches the data and reports
 * back through the ISearchOrderView methods refresh and loadmore. The adapter is built over the
 * presenter's model list, so each callback only needs to notify the adapter and update the paging
 * and empty-view state. EventBus payment, order-refresh and return events re-run the current
 * keyword's query while the view exists.
 */
package com.jalsalia.hhcws.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.adapter.OrderListAdapter;
import com.jalsalia.hhcws.order.event.OrderRefreshEvent;
import com.jalsalia.hhcws.order.presenter.SearchPresenter;
import com.jalsalia.hhcws.order.view.ISearchOrderView;
import com.jalsalia.hhcws.returnorder.event.CreateReturnGoodsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderSearchResultFragment extends BaseFragment implements ISearchOrderView {
    private RecyclerView mRecyclerView;
    private OrderListAdapter mAdapter;

    /**
     * The keyword of the latest search, reused for load-more and for event-driven refreshes. It is
     * null until handleKeyword is first called.
     */
    private String mKeyword;

    private SearchPresenter mPresenter;
    private boolean mStoreSource;
    private View mEmptyView;
    /**
     * Triggers load-more on scroll. It is created in initListener, and paging can be switched off
     * here when the last page arrives.
     */
    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    public static OrderSearchResultFragment newInstance(boolean store) {
        Bundle args = new Bundle();
        args.putBoolean("intent_extra_key1", store);
        OrderSearchResultFragment fragment = new OrderSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the shown list, re-enables paging that a previous search may have disabled, and shows
     * a progress dialog that refresh() dismisses. It needs initView and initListener to have run,
     * because it uses the adapter, the scroll listener and the presenter.
     */
    public void handleKeyword(String keyword) {
        this.mKeyword = keyword;
        mAdapter.getDataSource().clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        mRecyclerViewScrollListener.setOnLoadComplete();
        SimpleProgressDialog.show(getActivity());
        mPresenter.refresh(this.mKeyword);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_search_result;
    }

    @Override
    protected void initView(View rootView) {
        // Reads the flag that newInstance stored, so it is only present when the fragment was
        // created through newInstance.
        mStoreSource = getArguments().getBoolean("intent_extra_key1");
        mPresenter = new SearchPresenter(getActivity(), this, mStoreSource);
        // Hands the adapter the presenter's model list, so presenter results show up after
        // notifyDataSetChanged.
        mAdapter = new OrderListAdapter(getActivity(), mPresenter.getModels());
        OrderSwitchWrapper orderSwitchWrapper = new OrderSwitchWrapper();
        mAdapter.setOrderSwitchWrapper(orderSwitchWrapper);
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多订单了～");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Puts 12dp between order cards, with no gap above the first one.
        SpaceItemDecoration spaceItem = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12));
        spaceItem.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(spaceItem);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyView = findViewById(R.id.order_empty_layout);

        try {
            // Registration follows the view lifecycle and is balanced by the unregister in
            // onDestroyView. The catch keeps a failed registration from crashing view setup.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initListener() {
        // Loads the next page for the keyword in effect when the scroll happens.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, () -> {
            if (mPresenter != null) {
                mPresenter.loadmore(mKeyword);
            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }


    @Override
    public void refresh(boolean hasMore) {
        SimpleProgressDialog.dismiss();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        if (mAdapter.getDataSource().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            TextView order_empty_text = mEmptyView.findViewById(R.id.order_empty_text);
            order_empty_text.setText(getString(R.string.order_search_empty));
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadmore(boolean hasMore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        if (mPresenter != null) {
            mPresenter.refresh(mKeyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCancel(PayCancelEvent event) {
        if (mPresenter != null) {
            mPresenter.refresh(mKeyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFailure(PayFailureEvent event) {
        if (mPresenter != null) {
            mPresenter.refresh(mKeyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderRefreshEvent event) {
        if (mPresenter != null) {
            mPresenter.refresh(mKeyword);
        }
    }

    /*创建退回事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(CreateReturnGoodsEvent event) {
        if (mPresenter != null) {
            mPresenter.refresh(mKeyword);
        }
    }
}
