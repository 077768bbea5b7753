/*
 * Home tab that shows the hot-sell list, or the pre-sale list when the sale-time type is 1. It
 * uses HotSellPresenter for paged loading and HotSellListAdapter to render the presenter's own
 * list. The sale-time type comes from the fragment arguments and is saved across recreation.
 * initView builds the presenter, the adapter and a HomeDataMonitor; initListener adds the paging
 * scroll listener; initData starts the first load. After each refresh or load-more result the
 * monitor is started, and it reads this fragment's rows through getDataSources and
 * notifyDataChanged. Event-bus handlers react to follow changes, session changes, refresh
 * requests, auto-added rows and timed-out data. onActivityResult builds a share view from the
 * share-configuration result.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.CustomLinearLayoutManager;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.HomeDataMonitor;
import com.jalsalia.hhcws.home.IHomeMediator;
import com.jalsalia.hhcws.home.adapter.HotSellListAdapter;
import com.jalsalia.hhcws.home.event.AutoAddedDataEvent;
import com.jalsalia.hhcws.home.event.HotSellRefreshEvent;
import com.jalsalia.hhcws.home.event.TriggerRemovedDataEvent;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.presenter.HotSellPresenter;
import com.jalsalia.hhcws.home.view.IHotSellView;
import com.jalsalia.hhcws.productlist.event.FollowEvent;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.view.NewShareBrandDetailView;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 有货可卖 或者 预售暖场
 */
