/*
 * Shows paged material search results for one keyword. handleKeyword clears the list and asks
 * BrandMaterialPresenter for the first page. The presenter fills the list it shares with the
 * adapter and reports back through refresh or loadMore, which adjust the scroll listener's load
 * state. Scrolling near the end requests the next page with the same keyword, and a floating
 * button appears once more than three items are in view.
 */
package com.jalsalia.hhcws.material.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.material.adapter.BrandMaterialAdapter;
import com.jalsalia.hhcws.material.presenter.BrandMaterialPresenter;
import com.jalsalia.hhcws.material.view.IMaterialView;

import org.greenrobot.eventbus.EventBus;

public class MaterialSearchListFragment extends VaryViewFragment implements IMaterialView {

    private BrandMaterialPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private BrandMaterialAdapter mAdapter;
    private ImageView mFloatingBtn;

    /**
     * Kept so that load-more requests query the same keyword as the last handleKeyword.
     */
    private String mKeyword;

    public MaterialSearchListFragment() {
    }

    public static MaterialSearchListFragment newInstance() {
        return new MaterialSearchListFragment();
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_material_search_list;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Callable only after initView and initListener, since it uses the presenter, adapter and
     * scroll listener they create; the progress dialog shown here is closed in refresh.
     */
    public void handleKeyword(String keyword) {
        mKeyword = keyword;
        mAdapter.getDataSource().clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadComplete();
        SimpleProgressDialog.show(getActivity());
        mPresenter.searchRefresh(mKeyword);
    }

    @Override
    protected void initView(View view) {
        mPresenter = new BrandMaterialPresenter(getActivity(), this);
        // The adapter wraps the presenter's own list, so the presenter's updates appear after a
        // notifyDataSetChanged.
        mAdapter = new BrandMaterialAdapter(getActivity(), mPresenter.getDataSources());
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多了～");

        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                AndroidUtils.dip2px(getActivity(), 12));
        spaceItemDecoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        mFloatingBtn = findViewById(R.id.floating_button);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.initView(view);
    }


    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initListener() {
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(
                mRecyclerView, () -> {
            if (mPresenter != null) {
                mPresenter.searchLoadmore(mKeyword);
            }
        });

        mRecyclerViewScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition(recyclerView)
                        + 1; //recyclerView 可见的item 个数
                // E.g. a last visible index of 3 gives 4 items, so the button shows; a scroll
                // callback with dy 0 hides it.
                if (dy != 0 && lastVisibleItemPosition > 3) {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                } else {
                    mFloatingBtn.setVisibility(View.GONE);
                }
            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    /**
     * 加载完成
     */
    @Override
    public void refresh(boolean hasMore) {
        SimpleProgressDialog.dismiss();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        // A hasMore of false turns off further page loads; a later refresh that reports more pages
        // turns them back on.
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        mRecyclerViewScrollListener.setOnLoadComplete();
        // An empty first page replaces the list with the empty view.
        if (mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("暂无数据", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore(boolean hasMore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        // When more pages remain, loading stays enabled, so the next scroll to the end fetches
        // another page.
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
    }

    @Override
    public void onException(Exception e) {

    }
}
