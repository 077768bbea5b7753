/*
 * Shows one status tab of the mini-store order list and keeps it current as payments, orders and
 * returns change. newInstance stores the MiniOrderType as an int argument. initView reads it back,
 * creates a MiniCustomOrderPresenter with this fragment as its view, builds an adapter over the
 * presenter's model list, and wires pull-to-refresh and scroll-to-end paging to refreshOrderList
 * and loadMoreOrderList. Results come back through refresh(boolean) and loadMore(boolean), which
 * redraw the list, stop the spinners, set whether more pages may load and choose between the empty
 * and data views. EventBus handlers funnel into the private refresh, and the price and profit
 * switches write into the shared OrderSwitchWrapper.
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
import com.synerel.sdk.ui.recyclerview.CustomLinearLayoutManager;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.PayCancelEvent;
import com.jalsalia.hhcws.checkout.event.PayFailureEvent;
import com.jalsalia.hhcws.checkout.event.PaySuccessEvent;
import com.jalsalia.hhcws.mini.adapter.MiniCustomOrderListAdapter;
import com.jalsalia.hhcws.mini.presenter.MiniCustomOrderPresenter;
import com.jalsalia.hhcws.order.MiniOrderType;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.event.OrderRefreshEvent;
import com.jalsalia.hhcws.order.ui.IOrderTab;
import com.jalsalia.hhcws.order.view.IOrderListView;
import com.jalsalia.hhcws.returnorder.event.CreateReturnGoodsEvent;
import com.jalsalia.hhcws.returnorder.event.LogisticsSubmitEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniCustomOrderListFragment extends VaryViewFragment implements IOrderListView, IOrderTab {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private MiniCustomOrderListAdapter mAdapter;

    private MiniCustomOrderPresenter mPresenter;
    private MiniOrderType mOrderType;
    private OrderSwitchWrapper mOrderSwitchWrapper;

    /**
     * The type travels as the int from orderType.to() under intent_extra_key1, and initView turns
     * it back with MiniOrderType.from under the same key.
     */
    public static MiniCustomOrderListFragment newInstance(MiniOrderType orderType) {
        MiniCustomOrderListFragment fragment = new MiniCustomOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_key1", orderType.to());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before initView runs, because initView hands the wrapper held at that moment to
     * the adapter. onPriceSwitch and onProfitSwitch later write into this same object.
     */
    public void setOrderSwitchWrapper(OrderSwitchWrapper orderSwitchWrapper) {
        mOrderSwitchWrapper = orderSwitchWrapper;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View view) {
        // Falls back to 0 when the argument is missing. The resulting type is passed to the
        // presenter, picks the empty hint and decides which events reload this tab.
        mOrderType = MiniOrderType.from(getArguments().getInt("intent_extra_key1", 0));
        mPresenter = new MiniCustomOrderPresenter(getActivity(), this, mOrderType);
        // The adapter gets the presenter's model list once. No new data is handed to it later,
        // only notifyDataSetChanged calls, and refresh(boolean) checks emptiness through
        // getDataSource().
        mAdapter = new MiniCustomOrderListAdapter(getActivity(), mPresenter.getModels());
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多订单了～");
        mAdapter.setOrderSwitchWrapper(mOrderSwitchWrapper);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Change animations are turned off so the repeated notifyDataSetChanged calls redraw rows
        // without the default cross-fade.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Rows are spaced 12dp apart, converted to pixels for this screen, with no gap above the
        // first row.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12));
        spaceItemDecoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // Reaching the end of the list asks the presenter for the next page. The loading flag this
        // sets on the listener is cleared again in refresh(boolean) and loadMore(boolean).
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, new RecyclerViewScrollListener.onLoadListener() {
            @Override
            public void onload() {
                if (mPresenter != null)
                    mPresenter.loadMoreOrderList();
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerViewScrollListener.setShowFooterCount(1);
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);

        // EventBus throws if the same subscriber registers twice, so the isRegistered check lets
        // initView run again on a recreated view; any other failure is printed and ignored.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class setup runs last, after the recycler view returned by provideDataView has
        // been found and configured.
        super.initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Registration lasts until the fragment itself is destroyed, not just its view. A
            // failure to unregister is printed and swallowed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // A pull gesture goes through the private refresh, which reopens paging before reloading.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // The loading view stays up until the presenter answers through refresh(boolean), which
        // swaps in the empty or data view.
        varyViewHelper.showLoadingView(null);
        mPresenter.refreshOrderList();
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    public void refresh(boolean isNotHasMore) {
        // Returns early once the fragment is detached, since getString below needs an attached
        // context. A false isNotHasMore disables scroll paging and marks it complete. A true value
        // re-enables paging, so a reload can reopen paging that an earlier page closed.
        if(!isAdded()){
            return;
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!isNotHasMore);
        if (!isNotHasMore)
            mRecyclerViewScrollListener.setOnLoadComplete();

        // Example: an empty UnDeliver tab shows order_undeliver, while All and any type not listed
        // fall through to order_empty.
        if (mAdapter.getDataSource().isEmpty()) {
            String emptyHint;
            switch (mOrderType) {
                case UnPay:
                    emptyHint = getString(R.string.order_unpay);
                    break;
                case UnDeliver:
                    emptyHint = getString(R.string.order_undeliver);
                    break;
                case Deliver:
                    emptyHint = getString(R.string.order_deliver);
                    break;
                case Post:
                    emptyHint = getString(R.string.order_aftersale);
                    break;
                case Finished:
                    emptyHint = getString(R.string.order_finish);
                    break;
                case All:
                default:
                    emptyHint = getString(R.string.order_empty);
                    break;
            }
            varyViewHelper.showEmptyView(emptyHint, R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean isNotHasMore) {
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerViewScrollListener.setLoading(false);
        if (!isNotHasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Paging is re-enabled before the reload so that a list which had reached its end can page
        // again. Every event handler comes through here.
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        if (mPresenter != null)
            mPresenter.refreshOrderList();
    }

    /**
     * Every payment outcome (success, cancel or failure) reloads this tab whatever its type.
     * Handlers run on the main thread because refresh touches views.
     */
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
        // Reloads only the All, UnPay, Finished and UnDeliver tabs. The Deliver and Post tabs
        // ignore this event.
        if (mOrderType == MiniOrderType.All || mOrderType == MiniOrderType.UnPay ||
                mOrderType == MiniOrderType.Finished || mOrderType == MiniOrderType.UnDeliver) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(CreateReturnGoodsEvent event) {
        // A new return request reloads only the All and Deliver tabs.
        if (mOrderType == MiniOrderType.All || mOrderType == MiniOrderType.Deliver) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logisticsSubmitSuccess(LogisticsSubmitEvent event) {
        // A submitted return shipment reloads only the Post tab.
        if (mOrderType == MiniOrderType.Post) {
            refresh();
        }
    }

    @Override
    public String getTabKey() {
        // The tab key is the order type's title, so each type gives one key.
        return mOrderType.title();
    }

    @Override
    public void onPriceSwitch(boolean open) {
        // The flag is stored on the shared wrapper before the isAdded check, so the value is kept
        // even while the tab is detached. Only an attached tab asks its adapter to toggle.
        mOrderSwitchWrapper.mHidePrice = open;
        if(!isAdded()){
            return;
        }
        mAdapter.toggleSwitch();
    }

    @Override
    public void onProfitSwitch(boolean open) {
        // Same pattern as onPriceSwitch, for the profit flag.
        mOrderSwitchWrapper.mHideProfit = open;
        if(!isAdded()){
            return;
        }
        mAdapter.toggleSwitch();
    }

}
