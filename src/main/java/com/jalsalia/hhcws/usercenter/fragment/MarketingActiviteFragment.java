/*
 * Shows one tab of the user's marketing activities as a vertical list with pull-to-refresh and
 * load-more paging. The fragment and a MarketingPresenter share the presenter's model list: the
 * adapter displays it, the presenter fills it, and the presenter calls back refresh(boolean) or
 * loadMore(boolean) so the fragment redraws and updates its paging state. The tab is chosen by a
 * MarketingType code passed through the arguments. A MarketingJoinEvent posted on the default
 * EventBus reloads the list, and the subscription lasts from initView until onDestroy.
 */
package com.jalsalia.hhcws.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.adapter.MarketingActiveAdapter;
import com.jalsalia.hhcws.usercenter.event.MarketingJoinEvent;
import com.jalsalia.hhcws.usercenter.presenter.MarketingPresenter;
import com.jalsalia.hhcws.usercenter.view.IMarketingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动列表，包括全部活动、报名中、进行中和已结束
 */
public class MarketingActiviteFragment extends VaryViewFragment implements IMarketingView {

    /**
     * Tab kinds, each pairing a display title with the integer code that is stored in the fragment
     * arguments and handed to the presenter and adapter.
     */
    public enum MarketingType {
        All("我的活动", 0),
        Applying("报名中", 1),
        Activing("进行中", 2),
        Over("已结束", 3),;

        int type;

        String title;

        MarketingType(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Linear search over values() for a matching code; 2 gives Activing, while any code
         * outside 0 to 3 throws IllegalArgumentException.
         */
        static public MarketingType from(int type) {
            for (MarketingType marketingType : MarketingType.values()) {
                if (type == marketingType.getType()) {
                    return marketingType;
                }
            }
            throw new IllegalArgumentException("参数type传错了!");
        }
    }

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private MarketingPresenter mPresenter;
    private MarketingActiveAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private MarketingType mMarketingType;

    /**
     * Only the type code goes into the bundle, so the enum is rebuilt with MarketingType.from when
     * the view is created.
     */
    public static MarketingActiviteFragment newInstance(MarketingType marketingType) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_key1", marketingType.getType());
        MarketingActiviteFragment fragment = new MarketingActiviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View rootView) {
        // A missing argument falls back to code 0, the All tab.
        mMarketingType = MarketingType.from(getArguments().getInt("intent_extra_key1", 0));
        mPresenter = new MarketingPresenter(getActivity(), this);
        mPresenter.setMarketingType(mMarketingType);

        // The adapter is given the presenter's own list, so rows the presenter adds appear once
        // notifyDataSetChanged is called.
        mAdapter = new MarketingActiveAdapter(getActivity(), mPresenter.getModels());
        mAdapter.setMarketingType(mMarketingType);
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多活动了～");

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(),
                12));
        mRecyclerView.addItemDecoration(spaceItemDecoration);

        mRecyclerView.setAdapter(mAdapter);


        // The isRegistered check stops a second registration if initView runs again on the same
        // instance; any error is only printed.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after mRecyclerView is assigned, since provideDataView returns that field.
        super.initView(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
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
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });

        // When scrolling reaches the list end the presenter is asked for the next page, and its
        // answer comes back through loadMore.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, new RecyclerViewScrollListener.onLoadListener() {
            @Override
            public void onload() {
                if (mPresenter != null) {
                    mPresenter.loadMoreOrderList();
                }
            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The loading view stays until refresh(boolean) switches to the empty or data view.
        varyViewHelper.showLoadingView(null);
        mPresenter.refreshOrderList();
    }

    @Override
    public void refresh(boolean hasMoreData) {
        // Presenter answers can arrive after the fragment is detached, and view updates are
        // skipped then.
        if (!isAdded()) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mAdapter.notifyDataSetChanged();

        // Clears the in-flight flag so the next scroll can load again; when hasMoreData is false,
        // paging is switched off and marked complete until refresh() re-enables it.
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMoreData) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        if (mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("暂无活动", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }

    }

    @Override
    public void loadMore(boolean hasMoreData) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerViewScrollListener.setLoading(false);

        mAdapter.notifyDataSetChanged();

        if (!hasMoreData) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

    }

    /**
     * Re-enables load-more first, because an earlier last page disabled it, then reloads from the
     * first page.
     */
    public void refresh() {
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        if (mPresenter != null) {
            mPresenter.refreshOrderList();
        }
    }


    /**
     * Any join reloads the list on the main thread while the fragment is attached; exceptions are
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketingJoin(MarketingJoinEvent event) {
        try {
            if (isAdded()) {
                refresh();
            }
        } catch (Exception e) {
        }
    }

}
