/*
 * Shows a paged, vertical product list for one ad id, with pull-to-refresh, loading of further
 * pages on scroll, and a floating back-to-top control that shows "current / total".
 * ProductListPresenter fetches the pages. The IProductListView built in initPresenter receives the
 * results: it replaces or appends rows in mDataSource, stops the refresh spinner, and turns
 * further loading on or off depending on whether the last page was reached. initView reads the
 * arguments, creates the presenter and wires the views; initData then starts the first load and
 * depends on that presenter. Tapping an item opens the product detail screen.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.adapter.Top100Adapter;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;

import java.util.ArrayList;
import java.util.List;

public class Top100Fragment extends BaseFragment {
    private static final String EXTRA_TITLE = "extra_title";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Top100Adapter mAdapter;
    private ProductListPresenter mPresenter;
    private BrandGoodsParam mBrandGoodsParam;
    private RecyclerViewScrollListener mLoadListener;
    private final List<GoodsBean> mDataSource = new ArrayList<>();
    private View mGoTopContainer;
    private View mGoTopView;
    private TextView mGoTopNumCur;
    private TextView mGoTopNumTotal;
    private View mGoTopNumView;
    /**
     * Ad id taken from the arguments and overwritten by the one in the brand info callback. It is
     * the fallback for tapped goods that carry no ad id of their own.
     */
    private String mAdId;
    /**
     * 1-based position of the last visible row. It is kept between scroll callbacks so the idle
     * callback can decide whether to show the back-to-top button.
     */
    private int mLastVisibleItemPosition;
    private String mTitle;

    public static Top100Fragment newInstance(String adId, String title){
        Bundle args = new Bundle();
        // This key must match the one read back in initView.
        args.putString("intent_extra_key1", adId);
        args.putString(EXTRA_TITLE, title);


        Top100Fragment fragment = new Top100Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_top_100;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if(bundle != null){
            mAdId = bundle.getString("intent_extra_key1");
            mTitle = bundle.getString(EXTRA_TITLE);
        }
        // Has to follow the argument read above, because initPresenter copies mAdId into the
        // request parameters.
        initPresenter();

        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    mPresenter.refresh();
                }
            }
        });

        mGoTopNumCur = (TextView) view.findViewById(R.id.go_top_num_cur);
        mGoTopNumTotal = (TextView) view.findViewById(R.id.go_top_num_total);
        mGoTopNumView = view.findViewById(R.id.go_top_num_view);
        mGoTopView = view.findViewById(R.id.go_top_view);
        mGoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoTop();
            }
        });
        mGoTopContainer = view.findViewById(R.id.go_top_container);
        mGoTopContainer.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(),1));
        spaceItemDecoration.setNeedSpaceTop(false);
        // Removes the decoration at index 0, if there is one, before adding the 1dp spacing, so a
        // list that already has one decoration does not end up with two.
        if(mRecyclerView.getItemDecorationCount() > 0){
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setPadding(0, 0, 0, 0);

        // Asks the presenter for the next page when the scroll listener reaches the end of the
        // list. The presenter's success and failure callbacks later reset the listener's loading
        // state.
        mLoadListener = new RecyclerViewScrollListener(mRecyclerView, () -> {
            if(mPresenter != null){
                mPresenter.loadMore();
            }
        });

        mLoadListener.setOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops past the second row, the page counter is swapped for the
                // back-to-top button.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mLastVisibleItemPosition > 2) {
                        setGoTopView(0,false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Turns the index into a 1-based count. For example, last visible index 4 gives 5,
                // shown as "5 / total". A count of 2 or less, or a zero vertical scroll, hides the
                // whole control.
                mLastVisibleItemPosition = mLoadListener.getLastVisibleItemPosition(recyclerView);
                mLastVisibleItemPosition++;
                if (dy != 0 && mLastVisibleItemPosition > 2) {
                    setGoTopView(mLastVisibleItemPosition,true);
                } else {
                    mGoTopContainer.setVisibility(View.GONE);
                }
            }
        });

        mRecyclerView.addOnScrollListener(mLoadListener);
        mAdapter = new Top100Adapter(getActivity(), mDataSource);
        mAdapter.setOnItemClickListener((adapterView, view1, position, l) -> {
            // Ignores taps at positions beyond the loaded data.
            if(position < getDataSources().size()){
                GoodsBean goodsBean = getDataSources().get(position);
                // Goods with their own ad id open with it; otherwise the fragment's ad id is used.
                if(!TextUtils.isEmpty(goodsBean.getAdId())){
                    ProductDetailActivity.startMe(getActivity(),goodsBean.getGoodId(), goodsBean.getAdId(),mTitle);
                }else{
                    ProductDetailActivity.startMe(getActivity(),goodsBean.getGoodId(), mAdId,mTitle);
                }
            }
        });
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 控制回到顶部的显示
     */
    private void setGoTopView(int position, boolean isScrolling) {
        mGoTopContainer.setVisibility(View.VISIBLE);
        if (isScrolling) {
            // Caps the shown position at the presenter's total. For example, position 23 with a
            // total of 20 shows "20 / 20".
            mGoTopNumCur.setText(String.valueOf(position > mPresenter.getTotalNum() ? mPresenter.getTotalNum() : position));
            mGoTopNumTotal.setText(String.valueOf(mPresenter.getTotalNum()));
            mGoTopNumView.setVisibility(View.VISIBLE);
            mGoTopView.setVisibility(View.GONE);
        } else {
            mGoTopNumView.setVisibility(View.GONE);
            mGoTopView.setVisibility(View.VISIBLE);
        }
    }

    private void gotoTop() {
        // Jumps to the top without animation and hides the control until the next scroll past the
        // second row.
        mRecyclerView.scrollToPosition(0);
        mGoTopContainer.setVisibility(View.GONE);
    }

    public List<GoodsBean> getDataSources(){
        return mAdapter.getDataSource();
    }

    public String getAdId() {
        return mAdId;
    }

    protected void initPresenter(){
        mPresenter = new ProductListPresenter(getActivity());
        mPresenter.setProductListView(new IProductListView() {
            @Override
            public void onGetProductListSucess(List<GoodsBean> goodsBeans) {
                // Any non-null list, even an empty one, makes the list visible.
                if(goodsBeans != null){
                    if(mRecyclerView != null){
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // An empty result leaves the rows unchanged. A load-more page is appended after
                // the existing rows, and any other result replaces all of them.
                if(goodsBeans != null && goodsBeans.size() > 0 && mAdapter!=null){
                    if(mPresenter != null && mPresenter.isLoadMore()) {
                        try{
                            int positionStart = mDataSource.size();
                            mDataSource.addAll(positionStart,goodsBeans);
                            mAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        mDataSource.clear();
                        mDataSource.addAll(goodsBeans);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // On the last page further loading is switched off. Otherwise the loading flag is
                // reset so the next scroll to the end can fetch another page.
                if(mPresenter.isLastPage()){
                    mLoadListener.setOnLoadDisable(true);
                    mLoadListener.setOnLoadComplete();
                }else{
                    mLoadListener.setOnLoadDisable(false);
                    mLoadListener.setLoading(false);
                }
            }

            @Override
            public void onGetProductListFail(JalsaLiaException exception) {
                if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Resets loading so that scrolling to the end can retry. Rows already shown are
                // kept.
                if(mLoadListener != null){
                    mLoadListener.setLoading(false);
                }
            }

            @Override
            public void onGetBrandListSucess(BrandInfo brandInfo) {
                // The ad id from brand info replaces both the fragment's fallback and the
                // adapter's, so later taps use it.
                if(brandInfo!=null){
                    Top100Fragment.this.mAdId= brandInfo.adId;
                }
                if(mAdapter!=null && brandInfo!=null) {
                    mAdapter.setAdId(brandInfo.adId);
                }
            }
        });

        mBrandGoodsParam = new BrandGoodsParam();
        // The request parameters carry only the ad id read from the arguments.
        mBrandGoodsParam.adId = mAdId;

        mPresenter.setParams(mBrandGoodsParam);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Starts the first load, relying on initView having already created mPresenter.
        mPresenter.loadBrandProductData();
    }

    @Override
    protected void initListener() {

    }
}
