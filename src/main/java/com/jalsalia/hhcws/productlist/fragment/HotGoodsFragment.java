/*
 * Shows a single-column list of goods for an ad id, with pull to refresh, load more and a floating
 * go-to-top control. initView reads the ad id and title from the arguments, builds
 * ProductListPresenter with a view callback and the ad id as parameters, then wires the list;
 * initData starts loading through loadBrandProductData. Refresh and load more both go through the
 * presenter. Its isLoadMore decides whether a result replaces or extends mDataSource, and its
 * isLastPage turns load more off or on. While scrolling, the control shows the 1-based position of
 * the last visible row out of the presenter's total; once scrolling stops it becomes a go-to-top
 * button.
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
import com.jalsalia.hhcws.home.adapter.GoodsSingeAdapter;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HotGoodsFragment
 * @Description: 热销top100
 */

public class HotGoodsFragment extends BaseFragment {

    private GoodsSingeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ProductListPresenter mPresenter;
    private RecyclerViewScrollListener mLoadListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The 1-based index of the last visible row; onScrolled sets it and the idle-state handler
     * reads it.
     */
    private int mLastVisibleItemPosition;

    private final List<GoodsBean> mDataSource = new ArrayList<>();
    private static final String EXTRA_TITLE = "extra_title";
    /**
     * The ad id from the arguments, later overwritten by onGetBrandListSucess; when it is
     * non-empty it is used for every item click instead of the item's own ad id.
     */
    private String mAdId;
    private TextView mGoTopNumCur;
    private TextView mGoTopNumTotal;
    private View mGoTopView, mGoTopNumView;
    private View mGoTopContainer;
    private String mTitle;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_top_100;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            // This key is the literal that newInstance writes, so both must match.
            mAdId = getArguments().getString("intent_extra_key1");
            mTitle = getArguments().getString(EXTRA_TITLE);
        }

        // Runs after the argument read because it copies mAdId into the presenter's parameters,
        // and before the listeners below that call mPresenter.
        initPresenter();

        mRecyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        //下拉刷新条移到更上面位置 不会遮住顶部头
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (mPresenter != null) {
                mPresenter.refresh();
            }
        });

        mGoTopNumCur = view.findViewById(R.id.go_top_num_cur);
        mGoTopNumTotal = view.findViewById(R.id.go_top_num_total);
        mGoTopNumView = view.findViewById(R.id.go_top_num_view);
        mGoTopView = view.findViewById(R.id.go_top_view);
        mGoTopView.setOnClickListener((v) -> {
            gotoTop();
        });
        mGoTopContainer = view.findViewById(R.id.go_top_container);
        mGoTopContainer.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SpaceItemDecoration itemDecoration =
                new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 1));
        itemDecoration.setNeedSpaceTop(false);
        // Replaces the layout's first decoration, if there is one, with the 1dp spacer that adds
        // no top space.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setPadding(0, 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mLoadListener = new RecyclerViewScrollListener(mRecyclerView, () -> {
            if (null != mPresenter) {
                mPresenter.loadMore();
            }
        });
        mLoadListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only after the list has been scrolled past the second row does the idle
                    // state swap the counter for the go-to-top button; otherwise the container
                    // stays as onScrolled left it.
                    if (mLastVisibleItemPosition > 2) {
                        setGoTopView(0, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItemPosition = mLoadListener.getLastVisibleItemPosition(recyclerView);
                // Converts the 0-based index into a count of rows reached. Example: last visible
                // index 4 gives 5, so a scroll with dy != 0 shows 5 out of the total, while index
                // 1 gives 2 and hides the container.
                mLastVisibleItemPosition += 1;
                if (dy != 0 && mLastVisibleItemPosition > 2) {
                    setGoTopView(mLastVisibleItemPosition, true);
                } else {
                    mGoTopContainer.setVisibility(View.GONE);
                }
            }

        });
        mRecyclerView.addOnScrollListener(mLoadListener);

        mAdapter = new GoodsSingeAdapter(getActivity());

        mAdapter.updateData(mDataSource);
        mAdapter.setAdId(mAdId);
        mAdapter.setOnItemClickListener((parent, itemView, position, id) -> {
            // Positions at or beyond the data size have no GoodsBean, so the click is ignored.
            if (position >= getDataSources().size()) {
                //load more running
                return;
            }
            GoodsBean item = getDataSources().get(position);
            // A fragment-level ad id takes precedence; the item's own ad id is the fallback when
            // mAdId is null or empty.
            if (!TextUtils.isEmpty(mAdId)) {
                ProductDetailActivity.startMe(getActivity(), item.getGoodId(), mAdId, mTitle);
            } else {
                //important:必须用该商品自己的adid
                ProductDetailActivity.startMe(getActivity(), item.getGoodId(), item.getAdId(), mTitle);
            }
        });
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setGoTopView(int num, boolean isShowNum) {
        mGoTopContainer.setVisibility(View.VISIBLE);
        if (isShowNum) {
            // Caps the shown position at the presenter's total: num 101 with a total of 100 shows
            // 100.
            int curNum = num > mPresenter.getTotalNum() ? mPresenter.getTotalNum() : num;
            mGoTopNumCur.setText(String.valueOf(curNum));
            mGoTopNumTotal.setText(String.valueOf(mPresenter.getTotalNum()));
            mGoTopNumView.setVisibility(View.VISIBLE);
            mGoTopView.setVisibility(View.GONE);
        } else {
            mGoTopNumView.setVisibility(View.GONE);
            mGoTopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Jumps to the top without animation and hides the control until the next scroll past the
     * second row.
     */
    private void gotoTop() {
        mRecyclerView.scrollToPosition(0);
        mGoTopContainer.setVisibility(View.GONE);
    }

    /**
     * Reads from the adapter rather than mDataSource, so click handling sees whatever list the
     * adapter holds.
     */
    public List<GoodsBean> getDataSources() {
        return mAdapter.getDataSource();
    }

    public String getAdId() {
        return mAdId;
    }

    /**
     * Creates the presenter and its view callback, and seeds BrandGoodsParam with only the ad id
     * read in initView.
     */
    protected void initPresenter() {
        mPresenter = new ProductListPresenter(getActivity());
        IProductListView mProductListView = new IProductListView() {


            @Override
            public void onGetProductListFail(JalsaLiaException e) {
                // A failed request stops both the pull-to-refresh spinner and the load-more busy
                // state, so either can be retried.
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (null != mLoadListener) {
                    mLoadListener.setLoading(false);
                }
            }

            @Override
            public void onGetProductListSucess(List<GoodsBean> productList) {
                // A non-null result reveals the list even when it is empty.
                if (null != productList) {
                    if (null != mRecyclerView) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }

                if (null != swipeRefreshLayout) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                // An empty or null result keeps the current rows in both refresh and load-more
                // mode.
                if (null != productList && productList.size() > 0) {
                    if (null != mAdapter) {
                        if (null != mPresenter && mPresenter.isLoadMore()) {
                            try {
                                // add to end
                                int len = mDataSource.size();
                                // Appends at the end of mDataSource, the list handed to the
                                // adapter through updateData, and then redraws.
                                mDataSource.addAll(len, productList);
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // replace
                            mDataSource.clear();
                            mDataSource.addAll(productList);
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                }
                // Runs after every success, even an empty one; when this is not the last page it
                // turns load more back on and clears the busy flag.
                if (mPresenter.isLastPage()) {
                    mLoadListener.setOnLoadDisable(true);
                    mLoadListener.setOnLoadComplete();
                } else {
                    mLoadListener.setOnLoadDisable(false);
                    mLoadListener.setLoading(false);
                }
            }

            @Override
            public void onGetBrandListSucess(BrandInfo brandInfo) {
                if (null != brandInfo) {
                    // Updates the ad id used by later item clicks and stored in the adapter.
                    mAdId = brandInfo.adId;
                }
                if (null != mAdapter && null != brandInfo) {
                    mAdapter.setAdId(brandInfo.adId);
                }
            }
        };
        mPresenter.setProductListView(mProductListView);
        BrandGoodsParam mParams = new BrandGoodsParam();
        mParams.adId = mAdId;
        mPresenter.setParams(mParams);
    }


    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Starts the first load; initView has already built the presenter and its parameters.
        mPresenter.loadBrandProductData();
    }

    /**
     * Takes the ad id and the title forwarded to ProductDetailActivity.startMe; both go into the
     * arguments that initView reads.
     */
    public static HotGoodsFragment newInstance(String adId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_key1", adId);
        bundle.putString(EXTRA_TITLE, title);
        HotGoodsFragment fragment = new HotGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {

    }
}
