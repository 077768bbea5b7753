/*
 * Shows a paged, vertically scrolling list of goods for one ad id and an optional first-level
 * category, with an optional title row on top. initView builds the RecyclerView and adapter over
 * mDataSources, initData reads the ids and creates the SortGoodsListPresenter, initListener wires
 * scroll-driven paging, and onResume sends the first request. Every response arrives through
 * mPresenterCallback, which rebuilds mDataSources on a first page and appends on later ones. The
 * callback uses the scroll listener and presenter, so it depends on initData and initListener
 * having run.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.adapter.LimitedProductListAdapter;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.presenter.SortGoodsListPresenter;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 限时抢购商品列表
 */
public class LimitedGoodsListFragment extends VaryViewFragment {
    private RecyclerView mRecycleView;
    /**
     * Single backing list for the screen: the optional title row followed by goods. It is handed
     * to the adapter and indexed directly by the click handler and getTop2Goods.
     */
    private final List<GoodsBean> mDataSources = new ArrayList<>();
    private String mAdId;
    private String mCategoryId;
    private LimitedProductListAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    /**
     * Set when a request is sent so onResume does not repeat it; cleared in onDestroyView so a
     * recreated view loads again.
     */
    private boolean isDataLoaded = false;
    private SortGoodsListPresenter mPresenter;
    private static final String EXTRA_STARTTIME = "extra_starttime";
    private int mStatus;
    private final SortGoodsListPresenter.Callback mPresenterCallback = new SortGoodsListPresenter.Callback() {

        @Override
        public void onSuccess(List<SearchGoodsModel> data, boolean isFirstPage) {
            mRecyclerViewScrollListener.setLoading(false);

            // A first page drops old goods and re-adds the title before anything else, keeping the
            // title at index 0. An empty first page shows the empty view and returns, leaving
            // load-more as it was.
            if (isFirstPage) {
                mDataSources.clear();
                insertTitleIfNeeded();
                if (ListUtils.emptyList(data)) {
                    varyViewHelper.showEmptyView("暂无数据");
                    return;
                }
            }

            if (!ListUtils.emptyList(data)) {
                for (SearchGoodsModel model : data) {
                    // Entries without goods are skipped, so fewer rows than models can be added.
                    if (model.goods != null) {
                        mDataSources.add(model.goods);
                    }
                }
                mAdapter.notifyDataSetChanged();
                varyViewHelper.showDataView();
            }

            // Paging stays enabled only while the presenter reports more pages.
            mRecyclerViewScrollListener.setOnLoadDisable(mPresenter.isLastPage());
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        @Override
        public void onLoadEnd() {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        @Override
        public void onFailed(String msg) {
            mRecyclerViewScrollListener.setLoading(false);

            // The error view with retry appears only when nothing is on screen; retry reloads the
            // current category. Otherwise the goods already shown stay visible.
            if (mDataSources.isEmpty()) {
                varyViewHelper.showErrorView(() -> {
                    requestGoodsList(mCategoryId);
                });
            } else {
                varyViewHelper.showDataView();
            }
        }

        @Override
        public void onScrollToTop() {
            mRecycleView.scrollToPosition(0);
        }
    };

    public static LimitedGoodsListFragment newInstance(String adId, int status, String cateIdOne, long startTime) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_key1", adId);
        bundle.putInt("intent_extra_key2", status);
        bundle.putString("intent_extra_key3", cateIdOne);
        bundle.putLong(EXTRA_STARTTIME, startTime);
        LimitedGoodsListFragment recommendListFragment = new LimitedGoodsListFragment();
        recommendListFragment.setArguments(bundle);
        return recommendListFragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    @Override
    protected void initView(View rootView) {
        mRecycleView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        SpaceItemDecoration spaceItemDecoration =
                new SpaceItemDecoration(AndroidUtils.dip2px(getContext(), 10));
        spaceItemDecoration.setNeedSpaceTop(false);
        mRecycleView.addItemDecoration(spaceItemDecoration);

        mAdapter = new LimitedProductListAdapter(getActivity());
        // Without arguments mStatus stays 0, and insertTitleIfNeeded then adds no title.
        if (getArguments() != null) {
            mStatus = getArguments().getInt("intent_extra_key2");
            mAdapter.setStatus(mStatus);
        }
        mAdapter.updateData(mDataSources);
        mAdapter.useLoadMore();
        mRecycleView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Runs after mRecycleView is assigned, so provideDataView no longer returns null from here
        // on.
        super.initView(rootView);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        if (getArguments() == null) {
            return;
        }
        mAdId = getArguments().getString("intent_extra_key1");
        mCategoryId = getArguments().getString("intent_extra_key3");
        mPresenter = new SortGoodsListPresenter(getActivity());
    }

    @Override
    protected void initListener() {
        mRecyclerViewScrollListener
                = new RecyclerViewScrollListener(mRecycleView,
                () -> {
                    mPresenter.loadMore(mPresenterCallback);
                });
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);

        // Loading starts disabled; a later successful response re-enables it if the presenter has
        // more pages.
        mRecyclerViewScrollListener.setOnLoadComplete();
        mRecyclerViewScrollListener.setOnLoadDisable(true);

        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // Positions at or beyond the list size are ignored, and title rows do not open
            // anything.
            if (position < mDataSources.size()) {
                GoodsBean goodsBean = mDataSources.get(position);
                if (goodsBean.getType() == LimitedProductListAdapter.ITEM_TYPE_TITLE) {
                    return;
                }
                ProductDetailActivity.startMe(getActivity(), goodsBean.getGoodId(), goodsBean.getAdId());

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("origin_id", String.valueOf(mStatus));
                hashMap.put("adId", goodsBean.getAdId());
                hashMap.put("goodsId", goodsBean.getGoodId());
                BuryPointManager.getInstance().submit("wdg_goods_detail_limited_activity", hashMap);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is null when there were no arguments, and then nothing is requested. The
        // loading view covers the list only when it is empty, so retained goods stay visible.
        if (!isDataLoaded && mPresenter != null) {
            if (mDataSources.isEmpty()) {
                varyViewHelper.showLoadingView(null);
            }
            isDataLoaded = true;
            requestGoodsList(mCategoryId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDataLoaded = false;
    }

    private void insertTitleIfNeeded() {
        // startTime is in seconds. MONTH is zero-based, hence the +1. Before noon the label uses 早
        // and from noon 晚, with the 12-hour value except at 12: HOUR_OF_DAY 10 gives 早10点场, 12
        // gives 晚12点场, and 20 gives 晚8点场.
        long startTime = getArguments().getLong(EXTRA_STARTTIME);
        if (startTime <= 0) {
            return;
        }
        GoodsBean titleBean = new GoodsBean();
        titleBean.setType(LimitedProductListAdapter.ITEM_TYPE_TITLE);
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(startTime * 1000L);
        int month = rightNow.get(Calendar.MONTH);
        int dayOfMonth = rightNow.get(Calendar.DATE); //天
        int amOrpm = rightNow.get(Calendar.HOUR_OF_DAY);
        int time = amOrpm == 12 ? 12 : rightNow.get(Calendar.HOUR);
        String text = (month + 1) + "月" + dayOfMonth + "日 "
                + (amOrpm < 12 ? "早" : "晚") + time + "点场";
        // Only status 1 and 2 get a title; any other status leaves the list without one.
        if (mStatus == 1) {
            titleBean.setGoodName(text + "正在抢购中");
            mDataSources.add(titleBean);
        } else if (mStatus == 2) {
            titleBean.setGoodName(text + "即将开抢");
            mDataSources.add(titleBean);
        }
    }

    /**
     * Marks data as loaded so a later onResume sends no second request, and always shows the
     * loading view, even over existing goods.
     */
    public void refresh(String cateIdOne) {
        mCategoryId = cateIdOne;
        isDataLoaded = true;
        varyViewHelper.showLoadingView(null);
        requestGoodsList(mCategoryId);
    }

    /**
     * 请求商品列表
     */
    private void requestGoodsList(String cateIdOne) {
        // Parameters are replaced before each load, and the scroll listener's loadMore calls go to
        // the same presenter that holds them.
        BrandGoodsParam param = new BrandGoodsParam();
        param.adIds = mAdId;
        param.cateIdOne = cateIdOne;
        mPresenter.setParams(param);
        mPresenter.load(mPresenterCallback);
    }

    /**
     * Skips a leading title and needs two goods after it. [title, A, B, C] gives start 1 and
     * returns [A, B]; [title, A] has size 2, below 3, and returns null. The result is a subList
     * view of mDataSources, not a copy, so it is invalid once the list is next cleared or appended
     * to.
     */
    public List<GoodsBean> getTop2Goods() {
        if (mDataSources.isEmpty()) {
            return null;
        }
        int start = 0;
        if (mDataSources.get(0).getType() == LimitedProductListAdapter.ITEM_TYPE_TITLE) {
            start = 1;
        }
        if (mDataSources.size() < start + 2) {
            return null;
        }
        return mDataSources.subList(start, start + 2);
    }
}
