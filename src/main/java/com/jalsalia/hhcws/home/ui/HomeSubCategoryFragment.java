/*
 * Shows one home category's product list in a vertical RecyclerView and loads the first page only
 * when the fragment first becomes menu-visible. HotPresenter holds the models the adapter
 * displays. It reports back through refresh, loadMore and onException, which hide the spinner,
 * choose between the empty and data views, and turn paging on or off on the scroll listener. While
 * scrolling, the fragment tracks how many items have been reached and tells mMediator, through
 * onBackVisible, once that passes four. EventBus handlers for follow changes, login, refresh
 * requests and auto-added data run on the main thread and update the list.
 * HomeDataMonitor.IDataTransfer exposes the adapter's list and a redraw hook.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.HomeDataMonitor;
import com.jalsalia.hhcws.home.adapter.HomeListAdapter;
import com.jalsalia.hhcws.home.event.AutoAddedDataEvent;
import com.jalsalia.hhcws.home.event.HotSellRefreshEvent;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.presenter.HotPresenter;
import com.jalsalia.hhcws.home.view.IHotSellView;
import com.jalsalia.hhcws.home.widget.HomeSpaceItemDecoration;
import com.jalsalia.hhcws.productlist.event.FollowEvent;
import com.jalsalia.hhcws.session.event.SessionEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSubCategoryFragment extends HomeTabFragment implements IHotSellView, HomeDataMonitor.IDataTransfer {

    private RecyclerView mRecycleView;
    private HotPresenter mPresenter;
    private HomeListAdapter mAdapter;
    /**
     * Set once, on first visibility, to stop repeat initial loads. It also limits login-triggered
     * refreshes to tabs that have already loaded.
     */
    private boolean hasLoadData;

    /**
     * The last visible adapter position plus one. It is updated only in onScrolled, and only for
     * vertical movement.
     */
    private int mLastVisibleItemPosition;
    private ProgressBar loadingView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private HomeCategory mHomeCategory;

    public static HomeSubCategoryFragment newInstance(HomeCategory homeCategory) {
        Bundle bundle = new Bundle();
        HomeSubCategoryFragment fragmnet = new HomeSubCategoryFragment();
        bundle.putSerializable("intent_extra_key1", homeCategory);
        fragmnet.setArguments(bundle);
        return fragmnet;
    }


    @Override
    protected void initView(View root) {
        // The key must match the one newInstance writes.
        mHomeCategory = (HomeCategory) getArguments().getSerializable("intent_extra_key1");
        // The presenter is created first because the adapter is built from mPresenter.getModels().
        mPresenter = new HotPresenter(getActivity(), this, 0);
        mPresenter.setHomeCategory(mHomeCategory);
        mRecycleView = (RecyclerView) root.findViewById(R.id.recyclerview);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations stops the default change animation from running on every
        // notifyDataSetChanged redraw.
        itemAnimator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(itemAnimator);
        mAdapter = new HomeListAdapter(getActivity(), mPresenter.getModels(), 0);
        mAdapter.setHomeCategory(mHomeCategory);
        // Page requests from the adapter go straight to the presenter with their page and size.
        mAdapter.setRefreshCallbcak((int page, int size) -> mPresenter.loadList(page, size));
        mAdapter.useLoadMore();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        HomeSpaceItemDecoration itemDecoration = new HomeSpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12));
        mRecycleView.addItemDecoration(itemDecoration);
        mRecycleView.setAdapter(mAdapter);
        loadingView = (ProgressBar) root.findViewById(R.id.loading);
        // The spinner and the list both start hidden. setMenuVisibility shows the spinner, and
        // refresh or onException reveals the list.
        loadingView.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        super.initView(root);
    }

    @Override
    protected void initListener() {
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the threshold is checked again using the value last stored
                // by onScrolled. A count of 4 hides the control; 5 shows it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mMediator != null && mLastVisibleItemPosition > 4) {
                        mMediator.onBackVisible(HomeSubCategoryFragment.this, true);
                    } else if (mMediator != null) {
                        mMediator.onBackVisible(HomeSubCategoryFragment.this, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mRecyclerViewScrollListener is assigned further down in this method, so scroll
                // events arriving before then are ignored.
                if (mRecyclerViewScrollListener != null && dy != 0) {
                    recyclerView.getLayoutManager();
                    mLastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition(recyclerView);
                    // Turns the zero-based position into a count: the item at position 4 gives 5,
                    // which passes the "> 4" test.
                    mLastVisibleItemPosition++;
                    if (mMediator != null && mLastVisibleItemPosition > 4) {
                        mMediator.onBackVisible(HomeSubCategoryFragment.this, true);
                    } else if (mMediator != null) {
                        mMediator.onBackVisible(HomeSubCategoryFragment.this, false);
                    }
                }
            }
        });

        // A second scroll listener drives paging by calling presenter.loadMore. It is kept in a
        // field so the presenter callbacks can set its loading and disabled flags.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, new RecyclerViewScrollListener.LoadCallBack() {
            @Override
            public void loadMore() {
                if (mPresenter != null) {
                    mPresenter.loadMore();
                }
            }
        });

        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Only the first time the fragment becomes visible shows the spinner and starts loadList;
        // later visibility changes do nothing.
        if (visible && !hasLoadData) {
            hasLoadData = true;
            loadingView.setVisibility(View.VISIBLE);
            mPresenter.loadList();
        }
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_hot_sell;
    }

    @Override
    public int getLastVisibleItemPosision() {
        return mLastVisibleItemPosition;
    }

    @Override
    public void refresh(boolean hasNext, int size) {
        loadingView.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        mRecyclerViewScrollListener.setLoading(false);

        // With no next page, load-more is disabled until pullToRefresh or a later refresh that
        // reports a next page turns it back on.
        if (!hasNext) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        } else {
            mRecyclerViewScrollListener.setOnLoadDisable(false);
        }
        // A null or empty list shows the empty view; any data shows the list.
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("好货正在路上~", R.mipmap.default_receiving);
            mAdapter.notifyDataSetChanged();
        } else {
            varyViewHelper.showDataView();
            mAdapter.notifyDataSetChanged();
            startDataMonitor();
        }
    }

    @Override
    public void loadMore(boolean hasNext, int size) {
        mRecyclerViewScrollListener.setOnLoadComplete();
        // Load-more stays enabled only while the presenter reports another page.
        mRecyclerViewScrollListener.setOnLoadDisable(!hasNext);
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("好货正在路上~", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
            startDataMonitor();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onException(Exception e, boolean hasNext, int size) {
        loadingView.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        mRecyclerViewScrollListener.onLoadFinish();
        // After an error with more pages still available, paging is left as it was, so scrolling
        // can try again.
        if (!hasNext) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
        }
        // The network-error view appears only when nothing is loaded; rows already shown stay
        // visible after a failed page.
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("网络不给力,请稍后再试", R.mipmap.default_badnetwork);
        }
        else {
            varyViewHelper.showDataView();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void pullToRefresh() {
        if (mRecyclerViewScrollListener == null) {
            return;
        }
        // Load-more is re-enabled before the refresh, because an earlier last page may have
        // disabled it.
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        mPresenter.refreshList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onPageChanged() {
        super.onPageChanged();
        // On a page switch, a list that is null or holds at most one model is reloaded; a list of
        // 0 or 1 items triggers pullToRefresh.
        if(mAdapter != null && (mAdapter.getDataSource() == null || mAdapter.getDataSource().size() <= 1)) {
            pullToRefresh();
        }
    }

    @Override
    public void slidingTop() {
        super.slidingTop();
        // Scrolls only when there is at least one item to scroll to.
        if(mRecycleView != null && mAdapter != null && mAdapter.getDataSource() != null && !mAdapter.getDataSource().isEmpty()) {
            mRecycleView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void warehouseChanged() {
        pullToRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followBrandChange(FollowEvent event) {
        // The presenter applies the follow change to its models, then the whole list is redrawn.
        mPresenter.toggleFollowEvent(event);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        if (hasLoadData) {
            mPresenter.refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HotSellRefreshEvent event) {
        mPresenter.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoAddHotSaleModel(AutoAddedDataEvent event) {
        if (isPreSaleType()) {
            return;
        }
        // A null model list is ignored. Otherwise the models are added to the front of the
        // adapter's own list, so they appear above the current items.
        if (event.removedModels == null) {
            return;
        }
        mAdapter.getDataSource().addAll(0, event.removedModels);
        mAdapter.notifyDataSetChanged();
    }


    private void startDataMonitor() {
    }


    private boolean isPreSaleType() {
        return false;
    }

    @Override
    public List<HotSellModel> getDataSources() {
        // Null until initView has created the adapter.
        if (mAdapter != null) {
            return mAdapter.getDataSource();
        }
        return null;
    }

    @Override
    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public String getTitle() {
        // An empty string when no category was passed in.
        return mHomeCategory != null ? mHomeCategory.name : "";
    }
}
