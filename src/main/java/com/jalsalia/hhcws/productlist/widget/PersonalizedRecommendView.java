/*
 * Shows a two-column staggered grid of recommended goods that loads in one of two modes, chosen by
 * setNewVersion before requestData. In the older mode a single product-list request fills the
 * rows. In the newer mode an ordered list of recommended IDs is fetched once and kept in
 * recommendIdsList, then cut into slices of 20; each slice's goods are fetched by ID and laid out
 * in the ID list's order, and ranking entries become their own rows whose contents arrive later.
 * Scroll-driven loading returns through onload, and mDataSouces is the row list shared with the
 * adapter, so each change to it is followed by notifyDataSetChanged.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.widget.StaggeredGridItemDecoration;
import com.jalsalia.hhcws.productlist.adapter.PersonalizedRecommendProductListAdapter;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.ranking.model.RankingGoodsParam;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.presenter.RankingPresenter;
import com.jalsalia.hhcws.recommend.RecommendSettingManager;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListResult;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveRecommendListParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 猜你喜欢推荐商品
 */
public class PersonalizedRecommendView extends RecyclerView implements RecyclerViewScrollListener.onLoadListener {

    /**
     * Row list handed to the adapter at construction; it is only changed in place and never
     * replaced, so the adapter keeps seeing the same list object.
     */
    private final List<BaseAdapterModel<Object>> mDataSouces = new ArrayList<BaseAdapterModel<Object>>();

    private PersonalizedRecommendProductListAdapter mAdapter;
    private RecyclerViewScrollListener mOnScrollListener;
    /**
     * Last page shown. In the ID mode it advances only after a page beyond the first succeeds, so
     * a failed page is asked for again with the same number on the next scroll.
     */
    private int mCurrentPageNum = 1;
    /**
     * Set from hasNextPage after each ID-mode page; once false, onload returns early in both
     * modes.
     */
    private boolean mHasMoreData = true;
    private boolean isHideTitle = false;

    private ProductListPresenter productListPresenter;
    /**
     * Full ordered ID list from the recommend call; pages are slices of it, so replacing it
     * redefines every page.
     */
    private List<RecommendGoodsIdsListResult.Item> recommendIdsList = new ArrayList<>();
    /**
     * Read by isAbTestOpen and requestRecommendGoodsIds; set through requestData or setScence.
     */
    private RecommendGoodsIdsListParam.Scence scence;
    private boolean isNewVersion = false;
    private String searchKeyword;

    public PersonalizedRecommendView(Context context) {
        this(context, null);
    }

    public PersonalizedRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalizedRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Nested scrolling is turned off, so this list does not dispatch nested scroll events to a
        // scrolling parent.
        setNestedScrollingEnabled(false);
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new PersonalizedRecommendProductListAdapter(getContext(), mDataSouces);
        mAdapter.useLoadMore();
        setAdapter(mAdapter);
        int padding = AndroidUtils.dip2px(getContext(), 6);
        setBackgroundColor(getResources().getColor(R.color.window_background));
        // Spacing is 6dp in pixels, doubled for four of the other arguments and zero for one; with
        // a density of 2 that is 12px and 24px.
        addItemDecoration(new StaggeredGridItemDecoration(padding, padding, padding * 2, padding * 2, 0, padding * 2));
        // The listener gets this view both to watch and as its load callback, so reaching the end
        // of the list calls onload.
        mOnScrollListener = new RecyclerViewScrollListener(this, this);
        this.addOnScrollListener(mOnScrollListener);

