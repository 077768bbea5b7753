/*
 * Shows one category tab as a three-column product grid, with a header naming the category and a
 * load-more footer. refresh(HomeCategory) gives the category to the presenter and starts a load.
 * The presenter answers through the IOnSaleView callbacks refresh(boolean, int), loadMore and
 * onException. These callbacks only notify the adapter, which was built over the presenter's
 * getModels() list, then set the scroll listener's paging flags and switch between the data view
 * and an empty view. initView must run before refresh(HomeCategory) does anything, since the
 * presenter and header are created there.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.V2CategoryTabAdapter;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.presenter.NewCategoryPresenter;
import com.jalsalia.hhcws.home.view.IOnSaleView;
import com.jalsalia.hhcws.home.widget.CategoryTabHeaderView;
import com.jalsalia.hhcws.home.widget.GridItemDecoration;
import com.jalsalia.hhcws.session.event.SessionEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V2CategoryTabFragment extends HomeTabFragment implements IOnSaleView{

    /**
     * Passed to the adapter. Only the value 0 shows the blocking progress dialog on refresh and
     * dismisses it in the callbacks.
     */
    private int mSaleTimeType;

    private RecyclerView mRecycleView;

    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    private V2CategoryTabAdapter mAdapter;

    private NewCategoryPresenter mPresenter;

    private CategoryTabHeaderView mHeaderView;

    /**
     * The type travels in the arguments under "saleTimeType", so onCreate can read it back after
     * the fragment is recreated.
     */
    public static V2CategoryTabFragment newInstance(int saleTimeType) {
        Bundle bundle = new Bundle();
        V2CategoryTabFragment fragment = new V2CategoryTabFragment();
        bundle.putInt("saleTimeType", saleTimeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            mSaleTimeType = savedInstanceState.getInt("saleTimeType");
        }
        // The value from the saved state is only a fallback: whenever the arguments hold the key,
        // it wins. getArguments() must not be null, so the fragment has to come from newInstance.
        mSaleTimeType = getArguments().getInt("saleTimeType", mSaleTimeType);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_on_sale;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        mPresenter = new NewCategoryPresenter(getActivity(), this);
        mRecycleView = view.findViewById(R.id.recyclerview);
        mHeaderView = new CategoryTabHeaderView(getActivity());
        mAdapter = new V2CategoryTabAdapter(getActivity(), mPresenter.getModels(), mSaleTimeType);
        // Hidden until the first successful refresh or loadMore callback makes it visible.
        mHeaderView.setVisibility(View.GONE);
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.useLoadMore();
        // Header and footer take all 3 spans, so they fill a whole row; each product takes 1 span,
        // giving three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        GridItemDecoration layoutDivider = new GridItemDecoration.Builder(getActivity())
                .setHorizontalSpan(R.dimen.product_list_space)
                .setVerticalSpan(R.dimen.product_list_space)
                .setColorResource(R.color.window_background)
                .setStartIndex(1)
                .setShowLastLine(false)
                .setDividerFromHeader(true)
                .build();
        // 5dp converted to pixels, applied to the left and right only.
        int count = AndroidUtils.dip2px(getActivity(), 5);
        mRecycleView.setPadding(count, 0, count, 0);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null && mAdapter.isFooterPostion(position)) {
                    return 3;
                }
                if (mAdapter != null && mAdapter.isHeaderPosition(position)) {
                    return 3;
                }
                return 1;
            }
        });
        mRecycleView.setLayoutManager(gridLayoutManager);
        // Drops an existing decoration at index 0, so running this setup again does not stack a
        // second divider.
        if(mRecycleView.getItemDecorationCount()>0){
            mRecycleView.removeItemDecorationAt(0);
        }
        mRecycleView.addItemDecoration(layoutDivider);
        mRecycleView.setAdapter(mAdapter);
        // Called last, once mRecycleView (returned by provideDataView) and its adapter are in
        // place.
        super.initView(view);
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    @Override
    protected void initListener() {
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, new
                RecyclerViewScrollListener.onLoadListener() {
            @Override
            public void onload() {
                if (mPresenter != null) {
                    mPresenter.loadMore();
                }
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerViewScrollListener.setShowFooterCount(1);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    /**
     * Paging is re-enabled because a previous category's last page may have turned it off. The
     * category is set before refresh() so the new load uses it. category must be non-null, since
     * its name is read.
     */
    public void refresh(HomeCategory category) {
        if (mSaleTimeType == 0) {
            SimpleProgressDialog.show(getActivity());
        }
        if (mRecyclerViewScrollListener != null) {
            mRecyclerViewScrollListener.setOnLoadDisable(false);
        }
        if (mPresenter != null) {
            mPresenter.setHomeCategory(category);
            mPresenter.refresh();
            mHeaderView.setCategoryName(category.name);
        }
    }
    /**
     * Adds a single empty placeholder row only when the list is empty, so the grid has something
     * to draw instead of nothing.
     */
    public void genericEmptyView() {
        // A second call finds the placeholder already in the list, so at most one is ever added.
        if (mAdapter.getDataSource().isEmpty()){
            V2CategoryTabAdapter.CategoryBrandModel model = new V2CategoryTabAdapter.CategoryBrandModel();
            model.setType(V2CategoryTabAdapter.CategoryBrandModel.TYPE_EMPTY);
            mAdapter.getDataSource().add(model);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Final callback of a full reload. It clears the listener's loading flag, so the next scroll
     * to the end can trigger loadMore.
     */
    @Override
    public void refresh(boolean hasMoreProduct, int totalNums) {
        if (mSaleTimeType == 0) {
            SimpleProgressDialog.dismiss();
        }
        if (mAdapter.getHeaderView() != null){
            mAdapter.getHeaderView().setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        // When there are no more products, paging is turned off and the footer is marked complete,
        // so scrolling stops asking for pages.
        if (!hasMoreProduct) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        // An empty result hides the header and footer too, so only the empty-state image and text
        // show.
        if (mAdapter.getDataSource().isEmpty()) { //真的为空了
            if (mAdapter.getHeaderView() != null){
                mAdapter.getHeaderView().setVisibility(View.GONE);
            }
            if (mAdapter.getFooterView() != null){
                mAdapter.getFooterView().setVisibility(View.GONE);
            }
            varyViewHelper.showEmptyView("好货正在路上~", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }
    }

    /**
     * Unlike refresh, this sets paging directly from hasMore, so it can also turn paging back on.
     * For example, hasMore=false disables it and hasMore=true enables it.
     */
    @Override
    public void loadMore(boolean hasMore, int totalNums) {
        mRecyclerViewScrollListener.setOnLoadComplete();
        if (mAdapter.getHeaderView() != null){
            mAdapter.getHeaderView().setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        if (mAdapter.getDataSource().isEmpty()) { //真的为空了
            varyViewHelper.showEmptyView("好货正在路上~", R.mipmap.default_receiving);
            if (mAdapter.getHeaderView() != null){
                mAdapter.getHeaderView().setVisibility(View.GONE);
            }
            if (mAdapter.getFooterView() != null){
                mAdapter.getFooterView().setVisibility(View.GONE);
            }
        } else {
            varyViewHelper.showDataView();
        }
    }


    @Override
    public void onException(Exception ex, boolean hasMore, int totalNums) {
        if (mSaleTimeType == 0) {
            SimpleProgressDialog.dismiss();
        }
        mRecyclerViewScrollListener.onLoadFinish();
        // With no more pages, a failure turns paging off, so scrolling does not keep retrying;
        // otherwise paging stays on.
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);//禁用加载
        }
        if (mAdapter.getDataSource().isEmpty()){
            varyViewHelper.showEmptyView("网络不给力,请稍后再试", R.mipmap.default_badnetwork);
        } else {
            varyViewHelper.showDataView();
        }
    }


    @Override
    public void pullToRefresh() {
        // Returns without loading until initListener has created the scroll listener. Otherwise it
        // reloads the presenter's current category with paging re-enabled.
        if (mRecyclerViewScrollListener == null) {
            return;
        }
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        mPresenter.refresh();
    }

    @Override
    public void warehouseChanged() {
        pullToRefresh();
    }

    @Override
    public void onPageChanged() {
        super.onPageChanged();
        // Reloads when the list is null or holds at most one row, such as only the TYPE_EMPTY
        // placeholder. A size of 1 reloads, while a size of 2 keeps the current data.
        if (mAdapter != null && (mAdapter.getDataSource() == null || mAdapter.getDataSource().size() <= 1)) {
            pullToRefresh();
        }
    }

    /**
     * Runs on the main thread because it can reach the adapter. Only login events reload; a logout
     * event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        if(event.isLogin()) {
            mPresenter.refresh();
        }
    }
}