public class HotSellFragment extends HomeTabFragment implements IHotSellView, HomeDataMonitor
        .IDataTransfer {

    private IHomeMediator mMediator;
    private HotSellPresenter mPresenter;
    private HotSellListAdapter mAdapter;
    private RecyclerView mRecycleView;

    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    private static final String KEY_SALE_TIME_TYPE = "saleTimeType";
    /**
     * isPreSaleType tests this for 1. The value picks which parent counter is updated and whether
     * auto-added rows are accepted.
     */
    private int mSaleTimeType;

    /**
     * 数据监听器
     */
    private HomeDataMonitor mDataMonitor;

    //  分享view
    private FrameLayout share_view;

    public static HomeTabFragment newInstance(int saleTimeType) {
        Bundle args = new Bundle();
        args.putInt(KEY_SALE_TIME_TYPE, saleTimeType);
        HotSellFragment fragment = new HotSellFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mSaleTimeType = savedInstanceState.getInt(KEY_SALE_TIME_TYPE);
        }
        // The argument set in newInstance wins over the saved value, which is used only when the
        // argument key is missing.
        mSaleTimeType = getArguments().getInt(KEY_SALE_TIME_TYPE, mSaleTimeType);
        mMediator = (IHomeMediator) getParentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the monitor that is started after each load; mDataMonitor exists only once
        // initView has run.
        mDataMonitor.cancelMonitor();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so onCreate can read it back when the fragment is recreated.
        outState.putInt(KEY_SALE_TIME_TYPE, mSaleTimeType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View view) {
        mPresenter = new HotSellPresenter(getActivity(), this, mSaleTimeType);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recyclerview);

        share_view = (FrameLayout) view.findViewById(R.id.share_view);

        // The adapter gets the presenter's list itself, so rows added by event handlers here and
        // rows loaded by the presenter live in one list.
        mAdapter = new HotSellListAdapter(getActivity(), mPresenter.getModels(), mSaleTimeType);
        mAdapter.setShareView(share_view);
        mAdapter.setRefreshCallbcak(new HotSellListAdapter.RefreshCallbcak() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        mAdapter.useLoadMore();
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.addItemDecoration(new SpaceItemDecoration(AndroidUtils.dip2px
                (getActivity(), 12f)));
        mRecycleView.setAdapter(mAdapter);

        // The monitor is told whether this is the pre-sale list; it is only started later, from
        // refresh and loadMore.
        mDataMonitor = new HomeDataMonitor(this, isPreSaleType());
    }

    @Override
    protected void initListener() {
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView,
                new RecyclerViewScrollListener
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
        return R.layout.fragment_hot_sell;
    }

    private boolean isPreSaleType() {
        return mSaleTimeType == 1;
    }

    private void startDataMonitor() {
        mDataMonitor.monitor();
    }

    @Override
    public void refresh(boolean hasMore, int totalNums) {
        mAdapter.notifyDataSetChanged();
        if (mPullToRefreshListener != null) {
            mPullToRefreshListener.refreshEnd();
        }
        // Unlike the on-sale tab, refresh here also re-enables paging when more data exists.
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMore) {//没有更多数据
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        } else {
            mRecyclerViewScrollListener.setOnLoadDisable(false);
        }
        // The total goes to the hot counter or the pre-sale counter, depending on the sale-time
        // type.
        if (!isPreSaleType()) {
            mMediator.setHotNums(totalNums);
        } else {
            mMediator.setPreSaleNums(totalNums);
        }
        // Every refresh result scrolls the list back to the top, including refreshes triggered by
        // events.
        mRecycleView.smoothScrollToPosition(0);//滚动到列表顶部
        // Runs after each successful refresh and load more, but not after a failure.
        startDataMonitor();
    }

    @Override
    public void loadMore(boolean hasMore, int totalNums) {
        mRecyclerViewScrollListener.setOnLoadComplete();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        if (!isPreSaleType()) {
            mMediator.setHotNums(totalNums);
        } else {
            mMediator.setPreSaleNums(totalNums);
        }
        startDataMonitor();
    }

    @Override
    public void onException(Exception e, boolean hasMore, int totalNums) {
        // A failure neither updates the parent's count nor starts the monitor.
        mRecyclerViewScrollListener.onLoadFinish();
        if (mPullToRefreshListener != null) {
            mPullToRefreshListener.refreshEnd();
        }
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
        }
    }

    @Override
    public void pullToRefresh() {
        if (mRecyclerViewScrollListener == null) {
            return;
        }
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        mPresenter.refreshList();
    }

    //    切换tab的时候，如果列表没有数据则重新加载数据
    @Override
    public void onPageChanged() {
        super.onPageChanged();
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().size() <= 1) {
            pullToRefresh();
        }
    }

    //切换仓库刷新列表
    @Override
    public void warehouseChanged() {
        pullToRefresh();
    }

    /**
     * 品牌关注状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followBrandChange(FollowEvent event) {
        mPresenter.toggleFollowEvent(event);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // Refreshes on every session event, not only on login, and calls the presenter directly
        // without touching the paging-disabled state.
        mPresenter.refreshList();
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HotSellRefreshEvent event) {
        // Only the list with sale-time type 1 reacts to this event.
        if (mSaleTimeType == 1) {
            mPresenter.refreshList();
        }
    }

    /**
     * 添加最新补货
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoAddHotSaleModel(AutoAddedDataEvent event) {
        // Only the list that is not pre-sale accepts these rows.
        if (isPreSaleType()) {
            return;
        }
        List<HotSellModel> autoAddModels = event.removedModels;
        if (autoAddModels == null) {
            return;
        }
        // This is the presenter's list, so the inserted rows stay until the next refresh clears
        // it. For example, two rows inserted ahead of ten existing ones give twelve rows, with the
        // new two first.
        List<HotSellModel> curModels = mAdapter.getDataSource();
        //插入到列表顶部
        curModels.addAll(0, autoAddModels);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 触发过期数据移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void triggerRemovedData(TriggerRemovedDataEvent event) {
        // The flag carried by the event is not read here.
        mDataMonitor.filterTimeoutData();
    }

    /*********
     * 分享相关代码
     *******/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with RESULT_OK marks a return from the share configuration screen.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ShareConfigModel configModel = (ShareConfigModel) data.getSerializableExtra
                        ("share_config_model");
                if (configModel != null && mAdapter != null) {
                    NewShareBrandDetailView v = new NewShareBrandDetailView(getActivity(), mAdapter
                            .getShareBrandInfo());
                    ShareBrandParam param = new ShareBrandParam();
                    // Type 0 sends a ratio and uses 1 when the value is zero or negative, so 0
                    // gives "1" and 3 gives "3". Any other type sends the value as an added price.
                    if (configModel.type == 0) {
                        if (configModel.value > 0) {
                            param.ratio = String.valueOf(configModel.value);
                        } else {
                            param.ratio = "1";
                        }
                    } else {
                        param.addPrice = String.valueOf(configModel.value);
                    }
                    // The title comes from the returned extra when it is non-empty, otherwise from
                    // the brand name in the adapter's share brand info.
                    if (!TextUtils.isEmpty(data.getStringExtra("share_title"))) {
                        param.title = data.getStringExtra("share_title");
                    } else if (mAdapter.getShareBrandInfo() != null) {
                        param.title = mAdapter.getShareBrandInfo().brandName;
                    }
                    // brandId and adId are copied only when they are non-empty; otherwise the
                    // param keeps its own values.
                    if (mAdapter != null && mAdapter.getShareBrandInfo() != null) {
                        if (!TextUtils.isEmpty(mAdapter.getShareBrandInfo().brandId)) {
                            param.brandId = mAdapter.getShareBrandInfo().brandId;
                        }
                        if (!TextUtils.isEmpty(mAdapter.getShareBrandInfo().adId)) {
                            param.adId = mAdapter.getShareBrandInfo().adId;
                        }
                    }
                    v.setShareBrandParam(param);
                    // The share view is built into the share container frame found in initView.
                    v.buildShareView(share_view);
                }
            }
        }
    }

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
