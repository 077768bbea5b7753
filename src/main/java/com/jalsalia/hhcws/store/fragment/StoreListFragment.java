/*
 * Shows a store screen with a collapsible header holding up to six hot stores in a three-column
 * grid, above a paged vertical list of all stores with pull-to-refresh, load-more on scroll and
 * keyword search. initListener attaches callbacks to the refresh layout and adapters that initView
 * creates, so it relies on initView having run first. Both fetch methods handle presenter
 * callbacks the same way: each StoreListInfo is wrapped in a BaseAdapterModel and added to the
 * list given to that adapter, and then the adapter is notified. mPage and mKeyword are shared
 * state: refresh and search reset the page to 1, and onload advances it. getStoreList's callback
 * reads both fields at the time the response arrives.
 */
package com.jalsalia.hhcws.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.GridItemSpaceDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.store.adapter.StoreListAdapter;
import com.jalsalia.hhcws.store.adapter.StoreListHotAdapter;
import com.jalsalia.hhcws.store.model.StoreListInfo;
import com.jalsalia.hhcws.store.presenter.StoreListPresenter;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表
 */
public class StoreListFragment extends BaseFragment implements RecyclerViewScrollListener.onLoadListener {

    /**热门门店*/
    private AppBarLayout mHotView;
    private RecyclerView mRecyclerView;
    private StoreListAdapter mAdapter;
    private StoreListHotAdapter mHotAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Cleared and refilled in place, then announced with notifyDataSetChanged on mHotAdapter; hot
     * item clicks index into this list by position.
     */
    private List<BaseAdapterModel<StoreListInfo>> mHotDataSources = new ArrayList<>();
    private List<BaseAdapterModel<StoreListInfo>> mDataSources = new ArrayList<>();
    private RecyclerViewScrollListener mScrollListener;
    private StoreListPresenter mPresenter;
    private String mKeyword;//搜索关键词
    /**
     * 1-based page of the full list; 1 means the response replaces the list, and higher pages
     * append to it.
     */
    private int mPage = 1;
    private View mEmptyView;// 空页面
    private View mContentView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_store_list_layout;
    }

    @Override
    protected void initListener() {
        // Hot stores are fetched again only when no keyword is set, so a refresh during a search
        // reloads just the full list.
        mRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            if(TextUtils.isEmpty(mKeyword)) {
                getHotStoreList();
            }
            getStoreList();
        });
        mHotAdapter.setOnItemClickListener((adapter, view, position, id) -> {
            enterProductList(mHotDataSources, position);
        });
        mAdapter.setOnItemClickListener((adapter, view, position, id) -> {
            enterProductList(mDataSources, position);
        });
    }

    @Override
    protected void initData(View parentView, Bundle savedInstanceState) {
        mPresenter = new StoreListPresenter(getActivity());
    }

    private void enterProductList(List<BaseAdapterModel<StoreListInfo>> data, int position) {
        // A position past the data does not navigate, for example index 6 when six items are
        // loaded.
        if(position >= data.size()) {
            return;
        }
        BaseAdapterModel<StoreListInfo> model = data.get(position);
        if(model != null) {
            StoreListInfo item = model.getData();
            if(item != null) {
                ProductListActivity.startMe(getActivity(), item.adId);
            }
        }
    }

    @Override
    protected void initView(View mainView) {
        // The layout's root must be the SwipeRefreshLayout; otherwise this cast throws
        // ClassCastException.
        mRefreshLayout = (SwipeRefreshLayout) mainView;
        RecyclerView hotRecyclerView = mainView.findViewById(R.id.store_list_hot_recyclerview);
        hotRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        hotRecyclerView.addItemDecoration(new GridItemSpaceDecoration(AndroidUtils.dip2px(getActivity(), 10), 0));
        mHotAdapter = new StoreListHotAdapter(getActivity(), mHotDataSources);
        hotRecyclerView.setAdapter(mHotAdapter);

        mHotView = mainView.findViewById(R.id.appbar);
        // Pull-to-refresh is allowed only while the header is fully expanded (offset 0); any
        // upward collapse gives a negative offset and disables it.
        mHotView.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if(verticalOffset >= 0) {
                mRefreshLayout.setEnabled(true);
            } else {
                mRefreshLayout.setEnabled(false);
            }

            // When fully collapsed, for example offset -300 with a total scroll range of 300, the
            // list gets a flat background; in any other state it gets the rounded-top drawable.
            if (Math.max(-verticalOffset, 0) == appBarLayout.getTotalScrollRange()) {
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.window_background));
            } else {
                mRecyclerView.setBackgroundResource(R.drawable.storelist_radius_top_12);
            }
        });

        mRecyclerView = mainView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 10));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new StoreListAdapter(getActivity(), mDataSources);
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);

        // Registered with this fragment as its onLoadListener, which is how onload and the next
        // page get triggered.
        mScrollListener = new RecyclerViewScrollListener(mRecyclerView, this);
        mRecyclerView.addOnScrollListener(mScrollListener);

        mEmptyView = mainView.findViewById(R.id.empty_layout);
        mContentView = mainView.findViewById(R.id.store_content_layout);
    }

    /**
     * 热门门店
     */
    public void getHotStoreList() {
        if(mPresenter == null) {
            mPresenter = new StoreListPresenter(getActivity());
        }
        mPresenter.getHotStoreList((result, page) -> {
            if (result != null && result.isSuccess()) {
                mHotDataSources.clear();
                // The response payload is assumed to be a PageResponse whose list holds
                // StoreListInfo items.
                PageResponse response = (PageResponse) result.data;
                List<StoreListInfo> list = response.list;
                // A successful but empty response clears the grid but leaves the header's
                // visibility and the content background as they were.
                if(list != null && !list.isEmpty()) {
                    mHotView.setVisibility(View.VISIBLE);
                    mContentView.setBackgroundResource(R.drawable.storelist_radius_top_12);
                    // Caps the grid at six entries, which is two rows of three columns; an 8-item
                    // response shows items 0 to 5.
                    for (int i = 0; i < list.size() && i < 6; i++) {
                        StoreListInfo item = list.get(i);
                        BaseAdapterModel<StoreListInfo> model = new BaseAdapterModel<>();
                        model.setData(item);
                        mHotDataSources.add(model);
                    }
                }
                mHotAdapter.notifyDataSetChanged();
            } else {
                // On failure the hot header is hidden, and the content area takes the plain window
                // background instead of the rounded one.
                mHotView.setVisibility(View.GONE);
                mContentView.setBackgroundColor(getResources().getColor(R.color.window_background));
            }
        });
    }

    /**
     * 全部门店
     */
    public void getStoreList() {
        if(mPresenter == null) {
            mPresenter = new StoreListPresenter(getActivity());
        }
        mPresenter.getStoreList(mKeyword, mPage, (result, page) -> {
            // While a keyword is active, pull-to-refresh is turned off after each response.
            if(!TextUtils.isEmpty(mKeyword)) {
                mRefreshLayout.setEnabled(false);
            }
            if (result != null && result.isSuccess()) {
                PageResponse response = (PageResponse) result.data;
                List<StoreListInfo> list = response.list;
                if(mPage == 1) {
                    mDataSources.clear();
                }
                if(list != null && !list.isEmpty()) {
                    for(StoreListInfo item : list) {
                        BaseAdapterModel<StoreListInfo> model = new BaseAdapterModel<>();
                        model.setData(item);
                        mDataSources.add(model);
                    }
                }
                if (mDataSources.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // Clears the loading state after a successful page. For example, with pageTotal 3,
                // pages 1 and 2 keep load-more enabled, and page 3 disables it and marks loading
                // complete.
                mScrollListener.setLoading(false);
                // Once the last page is reached, load-more is switched off; a response with more
                // pages after it turns it back on.
                if(mPage >= response.pageTotal) {
                    mScrollListener.setOnLoadDisable(true);
                    mScrollListener.setOnLoadComplete();
                } else {
                    mScrollListener.setOnLoadDisable(false);
                }
            } else {
                // A failed first-page request, or one with nothing loaded, shows the empty view.
                if(mPage == 1 || mDataSources.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
            // Runs after success and failure alike, so the refresh spinner always stops.
            mRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Only the full list is reloaded; the hot list is left unchanged. A later refresh with an
     * empty keyword fetches the hot stores again.
     */
    public void search(String keyword) {
        mKeyword = keyword;
        mPage = 1;
        getStoreList();
    }

    @Override
    public void onload() {
        // The page is advanced before the request, so the callback sees mPage above 1 and appends
        // instead of replacing.
        mPage++;
        getStoreList();
    }
}
