/*
 * Shows one tab of orders as a swipe-to-refresh, pageable list, filtered by the type, store-only
 * and group-buy flags in its arguments. initView wires an OrderListPresenter to an
 * OrderListAdapter, and initData starts the first load. The presenter answers through
 * refresh(boolean) and loadMore(boolean), which stop the spinner, clear the loading flag and turn
 * paging off when there is no more. EventBus events for payments, order changes, returns and
 * logistics reload the list for the types they affect. Price and profit toggles from the activity
 * update the shared OrderSwitchWrapper and redraw the rows.
 */
package com.jalsalia.hhcws.order.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.CustomLinearLayoutManager;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.adapter.OrderListAdapter;
import com.jalsalia.hhcws.order.event.OrderRefreshEvent;
import com.jalsalia.hhcws.order.presenter.OrderListPresenter;
import com.jalsalia.hhcws.order.view.IOrderListView;
import com.jalsalia.hhcws.returnorder.event.CreateReturnGoodsEvent;
import com.jalsalia.hhcws.returnorder.event.LogisticsSubmitEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends OrderListTabFragment implements IOrderListView{
    private static final String KEY_ORDER_TYPE = "key_order_type";
    private static final String KEY_ORDER_STORE_ONLY = "key_order_store_only";
    private static final String KEY_ORDER_GROUPBUY_ONLY = "key_order_groupbuy_only";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrderListAdapter mAdapter;
    private OrderListPresenter mPresenter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private OrderType mOrderType;
    private boolean mStoreOnly;
    private boolean mGroupBuyOnly;
    /**
     * Shared with the hosting activity, every sibling page and the adapter; it is set only through
     * setOrderSwitchWrapper, not through the arguments.
     */
    private OrderSwitchWrapper mOrderSwitchWrapper;

    public OrderListFragment() {
    }



    /**
     * Keeps the type, store-only and group-buy flags in the arguments bundle, which the framework
     * keeps across recreation; initView reads them back.
     */
    public static OrderListFragment newInstance(OrderType orderType,boolean storeOnly,boolean groupbuyOnly) {
        Bundle args = new Bundle();
        args.putInt(KEY_ORDER_TYPE, orderType.to());
        args.putBoolean(KEY_ORDER_STORE_ONLY,storeOnly);
        args.putBoolean(KEY_ORDER_GROUPBUY_ONLY,groupbuyOnly);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOrderSwitchWrapper(OrderSwitchWrapper wrapper) {
        mOrderSwitchWrapper=wrapper;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View view) {
        mOrderType = OrderType.from(getArguments().getInt(KEY_ORDER_TYPE, 0));
        mStoreOnly=getArguments().getBoolean(KEY_ORDER_STORE_ONLY);
        mGroupBuyOnly=getArguments().getBoolean(KEY_ORDER_GROUPBUY_ONLY);
        mPresenter = new OrderListPresenter(getActivity(), this, mOrderType);
        mPresenter.setStoreOnly(mStoreOnly);
        mPresenter.setGroupBuyOnly(mGroupBuyOnly);
        // The adapter is built on the presenter's models; refresh and loadMore below only notify
        // it and pass no data themselves.
        mAdapter = new OrderListAdapter(getActivity(), mPresenter.getModels());
        mAdapter.setOrderSwitchWrapper(mOrderSwitchWrapper);
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多订单了～");
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Turns off the change animation, so notifyDataSetChanged after a switch toggle or a
        // refresh redraws rows without the fade.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // 12dp spacing between rows, converted to pixels for the device.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12));
        spaceItemDecoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        try {
            // The check keeps a repeat call from registering twice, which EventBus rejects with an
            // exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Matches the register in initView, so the subscription lasts until the fragment
            // itself is destroyed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> refresh());
        // The scroll listener's load callback asks the presenter for the next page.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, new RecyclerViewScrollListener.onLoadListener() {
            @Override
            public void onload() {
                if (mPresenter != null)
                    mPresenter.loadMoreOrderList();
            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Shows the loading view until refresh(boolean) replaces it with the data view or the
        // empty view.
        varyViewHelper.showLoadingView(null);
        mPresenter.refreshOrderList();
    }


    @Override
    public void refresh(boolean hasMore) {
        // A result can arrive after the fragment is detached, and getString below needs an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Clears the in-flight flag so the next scroll can load again; when hasMore is false,
        // paging stays off until refresh() turns it back on.
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        // An empty list gets a message for its tab type; for example, an empty Post tab shows
        // order_aftersale, and types not listed fall back to the generic order_empty text.
        if (mAdapter.getDataSource().isEmpty()) {
            String alertText;
            switch (mOrderType) {
                case All:
                    alertText = getString(R.string.order_empty);
                    break;
                case UnDeliver:
                    alertText = getString(R.string.order_undeliver);
                    break;
                case UnPay:
                    alertText = getString(R.string.order_unpay);
                    break;
                case Finished:
                    alertText = getString(R.string.order_finish);
                    break;
                case Deliver:
                    alertText = getString(R.string.order_deliver);
                    break;
                case Post:
                    alertText = getString(R.string.order_aftersale);
                    break;
                case Canceled:
                    alertText = getString(R.string.order_canceled);
                    break;
                default:
                    alertText = getString(R.string.order_empty);
                    break;
            }
            varyViewHelper.showEmptyView(alertText, R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean hasMore) {
        // Same bookkeeping as refresh(boolean), but without choosing between the empty view and
        // the data view.
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Re-enables paging that an earlier hasMore=false turned off, before asking the presenter
        // for a fresh list.
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        if (mPresenter != null)
            mPresenter.refreshOrderList();
    }

    /***---------------------------------------------------消息类------------------------------------------ ***/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // Any payment outcome, whether success, cancel or failure, reloads every page whatever its
        // type; MAIN mode delivers the event on the UI thread.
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
        // Reloads only the All, UnPay, Finished and UnDeliver tabs; Deliver and Post pages ignore
        // this event.
        if (mOrderType == OrderType.All || mOrderType == OrderType.UnPay || mOrderType == OrderType.Finished || mOrderType == OrderType.UnDeliver) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(CreateReturnGoodsEvent event) {
        // A new return request reloads only the All and Deliver tabs.
        if (mOrderType == OrderType.All || mOrderType == OrderType.Deliver) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logisticsSubmitSuccess(LogisticsSubmitEvent event) {
        // A logistics submission reloads only the Post tab.
        if (mOrderType == OrderType.Post) {
            refresh();
        }
    }


    @Override
    public String getTabKey() {
        // The key is the same title text the activity uses as this tab's label.
        return mOrderType.title();
    }

    @Override
    public void onPriceSwitch(boolean hidePrice) {
        // The flag is written to the shared object even when the fragment is not attached, so the
        // adapter reads the current value later; only the redraw is skipped.
        mOrderSwitchWrapper.mHidePrice=hidePrice;
        if(!isAdded()) return;
        mAdapter.toggleSwitch();
    }

    @Override
    public void onProfitSwitch(boolean hideProfit) {
        mOrderSwitchWrapper.mHideProfit=hideProfit;
        if(!isAdded()) return;
        mAdapter.toggleSwitch();
    }
}