        //请求两个商品集合的接口
        productListPresenter = new ProductListPresenter(getContext());
        // This shared presenter serves only the ID mode; the older mode creates its own presenter
        // for each request.
        productListPresenter.setCurPage(1);
        productListPresenter.setPageSize(20);
    }

    /**
     * The mode is read from isNewVersion at call time, so setNewVersion must come first; the
     * record area tag given to the adapter differs between the two modes.
     */
    public void requestData(String source, RecommendGoodsIdsListParam.Scence scence) {
        this.scence = scence;
        mAdapter.setSource(source);
        if (isNewVersion) {
            mAdapter.setRecordArea("recommend");
            requestRecommendGoodsIds();
        } else {
            mAdapter.setRecordArea("ad");
            requestPersonalizedRecomment();
        }
    }

    /**
     * Resets mCurrentPageNum to 1 and always asks for page 1 with 40 goods from a fixed zone with
     * a default sort, whatever page onload reached.
     */
    private void requestPersonalizedRecomment() {
        mCurrentPageNum = 1;
        mAdapter.setPageNum(1);

        BrandGoodsParam brandGoodsParam = new BrandGoodsParam();
        brandGoodsParam.zoneIds = "2054";
        brandGoodsParam.saleTimeType = "0";
        brandGoodsParam.sortModel = new SortModel();
        brandGoodsParam.pageNum = 1;
        brandGoodsParam.pageSize = 40;

        ProductListPresenter productListPresenter = new ProductListPresenter(getContext());
        productListPresenter.setParams(brandGoodsParam);
        productListPresenter.setProductListView(new IProductListView() {
            @Override
            public void onGetProductListSucess(List<GoodsBean> dataSource) {
                // Clearing the loading flag first lets a later scroll trigger onload again.
                mOnScrollListener.setLoading(false);
                // A null or empty result leaves the current rows untouched; only a non-empty
                // result replaces them.
                if (dataSource != null && !dataSource.isEmpty()){
                    mDataSouces.clear();
                    // The title row is always the first model when it is shown.
                    if (!isHideTitle){
                        BaseAdapterModel<Object> titleModel = new BaseAdapterModel<>();
                        titleModel.setType(PersonalizedRecommendProductListAdapter.ITEM_TITLE_TYPE);
                        mDataSouces.add(titleModel);
                    }

                    for (GoodsBean goodsBean : dataSource) {
                        BaseAdapterModel<Object> dataModel = new BaseAdapterModel<>();
                        dataModel.setType(65552);
                        dataModel.setData(goodsBean);
                        mDataSouces.add(dataModel);
                    }
                }
                // The end footer text is set after every reply, whatever its size, as in the
                // failure path.
                mOnScrollListener.setOnLoadComplete("\u5df2\u7ecf\u5230\u5e95\u4e86\uff0c\u518d\u5f80\u4e0a\u901b\u901b\u5427");
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetBrandListSucess(BrandInfo brandInfo) {

            }

            @Override
            public void onGetProductListFail(JalsaLiaException error) {
                // A failure keeps the current rows and shows the same end footer as a success.
                mOnScrollListener.setLoading(false);
                mOnScrollListener.setOnLoadComplete("\u5df2\u7ecf\u5230\u5e95\u4e86\uff0c\u518d\u5f80\u4e0a\u901b\u901b\u5427");
                mAdapter.notifyDataSetChanged();
            }
        });
        productListPresenter.loadBrandProductData();
    }

    private void requestRecommendGoodsIds() {
        // Runs only when both the scene's A/B test and the recommend setting are open; otherwise
        // loading stops and the footer is removed.
        if (isAbTestOpen() && RecommendSettingManager.isOpen()) {
            // The footer stays hidden while IDs are fetched and returns only if some IDs come
            // back.
            loadMoreAble(false);
            RecommendGoodsIdsListParam param = new RecommendGoodsIdsListParam();
            // Reached only with a non-null scene, since isAbTestOpen returns false without one.
            param.scence = scence.value;
            param.searchKeyword = searchKeyword;
            productListPresenter.getRecommendGoodsIds(param, new ProductListPresenter.IRequestRecommendGoodsIdsListner() {
                @Override
                public void onSuccess(RecommendGoodsIdsListResult result) {
                    // The ID list is replaced, not merged, and the page counter reset, so paging
                    // restarts from the first slice.
                    recommendIdsList.clear();
                    if (result.list != null) {
                        recommendIdsList.addAll(result.list);
                    }
                    mCurrentPageNum = 1;
                    mAdapter.setPageNum(mCurrentPageNum);
                    // With no IDs the footer stays removed and no goods request is made, but the
                    // statistics event below still fires, with a count of "0".
                    if (recommendIdsList.size() != 0) {
                        loadMoreAble(true);
                        requestRecommendGoods(mCurrentPageNum);
                    }
                    ActiveRecommendListParam activeRecommendListParam = new ActiveRecommendListParam("" + scence.value, null, "" + recommendIdsList.size());
                    StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.recommend_goods_list, activeRecommendListParam);
                }

                @Override
                public void onError(String error) {
                    // On error only the footer is removed; the current rows stay.
                    loadMoreAble(false);
                }
            });
        } else {
            mOnScrollListener.setLoading(false);
            loadMoreAble(false);
        }
    }

    /**
     * 按推荐的商品 ID 分页加载商品
     */
    private void requestRecommendGoods(int pageNum) {
        // Returns early only when both the A/B test and the setting are closed; if either is open
        // the request goes ahead.
        if (!isAbTestOpen() && !RecommendSettingManager.isOpen()) {
            mOnScrollListener.setLoading(false);
            loadMoreAble(false);
            return;
        }
        BrandGoodsParam brandGoodsParam = new BrandGoodsParam();
        // Slice for this page: pageNum 2 covers indexes 20 to 39 of recommendIdsList.
        final List<RecommendGoodsIdsListResult.Item> itemList = getRecommendGoodsIds(pageNum, 20);
        List<String> goodIdList = new ArrayList<>();
        for (RecommendGoodsIdsListResult.Item item : itemList) {
            // Types 1 and 3 carry goods IDs to fetch; type 2 becomes a ranking row below, and
            // other types are dropped.
            if (item.type == 1 || item.type == 3)
                goodIdList.add(item.value);
        }
        // A slice with no goods IDs, for example one holding only ranking entries or lying past
        // the end, stops paging here, and its ranking entries are never added.
        if (goodIdList.size() == 0) {
            mOnScrollListener.setLoading(false);
            loadMoreAble(false);
            return;
        }
        // All IDs of the slice go comma-joined in one request of page 1, size 20, which fits the
        // at most 20 IDs a slice holds.
        brandGoodsParam.goodsIds = TextUtils.join(",", goodIdList);
        brandGoodsParam.pageNum = 1;
        brandGoodsParam.pageSize = 20;
        mOnScrollListener.setLoading(true);
        productListPresenter.loadGetGoodsData(brandGoodsParam, new ProductListPresenter.IGetGoodsByIdsListListener() {
            @Override
            public void onSuccess(NormalProductListModel normalProductListModel) {
                mOnScrollListener.setLoading(false);
                // Page 1 rebuilds the rows from scratch, clearing the adapter's ranking data and
                // re-adding the title; later pages append and record pageNum as the current page.
                if (pageNum == 1) {
                    //  必须在第一页的时候去除
                    mAdapter.cleanTopInfo();
                    mDataSouces.clear();
                    if (!isHideTitle){
                        BaseAdapterModel<Object> titleModel = new BaseAdapterModel<>();
                        titleModel.setType(PersonalizedRecommendProductListAdapter.ITEM_TITLE_TYPE);
                        mDataSouces.add(titleModel);
                    }
                } else {
                    mCurrentPageNum = pageNum;
                }
                //必须按照猜你喜欢的返回的顺序排序
                List<GoodsBean> goodsList = normalProductListModel.getGoods();
                // Goods are indexed by ID so they are placed in the recommended order rather than
                // the reply's order; an ID with no returned good is skipped, and a duplicate ID in
                // the reply keeps the last good.
                Map<String, GoodsBean> map = new HashMap<>();
                for (GoodsBean goodsBean : goodsList) {
                    map.put(goodsBean.getGoodId(), goodsBean);
                }
                for (RecommendGoodsIdsListResult.Item item : itemList) {
                    if (item.type == 1 || item.type == 3) {
                        GoodsBean goodsBean = map.get(item.value);
                        if (goodsBean != null) {
                            BaseAdapterModel<Object> dataModel = new BaseAdapterModel<>();
                            dataModel.setType(65552);
                            dataModel.setData(goodsBean);
                            mDataSouces.add(dataModel);
                        }
                    } else if (item.type == 2) {
                        // A ranking row holds only its topId; requestRankingData fetches its goods
                        // and passes them to the adapter later.
                        String topId = item.value;
                        BaseAdapterModel<Object> rankingModel = new BaseAdapterModel<>();
                        rankingModel.setType(65556);
                        rankingModel.setData(topId);
                        mDataSouces.add(rankingModel);
                        requestRankingData(topId);
                    }
                }
                // With 45 IDs, page 2 finds indexes 40 to 44 in the next slice, so more data
                // remains; page 3 finds an empty next slice, so paging ends.
                mHasMoreData = hasNextPage(pageNum, 20);
                if (!mHasMoreData) {
                    mOnScrollListener.setOnLoadDisable(false);
                    mOnScrollListener.setOnLoadComplete("\u5df2\u7ecf\u5230\u5e95\u4e86\uff0c\u518d\u5f80\u4e0a\u901b\u901b\u5427");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String error) {
                // Failure sets a blank footer text and leaves the rows and mCurrentPageNum
                // unchanged, so the next onload asks for the same page.
                mOnScrollListener.setOnLoadComplete("   ");
            }
        });
    }

    /**
     * Asks for the first 3 goods of the ranking with this topId; a failure adds nothing to the
     * adapter.
     */
    private void requestRankingData(String topId) {
        RankingGoodsParam rankingGoodsParam = new RankingGoodsParam();
        rankingGoodsParam.topId = topId;
        rankingGoodsParam.pageSize = 3;
        new RankingPresenter(getContext()).loadRankingGoods(rankingGoodsParam, new RankingPresenter.IRankingGoodsListListener() {
            @Override
            public void onSuccess(NormalProductListModel normalProductListModel) {
                List<GoodsBean> goodsBeanList = normalProductListModel.getGoods();
                TopInfo topInfo = normalProductListModel.getTopInfo();
                // The goods are attached to the returned TopInfo, so the adapter gets the
                // ranking's info and goods as one object.
                TopInfo.GoodsList goodsList = new TopInfo.GoodsList();
                goodsList.goods = goodsBeanList;
                topInfo.goodsList = goodsList;
                mAdapter.addTopInfo(topInfo);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String error) {


            }
        });
    }

    /**
     * Returns indexes from (pageNumber - 1) * pageSize up to pageNumber * pageSize, cut at the
     * list's end: with 45 IDs and a size of 20, page 3 gives 5 items and page 4 none.
     */
    public List<RecommendGoodsIdsListResult.Item> getRecommendGoodsIds(int pageNumber, int pageSize) {
        List<RecommendGoodsIdsListResult.Item> result = new ArrayList<>();
        int start = (pageNumber - 1) * pageSize;
        for (int i = start; i < pageNumber * pageSize; i++) {
            if (i < recommendIdsList.size()) {
                result.add(recommendIdsList.get(i));
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * True when the slice after pageNum holds at least one item.
     */
    public boolean hasNextPage(int pageNum, int pageSize) {
        List<RecommendGoodsIdsListResult.Item> nextPages = getRecommendGoodsIds(pageNum + 1, pageSize);
        if (nextPages.size() == 0)
            return false;
        return true;
    }

    @Override
    public void onload() {
        // Pending exposure records are posted before every load attempt, even one that returns
        // early.
        if (mAdapter != null && mAdapter.getListExposure() != null) {
            mAdapter.getListExposure().post(getContext());
        }
        // The ID mode repeats the A/B and setting checks and has no in-flight check, requesting
        // the page after mCurrentPageNum.
        if (isNewVersion) {
            if (isAbTestOpen() && RecommendSettingManager.isOpen()) {
                if (!mHasMoreData) {
                    return;
                }
                mOnScrollListener.startLoad();
                requestRecommendGoods(mCurrentPageNum + 1);
            }
        } else {
            if (!mHasMoreData) {
                return;
            }
            // The older mode skips the load while a request is still running.
            if (mOnScrollListener.isLoading()) {
                return;
            }
            // The counter rises here, but requestPersonalizedRecomment sets it back to 1 and
            // always loads the first page.
            mCurrentPageNum++;
            mOnScrollListener.startLoad();
            requestPersonalizedRecomment();
        }
    }

    /**
     * Empties the rows and flushes, then clears, exposure tracking; recommendIdsList and the page
     * counter keep their values.
     */
    public void clearData() {
        mDataSouces.clear();
        mAdapter.notifyDataSetChanged();
        if (mAdapter != null && mAdapter.getListExposure() != null) {
            mAdapter.getListExposure().post(getContext());
            mAdapter.getListExposure().clean();
            mAdapter.resetLastExposePostion();
        }
    }

    /**
     * Shows the load-more footer when true and removes it when false.
     */
    public void loadMoreAble(boolean isLoadMore) {
        if (isLoadMore) {
            mAdapter.useLoadMore();
        } else {
            mAdapter.removeFooterView();
        }
        mAdapter.notifyDataSetChanged();
    }

    public void addHeaderView(final View headerView) {
        mAdapter.addHeaderView(headerView);
    }

    /**
     * Both requestData and onload branch on this flag, so it must be set before the first request.
     */
    public void setNewVersion(boolean isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    /**
     * False without a scene; otherwise the startup configuration checks the scene's A/B test key.
     */
    public boolean isAbTestOpen() {
        if (scence == null) {
            return false;
        }
        return StartupConfiguration.abTestCheck(scence.ABTest);
    }

    /**
     * Read only when page-one rows are rebuilt, so it takes effect with the next first-page load.
     */
    public void setHideTitle(boolean hideTitle) {
        isHideTitle = hideTitle;
    }

    public void setScence(RecommendGoodsIdsListParam.Scence scence) {
        this.scence = scence;
    }

    /**
     * Sent with the next recommended-ID request.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
