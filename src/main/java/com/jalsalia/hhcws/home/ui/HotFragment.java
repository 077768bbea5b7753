/*
 * One paged product list on the home tab, whose sale-time type (0 or 1) is read from its
 * arguments. Type 0 adds a header ad and its own item spacing; type 1 is the pre-sale mode, which
 * changes how the data monitor works and which events this page reacts to. initView builds the
 * presenter, adapter and RecyclerView, initListener adds the back-to-top and load-more scroll
 * listeners, and initData starts the first load. The presenter answers through refresh, loadMore
 * and onException, which update the adapter, the load-more state and the empty or data view, and
 * start the data monitor once there are items. EventBus subscribers handle follow, login, refresh,
 * auto-add and scroll-to-top events.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.CustomLinearLayoutManager;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.HomeDataMonitor;
import com.jalsalia.hhcws.home.HotCustomItemDecoration;
import com.jalsalia.hhcws.home.adapter.HomeListAdapter;
import com.jalsalia.hhcws.home.event.AutoAddedDataEvent;
import com.jalsalia.hhcws.home.event.HotSellRefreshEvent;
import com.jalsalia.hhcws.home.event.SlidingTopEvent;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.presenter.HotPresenter;
import com.jalsalia.hhcws.home.view.IHotSellView;
import com.jalsalia.hhcws.productlist.event.FollowEvent;
import com.jalsalia.hhcws.session.event.SessionEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotFragment extends HomeTabFragment implements IHotSellView, HomeDataMonitor.IDataTransfer {
    private HomeListAdapter mAdapter;
    private RecyclerView mRecycleView;
    private HotPresenter mPresenter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private int mLastVisibleItemPosition;
    /**
     * 0 is hot sale and 1 is pre-sale (see isPreSaleType); the presenter, adapter and data monitor
     * all receive it.
     */
    private int mSaleTimeType;

    /**
     * Created in initView but started only after a load returns items; it is cancelled in
     * onDestroy.
     */
    private HomeDataMonitor mDataMonitor;

    public static HomeTabFragment newInstance(int saleTimeType) {
        Bundle args = new Bundle();
        args.putInt("intent_extra_key1", saleTimeType);
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is only a fallback: the argument read on the next line wins whenever the
        // key is present.
        if (savedInstanceState != null) {
            mSaleTimeType = savedInstanceState.getInt("intent_extra_key1");
        }
        mSaleTimeType = getArguments().getInt("intent_extra_key1", mSaleTimeType);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the monitor from calling back into this fragment after it is gone.
        super.onDestroy();
        if (mDataMonitor != null) {
            mDataMonitor.cancelMonitor();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_hot_sell;
    }


    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("intent_extra_key1", mSaleTimeType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View rootView) {
        // Needs mSaleTimeType, which is set in onCreate, so the presenter is created here and not
        // in a field initializer.
        mPresenter = new HotPresenter(this.getActivity(), this, mSaleTimeType);
        if (mSaleTimeType == 0) {
            mPresenter.setShowHeaderAd(true);
        }
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // With change animations off, the frequent notifyDataSetChanged calls redraw rows in place
        // instead of cross-fading them.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(defaultItemAnimator);
        // The adapter is built over the presenter's model list, so presenter updates become
        // visible after a notify call.
        mAdapter = new HomeListAdapter(this.getActivity(), mPresenter.getModels(), mSaleTimeType);

        // An item can ask for a reload, which goes through pullToRefresh so load-more is
        // re-enabled first.
        mAdapter.setRefreshCallbcak((position, model) -> {
            pullToRefresh();
        });

        mAdapter.useLoadMore();
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        // The hot page uses HotCustomItemDecoration and every other type uses SpaceItemDecoration,
        // both with 12 dp spacing and no gap above the first item.
        if (mSaleTimeType == 0) {
            HotCustomItemDecoration itemDecoration = new HotCustomItemDecoration(AndroidUtils.dip2px(getActivity(), 12.0F));
            itemDecoration.setNeedSpaceTop(false);
            mRecycleView.addItemDecoration(itemDecoration);
        } else {
            SpaceItemDecoration decoration = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12.0F));
            decoration.setNeedSpaceTop(false);
            mRecycleView.addItemDecoration(decoration);
        }
        mRecycleView.setAdapter(mAdapter);

        mDataMonitor = new HomeDataMonitor(this, isPreSaleType());

        super.initView(rootView);
    }

    @Override
    protected void initListener() {
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the back-to-top control is shown through the mediator only
                // once the last visible count exceeds 4.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mMediator != null && mLastVisibleItemPosition > 4) {
                        mMediator.onBackVisible(HotFragment.this, true);
                    } else if (mMediator != null) {
                        mMediator.onBackVisible(HotFragment.this, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Events with dy == 0 are ignored; the index is incremented to a count, so a last
                // visible index of 4 gives 5, which shows the control.
                if (mRecyclerViewScrollListener != null && dy != 0) {
                    mLastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition(recyclerView);
                    mLastVisibleItemPosition++;
                    if (mMediator != null && mLastVisibleItemPosition > 4) {
                        mMediator.onBackVisible(HotFragment.this, true);
                    } else if (mMediator != null) {
                        mMediator.onBackVisible(HotFragment.this, false);
                    }
                }
            }
        });

        // This listener calls the presenter's loadMore when the list nears its end, and it is also
        // what the scroll callback above reads positions from.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, () -> {
            if (mPresenter != null) {
                mPresenter.loadMore();
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerViewScrollListener.setShowFooterCount(1);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mPresenter.loadList();
    }

    private boolean isPreSaleType() {
        return mSaleTimeType == 1;
    }

    private void startDataMonitor() {
        if (mDataMonitor != null) {
            mDataMonitor.monitor();
        }
    }

    @Override
    public int getLastVisibleItemPosision() {
        return mLastVisibleItemPosition;
    }

    @Override
    public void refresh(boolean hasMoreData, int dataCount) {
        // Clears the loading flag and turns load-more off when the presenter reports no more data,
        // or back on otherwise.
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMoreData) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        } else {
            mRecyclerViewScrollListener.setOnLoadDisable(false);
        }
        // An empty or null list shows the empty view; otherwise the list is shown and the data
        // monitor is started.
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("好货正在路上~", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
            // 开始observe
            startDataMonitor();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean hasMoreData, int dataCount) {
        mAdapter.notifyDataSetChanged();
        // Marks the load as finished and keeps load-more enabled only while hasMoreData is true.
        mRecyclerViewScrollListener.setOnLoadComplete();
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMoreData);
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("好货正在路上~", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
            // 开始observe
            startDataMonitor();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onException(Exception ex, boolean hasMoreData, int dataCount) {
        mRecyclerViewScrollListener.onLoadFinish();
        // With no more data, a failure turns load-more off until the next pull-to-refresh turns
        // it back on.
        if (!hasMoreData) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
        }
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("网络不给力,请稍后再试", R.mipmap.default_badnetwork);
        } else {
            varyViewHelper.showDataView();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void pullToRefresh() {
        if (mRecyclerViewScrollListener == null) {
            return;
        }
        // Load-more is re-enabled before reloading, undoing the disable applied when an earlier
        // load reported no more data.
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        mPresenter.refreshList();
    }

    @Override
    public void onPageChanged() {
        super.onPageChanged();
        // A page whose list is null or holds at most one item is reloaded when it is selected.
        if (mAdapter != null && (mAdapter.getDataSource() == null || mAdapter.getDataSource().size() <= 1)) {
            pullToRefresh();
        }
    }

    @Override
    public void slidingTop() {
        super.slidingTop();
        // Scrolling is skipped while the list is empty or not yet built.
        if (mRecycleView != null && mAdapter != null && mAdapter.getDataSource() != null && !mAdapter.getDataSource().isEmpty()) {
            mRecycleView.scrollToPosition(0);
        }
    }

    @Override
    public void warehouseChanged() {
        pullToRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followBrandChange(FollowEvent event) {
        // The presenter applies the follow change to its models, and the adapter is redrawn to
        // show it.
        mPresenter.toggleFollowEvent(event);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent sessionEvent) {
        // Any session event reloads the list from the start.
        mPresenter.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HotSellRefreshEvent event) {
        // Only the pre-sale page (type 1) reloads on this event.
        if (mSaleTimeType == 1) {
            mPresenter.refreshList();
        }
    }

    /**
     * 当前热卖页将有些类型的数据填补上去
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoAddHotSaleModel(AutoAddedDataEvent event) {
        // Pre-sale pages ignore the event; other pages insert the event's models at the top of the
        // list, and a null list is ignored.
        if (!isPreSaleType()) {
            if (event.removedModels == null) {
                return;
            }
            mAdapter.getDataSource().addAll(0, event.removedModels);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void slideTop(SlidingTopEvent event) {
        // Unlike slidingTop, this scrolls without checking the list, so it relies on initView
        // having created mRecycleView.
        mRecycleView.scrollToPosition(0);
    }

    /**
     * 所有的data数据
     */
    @Override
    public List<HotSellModel> getDataSources() {
        // Returns null until initView has created the adapter.
        return mAdapter != null ? mAdapter.getDataSource() : null;
    }

    @Override
    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
