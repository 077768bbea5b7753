/*
 * Drives a product list screen of brand or activity goods. initViews binds the list, the go-top
 * button and the empty view from a root view, then builds a BrandGoodsParam from Intent extras and
 * hands it to a SortGoodsListPresenter. Every load path (sort change, filter, refresh, retry, load
 * more) passes the presenter a callback from buildCallback. On success that callback hides the
 * empty view, submits the rows to GoodsListView, starts loads for ranking placeholder rows, and
 * reports a "wdg_goods_list" tracking event. initViews must run before the public load methods,
 * because mPresenter and mParam are created only there and those methods use them without null
 * checks.
 */
package com.jalsalia.hhcws.productlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.interfaces.OnProductListEventListener;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.productlist.presenter.SortGoodsListPresenter;
import com.jalsalia.hhcws.ranking.model.RankingGoodsParam;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.presenter.RankingPresenter;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductListCommonView {

    protected Context mContext;
    private String mKeyword;
    private GoodsListView mGoodsListView;
    private ViewGroup mFailViewContainer;
    private View mEmptyView;
    private SortGoodsListPresenter mPresenter;
    private String mAdId;
    private String mBrandId;
    private BrandInfo mBrandInfo;
    private String mFirstGoodId;
    private int mSaleTimeType;
    //初始化精选搜索品牌Parameter
    private BrandGoodsParam mParam;
    protected String mTitle;
    private GoTopView mGoTopView;
    private View mRootView;
    private int mLastVisibleItemPosition;
    private OnProductListEventListener mProductListListener;

    /**
     * Delegates to GoTopView and falls back to 0 when the layout has no go-top container.
     */
    public int getBrowseDepth() {
        return mGoTopView != null ? mGoTopView.getBrowseDepth() : 0;
    }

    /**
     * The context must be an Activity, because getIntent casts it.
     */
    public ProductListCommonView(Context context) {
        mContext = context;
    }

    /**
     * The list the screen asks for (a brand's goods or a discount activity's, see
     * ProductListPresenter). The sorted search API serves both, told apart by the activity number
     * of the intent, so nothing here depends on it.
     */
    public void setAction(int action) {
    }

    public void setProductListListener(OnProductListEventListener listener) {
        mProductListListener = listener;
    }

    public void setUseStaggeredGrid(boolean staggered) {
        if (mGoodsListView != null) {
            mGoodsListView.setUseStaggeredGrid(staggered);
        }
    }

    /**
     * All extras (title, ids, sale time type) are read through this cast, so a non-Activity
     * context fails here with ClassCastException.
     */
    public Intent getIntent() {
        return ((Activity) mContext).getIntent();
    }

    /**
     * Order matters: mTitle is read before changeUiStyle pushes it into the list. initPresenter
     * runs last, so on this first changeUiStyle call mAdId is still null and hasMoreGoods() is
     * false.
     */
    public void initViews(View view) {
        mRootView = view;
        mGoodsListView = (GoodsListView) view.findViewById(R.id.recyclerview);
        mTitle = getIntent().getStringExtra("param_title");
        mGoTopView = (GoTopView) mRootView.findViewById(R.id.go_top_container);
        if (mGoTopView != null) {
            mGoTopView.setOnGoTopClickListener(() -> gotoTop());
        }
        mGoodsListView.setOnLoadMoreListener(() -> loadMoreGoods());
        mGoodsListView.setOnScrollCallback(new GoodsListView.OnScrollCallback() {
            @Override
            public void onFirstVisibleChanged(int firstPosition) {
            }

            @Override
            public void onLastVisibleChanged(int lastPosition, boolean isAtEdge) {
                // The go-top button gets the last visible position, the presenter's total count (0
                // before the presenter exists), the edge flag and hasHeaderData().
                mLastVisibleItemPosition = lastPosition;
                if (mGoTopView != null) {
                    mGoTopView.update(lastPosition, mPresenter != null ? mPresenter.getTotalNum() : 0, isAtEdge, hasHeaderData());
                }
            }

            @Override
            public void onScrollIdle(int state) {
                if (mGoTopView != null) {
                    mGoTopView.onScrollIdle();
                }
            }
        });
        changeUiStyle(WholesalePreferenceUtils.getGridStyle(mContext));
        initFailView();
        initPresenter();
    }

    /**
     * Also used when the presenter callback asks for onScrollToTop, so programmatic and tapped
     * returns both hide the button and notify the listener.
     */
    private void gotoTop() {
        if (mGoodsListView != null) {
            mGoodsListView.scrollToPosition(0);
        }
        if (mGoTopView != null) {
            mGoTopView.hide();
        }
        if (mProductListListener != null) {
            mProductListListener.onGotoTopListener();
        }
    }

    /**
     * Exposure tracking is reset after each request is started, just as in refresh,
     * setChooseProcess and reloadForFilter.
     */
    protected void loadMoreGoods() {
        mPresenter.loadMore(buildCallback(true));
        if (mGoodsListView != null) {
            mGoodsListView.resetExposure();
        }
    }

    /**
     * The view is inflated against the container so it gets that parent's layout params, but it is
     * attached only if the container exists. It starts GONE until an empty result shows it.
     */
    protected void initFailView() {
        mFailViewContainer = (ViewGroup) mRootView.findViewById(R.id.fail_view_container);
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.view_search_no_data_layout, mFailViewContainer, false);
        if (mFailViewContainer != null) {
            mFailViewContainer.addView(mEmptyView);
        }
        mEmptyView.setVisibility(View.GONE);
    }

    protected void retryLoadGoods() {
        mPresenter.retry(buildCallback(false));
    }

    /**
     * The list is set INVISIBLE rather than GONE, so it keeps its layout space while the empty
     * view covers the area.
     */
    public void setFailViewVisible() {
        if (mFailViewContainer != null) {
            mFailViewContainer.setVisibility(View.VISIBLE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        if (mGoodsListView != null) {
            mGoodsListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * saleTimeType is taken only when the extra exists and is above -1. For example, an extra of
     * -1 leaves the field at its default of 0. Missing string extras leave the matching param
     * fields null.
     */
    protected void initPresenter() {
        if (getIntent().hasExtra("saleTimeType") && getIntent().getIntExtra("saleTimeType", 0) > -1) {
            mSaleTimeType = getIntent().getIntExtra("saleTimeType", 0);
        }

        mKeyword = getIntent().getStringExtra("search_keyword");
        //获取电商品牌列表数据所需的brandId
        mBrandId = getIntent().getStringExtra("brandId");
        //获取电商品牌列表数据所需的pageId
        mAdId = getIntent().getStringExtra("adId");
        //获取优惠券编号
        String couponNo = getIntent().getStringExtra("param_couponno");
        //获取活动编号
        String activeNo = getIntent().getStringExtra("param_activeno");

        mParam = new BrandGoodsParam();
        mParam.brandId = mBrandId;
        mParam.adId = mAdId;
        mParam.couponNo = couponNo;
        mParam.activeNo = activeNo;
        mParam.saleTimeType = String.valueOf(mSaleTimeType);
        mParam.sortModel = new SortModel();

        mPresenter = new SortGoodsListPresenter(mContext);
        mPresenter.setParams(mParam);
    }

    /**
     * onSuccess and onFailed dismiss the progress dialog that setChooseProcess, reloadForFilter
     * and refresh show. On failure, the list footer is ended with true only while the presenter is
     * in load-more mode.
     */
    private SortGoodsListPresenter.Callback buildCallback(boolean isLoadMore) {
        return new SortGoodsListPresenter.Callback() {
            @Override
            public void onSuccess(List<SearchGoodsModel> list, boolean append) {
                SimpleProgressDialog.dismiss();
                handleGoodsResult(list, extractGoodsBeans(list));
            }

            @Override
            public void onFailed(String exception) {
                SimpleProgressDialog.dismiss();
                if (mPresenter != null && mPresenter.isLoadMore() && mGoodsListView != null) {
                    mGoodsListView.onLoadEnd(true);
                }
            }

            @Override
            public void onScrollToTop() {
                gotoTop();
            }

            @Override
            public void onBrandInfo(BrandInfo brandInfo) {
                // The presenter's total count is written into brandInfo before listeners see it.
                // Its adId replaces the one from the Intent for later requests through mParam, and
                // its sale time type replaces mSaleTimeType.
                if (brandInfo == null) {
                    return;
                }
                brandInfo.goodTypeNum = mPresenter.getTotalNum();
                mBrandInfo = brandInfo;
                mAdId = brandInfo.adId;
                mParam.adId = mAdId;
                mSaleTimeType = brandInfo.adSaleTimeType;

                if (mGoodsListView != null) {
                    mGoodsListView.setAdId(brandInfo.adId);
                }
                if (mProductListListener != null) {
                    mProductListListener.onGetBrandListSucess(brandInfo);
                }
            }

            @Override
            public void onFirstGoodsId(String goodsId) {
                mFirstGoodId = goodsId;
            }

            @Override
            public void onLoadEnd() {
                if (mGoodsListView != null) {
                    mGoodsListView.onLoadEnd(false);
                }
            }
        };
    }

    /**
     * The sort goes into both mParam and the presenter, and the params are set again before load
     * so the new request carries it.
     */
    public void setChooseProcess(SortModel sortModel) {
        mParam.sortModel = sortModel;
        mPresenter.updateSort(sortModel);
        mPresenter.setParams(mParam);
        SimpleProgressDialog.show(mContext);
        mPresenter.load(buildCallback(false));
        if (mGoodsListView != null) {
            mGoodsListView.resetExposure();
        }
    }

    /**
     * A null filter is ignored and no progress dialog is shown.
     */
    public void reloadForFilter(FilterState filterState) {
        if (filterState == null) {
            return;
        }
        SimpleProgressDialog.show(mContext);
        mPresenter.reloadForFilter(filterState, buildCallback(false));
        if (mGoodsListView != null) {
            mGoodsListView.resetExposure();
        }
    }

    /**
     * Returns a new empty list when the list view is missing, never null.
     */
    public List<SearchGoodsModel> getDataSources() {
        return mGoodsListView != null ? mGoodsListView.getDataSource() : new ArrayList<>();
    }

    /**
     * Re-pushes the current title, adId and sale time type before switching style, so the rebuilt
     * rows use the latest brand values. The footer then shows whether more pages remain.
     */
    public void changeUiStyle(boolean isBigImage) {
        if (mGoodsListView == null) {
            return;
        }
        mGoodsListView.setTitle(mTitle);
        mGoodsListView.setAdId(mAdId);
        mGoodsListView.setSaleTimeType(mSaleTimeType);
        mGoodsListView.switchStyle(isBigImage);
        mGoodsListView.onLoadEnd(hasMoreGoods());
    }

    /**
     * Returns null when the goods have no small image list or an empty one.
     */
    private String getFirstImage(GoodsBean goodsBean) {
        if (goodsBean.getGoodSmallImage() == null || goodsBean.getGoodSmallImage().isEmpty()) {
            return null;
        }
        return goodsBean.getGoodSmallImage().get(0);
    }

    public void setCouponStatus(String couponStatus) {
        if (mGoodsListView != null) {
            mGoodsListView.setCouponStatus(couponStatus);
        }
    }

    protected void showEmptyState() {
        addFailView();
    }

    /**
     * The empty state shows only for a fresh load. A load-more that returns nothing leaves the
     * rows already shown in place.
     */
    private void addFailView() {
        if (!shouldAppendGoodsResult()) {
            setFailViewVisible();
        }
    }

    /**
     * Returning false means an empty first page always shows the empty state. A subclass that
     * returns true keeps the list visible for its header.
     */
    protected boolean hasHeaderData() {
        return false;
    }

    public String getAdId() {
        return mAdId;
    }

    public BrandInfo getBrandInfo() {
        return mBrandInfo;
    }

    public String getFirstGoodId() {
        return mFirstGoodId;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public int getSaleTimeType() {
        return mSaleTimeType;
    }

    public SortModel getSort() {
        return mPresenter != null ? mPresenter.getSort() : new SortModel();
    }

    public String getKeyword() {
        return mKeyword;
    }

    public int getTotalNum() {
        return mPresenter != null ? mPresenter.getTotalNum() : 0;
    }

    /**
     * Page numbering starts at 1, and there is no first page without a presenter.
     */
    public boolean isFirstPage() {
        return mPresenter != null && mPresenter.getCurrentPage() == 1;
    }

    protected boolean shouldAppendGoodsResult() {
        return mPresenter != null && mPresenter.isLoadMore();
    }

    protected boolean hasMoreGoods() {
        return mPresenter != null && !mPresenter.isLastPage();
    }

    public BrandGoodsParam getParam() {
        return mParam;
    }

    public void refresh() {
        SimpleProgressDialog.show(mContext);
        mPresenter.refresh(buildCallback(false));
        if (mGoodsListView != null) {
            mGoodsListView.resetExposure();
        }
    }

    /**
     * The list is made visible only for a non-null result. Rows are appended while the presenter
     * is in load-more mode and replaced otherwise. The tracking event records the adId, the
     * current page (1 without a presenter), the joined goods ids and show_type: "2" when grid
     * style is on, "1" otherwise.
     */
    private void handleGoodsResult(List<SearchGoodsModel> list, List<GoodsBean> data) {
        if (mFailViewContainer != null) {
            mFailViewContainer.setVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (list != null && mGoodsListView != null) {
            mGoodsListView.setVisibility(View.VISIBLE);
        }
        handleSubmitData(list, shouldAppendGoodsResult());
        preloadRankingCards(list);
        mGoodsListView.onLoadEnd(hasMoreGoods());

        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("adId", mAdId);
        extraMap.put("pageNum", String.valueOf(mPresenter != null ? mPresenter.getCurrentPage() : 1));
        extraMap.put("goodsId", Utils.appendExtraCommaInListItem(data, GoodsBean::getGoodId));
        extraMap.put("show_type", WholesalePreferenceUtils.getGridStyle(mContext) ? "2" : "1");
        BuryPointManager.getInstance().submit("wdg_goods_list", extraMap);
    }

    /**
     * A missing adapter always shows the empty state. An empty result is submitted only when
     * appending or when header data exists.
     */
    protected void handleSubmitData(List<SearchGoodsModel> list, boolean append) {
        if (mGoodsListView == null || mGoodsListView.getAdapter() == null) {
            showEmptyState();
            return;
        }

        if (ListUtils.emptyList(list) && !hasHeaderData() && !append) {
            showEmptyState();
            return;
        }
        mGoodsListView.submitData(list, append);
    }

    /**
     * Each row of type 1 that does not yet hold a TopInfo gets its own RankingPresenter request
     * for its topId. Rows already filled are skipped, so delivering the same rows again does not
     * fetch them again.
     */
    private void preloadRankingCards(List<SearchGoodsModel> list) {
        if (list == null) {
            return;
        }
        for (SearchGoodsModel model : list) {
            // 榜单商品占位模型
            if (model == null || model.type != 1) {
                continue;
            }
            if (model.getData() instanceof TopInfo) {
                continue;
            }

            // 加载榜单商品
            RankingGoodsParam param = new RankingGoodsParam();
            param.topId = model.topId;
            new RankingPresenter(mContext).loadRankingGoods(param, new RankingPresenter.IRankingGoodsListListener() {
                @Override
                public void onSuccess(NormalProductListModel normalModel) {
                    // A null response or missing TopInfo leaves the placeholder row unchanged, as
                    // does onFailed.
                    if (normalModel == null) {
                        return;
                    }
                    TopInfo topInfo = normalModel.getTopInfo();
                    if (topInfo == null) {
                        return;
                    }
                    // The response goods are attached to the TopInfo. The row then switches its
                    // data and type, and the whole adapter is refreshed because the row's position
                    // is not tracked here.
                    topInfo.goodsList = new TopInfo.GoodsList();
                    topInfo.goodsList.goods = normalModel.getGoods();
                    // 更新占位商品的数据模型
                    model.setData(topInfo);
                    model.setType(65556);
                    if (mGoodsListView != null && mGoodsListView.getAdapter() != null) {
                        mGoodsListView.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String error) {
                }
            });
        }
    }

    private GoodsBean getGoodsBean(SearchGoodsModel searchGoodsModel) {
        return searchGoodsModel == null ? null : searchGoodsModel.goods;
    }

    /**
     * Wraps each non-null bean as a row of type 65552. Null input gives an empty list.
     */
    private List<SearchGoodsModel> convertGoodsBeans(List<GoodsBean> goodsList) {
        List<SearchGoodsModel> result = new ArrayList<>();
        if (goodsList == null) {
            return result;
        }
        for (GoodsBean bean : goodsList) {
            if (bean == null) {
                continue;
            }
            SearchGoodsModel searchGoodsModel = new SearchGoodsModel();
            searchGoodsModel.bindGoods(bean, 65552);
            result.add(searchGoodsModel);
        }
        return result;
    }

    /**
     * Rows that are null or have no goods are skipped, so the tracking ids cover only rows that
     * carry a GoodsBean.
     */
    private List<GoodsBean> extractGoodsBeans(List<SearchGoodsModel> dataSource) {
        List<GoodsBean> goodsBeans = new ArrayList<>();
        if (dataSource == null) {
            return goodsBeans;
        }
        for (SearchGoodsModel model : dataSource) {
            GoodsBean bean = getGoodsBean(model);
            if (bean != null) {
                goodsBeans.add(bean);
            }
        }
        return goodsBeans;
    }

}
