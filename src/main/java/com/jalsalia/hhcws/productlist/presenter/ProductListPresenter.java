/*
 * Runs the product-list network requests through the base task framework. Each public load method
 * stores its callback or listener in a field, then calls asyncTask with a task id. onConnection
 * runs the matching service call for that id and returns its response, and onProcessData or
 * onException routes the result to the view or listener by the same id. The brand and active list
 * loads share paging state (curPage, pageTotal, resultMinPageIndex, isRefresh, isLoadMore) with
 * refresh, loadMore and reTry. The result handler overwrites curPage with the server's page index.
 * brandGoodsParam must be set through setParams before brand, active or share loads, because
 * onConnection writes into it without a null check.
 */
package com.jalsalia.hhcws.productlist.presenter;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.order.model.GoodsListBySearchSortResponse;
import com.jalsalia.hhcws.order.model.V2GoodsHotwordListResponse;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.BoomGoodsInfo;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.LimitedGoodsTimeline;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.productlist.model.TodaySaleCategoryParam;
import com.jalsalia.hhcws.productlist.model.TodaySaleCategoryResult;
import com.jalsalia.hhcws.productlist.model.V2GoodHotwordRankingModel;
import com.jalsalia.hhcws.productlist.service.ProductDetailService;
import com.jalsalia.hhcws.productlist.service.ProductListService;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListResult;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.model.ShareBrandImageResult;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.utils.api.PageResponse;
import com.jalsalia.log.ApiLogUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * The task ids below serve both as the request selector in onConnection and as the routing key in
 * onProcessData and onException; only GET_BRAND_GOOD_LIST and GET_ACTIVE_GOOD_LIST can be replayed
 * by loadData.
 */
public class ProductListPresenter extends BaseTaskPresenter {

    /**
     * 获取品牌下的所有商品列表
     */
    public static final int GET_BRAND_GOOD_LIST = 0x10010;

    /**
     * 获取品牌分享网络请求返回值
     *
     */
    private static final int GET_BRAND_SHARE_GOOD_LIST = 0x10013;

    /**
     * 获取品牌下促销专场的所有商品列表
     */
    public static final int GET_ACTIVE_GOOD_LIST = 0x10015;
    /**
     * 获取限时购顶部导航tab（包含顶部营销卡片和商品列表）
     */
    public static final int GET_LIMITED_GOODS_TAB = 0x10016;
    /**
     * 获取新流程商品列表
     */
    public static final int GET_NEWFLOW_GOODS_LIST = 0x10017;

    /**
     * 获取爆款商品列表
     */
    private static final int GET_BOOM_GOOD_LIST = 0x10014;

    /**
     * 获取推荐商品Ids
     */
    private static final int GET_RECOMMEND_GOODS_IDS = 0x10018;

    /**
     * 获取商品根据ID列表
     */
    private static final int GET_GOODS_BY_IDS_LIST = 0x10019;

    /**
     * 获取今日秒杀首页信息
     */
    private static final int GET_TODAY_SALE_HOME_PAGE = 0x10020;

    /**
     * 获取今日秒杀分类
     */
    private static final int GET_TODAY_SALE_CATEGORY = 0x10021;

    /**
     * 获取搜索热词排行榜
     */
    private static final int GET_SEARCH_RANKING = 0x10022;
    /**
     * 获取商品列表排序
     */
    private static final int GET_SEARCH_SORT = 0x10023;

    /**
     * Set by onConnection when a brand or active list request runs, or by setCurAction; loadData
     * and loadSearchBrandData reuse it to repeat that same request for refresh, retry and the next
     * page.
     */
    protected int curAction;

    protected Context mContext;

    /**
     * Default page size; the active list always sends it, while the brand list sends it only when
     * the param's pageSize is still 0.
     */
    protected int PAGE_SIZE = 20;

    /**
     * Request parameters shared by several loads: onConnection writes pageNum and pageSize into
     * it, and reloadForFilter writes the price, brand, category and size filters into it.
     */
    protected BrandGoodsParam brandGoodsParam;

    private ISearchSortListener mSearchSortListener;

    /**
     * Page to request next, starting at 1; loadMore increments it, and each successful list result
     * replaces it with the page index the server returned.
     */
    protected int curPage = 1;

    /**
     * 服务器返回的有效最小页码，在第一次有效请求时获得
     */
    protected int resultMinPageIndex = -1;

    /**
     * Page count from the last successful list result; loadMore and isLastPage compare curPage
     * against it.
     */
    protected int pageTotal;

    /**
     * Total goods count from the last successful list result; it is also copied into the brand's
     * goodTypeNum before the brand is handed to the view.
     */
    protected int totalNum;

    /**
     * Goods of the most recent page only; isLastPage treats a null or empty list as the end.
     */
    protected List<GoodsBean> mGoods;

    /**
     * Receives list, brand, coupon and failure callbacks; the success paths skip it when it is
     * null.
     */
    protected IProductListView productListView;

    public ProductListPresenter(Context context) {
        mContext = context;
    }

    public void setProductListView(IProductListView productListView) {
        this.productListView = productListView;
    }

    /**
     * True only for a refresh() cycle; showProgress checks it so a pull refresh shows no progress
     * dialog.
     */
    protected boolean isRefresh;
    protected boolean isLoadMore;
    /**
     * Only the most recent callback passed to loadBoomGoodList is kept, so if two calls overlap,
     * both results go to the second callback.
     */
    private ApiResponse<PageResponse<BoomGoodsInfo>> mApiResponse;

    /**
     * Holds the callback of the latest loadLimitedGoodsTab call, with the same overwrite rule as
     * mApiResponse.
     */
    private ApiResponse<PageResponse<LimitedGoodsTimeline>> mLimitedGoodsTabResponse;

    /**
     * Resets paging to the first page and clears the refresh and load-more flags, so the next load
     * starts fresh with the new params; it does not start a request itself.
     */
    public void setParams(BrandGoodsParam brandGoodsParam) {
        this.curPage = 1;
        this.resultMinPageIndex = -1;
        this.isLoadMore = false;
        this.brandGoodsParam = brandGoodsParam;
        this.isRefresh = false;
    }

    /**
     * Shows no progress dialog, though the result handler still dismisses one.
     */
    public void loadBoomGoodList(String params, ApiResponse<PageResponse<BoomGoodsInfo>> responseCallback) {
        this.mApiResponse = responseCallback;
        asyncTask(GET_BOOM_GOOD_LIST, params);
    }

    public void loadLimitedGoodsTab(String params, ApiResponse<PageResponse<LimitedGoodsTimeline>> responseCallback) {
        this.mLimitedGoodsTabResponse = responseCallback;
        asyncTask(GET_LIMITED_GOODS_TAB, params);
    }

    /**
     * 获取品牌下商品显示列表
     */
    public void loadBrandProductData() {
        // This overload always asks for the progress dialog, which showProgress still suppresses
        // on later pages or during a refresh.
        loadBrandProductData(true);
    }

    /**
     * 获取品牌下商品显示列表
     */
    public void loadBrandProductData(boolean isShowProgress) {
        if (isShowProgress) {
            showProgress();
        }
        asyncTask(GET_BRAND_GOOD_LIST);
    }

    /**
     * 获取品牌下分享信息
     */
    public void loadBrandShareImage() {
        // The share request shows the progress dialog under the same page-one and non-refresh rule
        // as the list loads.
        showProgress();
        asyncTask(GET_BRAND_SHARE_GOOD_LIST);
    }

    public interface IRequestRecommendGoodsIdsListner {
        void onSuccess(RecommendGoodsIdsListResult result);

        void onError(String error);
    }

    public interface IGetGoodsByIdsListListener {
        void onSuccess(NormalProductListModel normalProductListModel);

        void onFailed(String errorMsg);
    }

    /**
     * 获取推荐商品Ids
     */
    public void getRecommendGoodsIds(RecommendGoodsIdsListParam params, IRequestRecommendGoodsIdsListner listener) {
        // Each call replaces the stored listener, and the result handler reads the field, so only
        // the latest caller is notified.
        this.mRecommendGoodsIdsListener = listener;
        asyncTask(GET_RECOMMEND_GOODS_IDS,params);
    }

    /**
     * 获取商品
     */
    public void loadGetGoodsData(BrandGoodsParam brandGoodsParam,IGetGoodsByIdsListListener listener) {
        // The param goes to the task as its own argument rather than into the shared
        // brandGoodsParam, so paging state is left untouched.
        mGetGoodsByIdsListListener = listener;
        asyncTask(GET_GOODS_BY_IDS_LIST,brandGoodsParam);
    }

    /**
     * 获取今日秒杀首页信息
     */
    public void loadTodaySaleHomePageList(ITodaySaleHomePageListner listner) {
        mTodaySaleHomePageListner = listner;
        asyncTask(GET_TODAY_SALE_HOME_PAGE);
    }


    /**
     * 获取今日秒杀分类列表
     */
    public void loadTodaySaleCategory(TodaySaleCategoryParam param,ITodaySaleCategoryListner listner) {
        mTodaySaleCategoryListner = listner;
        asyncTask(GET_TODAY_SALE_CATEGORY,param);
    }

    public void loadSearchRankingList(ISearchRankingListListener listner) {
        mSearchRankingListListener = listner;
        asyncTask(GET_SEARCH_RANKING);
    }

    public void loadSearchSort(BrandGoodsParam brandGoodsParam,ISearchSortListener listener) {
        mSearchSortListener = listener;
        asyncTask(GET_SEARCH_SORT,brandGoodsParam);
    }

    private IBrandShareImageInfoListener mBrandShareImageInfoListener;

    public void setBrandShareImageInfoListener(IBrandShareImageInfoListener listener) {
        this.mBrandShareImageInfoListener =listener;
    }

    public interface IBrandShareImageInfoListener{
        void onSuccess(int showChannel, int showMiniChannel, ArrayList<BrandShareImage> goods);

        void onFail(String errorMsg);
    }


    private IRequestRecommendGoodsIdsListner mRecommendGoodsIdsListener;

    private IGetGoodsByIdsListListener mGetGoodsByIdsListListener;

    private ITodaySaleHomePageListner mTodaySaleHomePageListner;

    private ITodaySaleCategoryListner mTodaySaleCategoryListner;

    private ISearchRankingListListener mSearchRankingListListener;

    public interface ITodaySaleHomePageListner {
        void onSuccess(NormalProductListModel normalProductListModel);

        void onError(String errorMsg);
    }

    public interface ITodaySaleCategoryListner {
        void onSuccess(List<RecommendCategoryModel> list);

        void onError(String errorMsg);
    }

    public interface ISearchRankingListListener {
        void onSuccess(List<V2GoodHotwordRankingModel> model);

        void onError(String errorMsg);
    }

    public interface ISearchSortListener {
        void onSuccess(GoodsListBySearchSortResponse result);

        void onError(String errorMsg);
    }


    /**
     * Applies a filter and reloads from page one. For example, min "200" with max "50" is sent as
     * min "50" and max "200". The swap happens only when both prices are non-empty. refresh() runs
     * even when brandGoodsParam is null.
     */
    public void reloadForFilter(FilterState filterState) {
        String minPrice = filterState.minPrice;
        String maxPrice = filterState.maxPrice;
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)
                && NumberUtils.getDouble(minPrice) > NumberUtils.getDouble(maxPrice)) {
            // 最低价大于最高价时交换两者
            String temp = maxPrice;
            maxPrice = minPrice;
            minPrice = temp;
        }

        // A null brandGoodsParam means the filter values are dropped, but the refresh below still
        // happens.
        if (brandGoodsParam != null) {
            brandGoodsParam.minPrice = minPrice;
            brandGoodsParam.maxPrice = maxPrice;
            brandGoodsParam.brandSns = filterState.brandSns;

            brandGoodsParam.cateIdThree = filterState.catIds;
            brandGoodsParam.sizeIds = filterState.sizeIds;
        }

        // refresh goes through loadData, so it only reloads when curAction is the brand or active
        // list.
        refresh();
    }

    protected void showProgress() {
        // The dialog appears only for a first-page load that is not a pull refresh, so loadMore
        // and refresh run without a blocking dialog.
        if (curPage == 1 && !isRefresh) {
            SimpleProgressDialog.show(mContext);
        }
    }

    /**
     * Repeats whichever request curAction names; if curAction matches no case, onConnection
     * returns null.
     */
    public void loadSearchBrandData() {
        showProgress();
        asyncTask(curAction);
    }

    /**
     * 获取品牌下促销专场的商品列表
     */
    public void loadActiveGoodList() {
        showProgress();
        asyncTask(GET_ACTIVE_GOOD_LIST);
    }

    /**
     * Does not set curAction and shows no dialog, so loadData, refresh and loadMore never replay
     * this request.
     */
    public void loadNewFlowProductData(String params) {
        asyncTask(GET_NEWFLOW_GOODS_LIST, params);
    }

    /**
     * For example, with curPage 2 and pageTotal 3, curPage becomes 3 and the next page loads; with
     * curPage 3 and pageTotal 3, curPage is clamped to 3 and nothing is requested.
     */
    public void loadMore() {
        if (curPage >= pageTotal) {
            curPage = pageTotal;
        } else {
            isRefresh = false;
            isLoadMore = true;
            curPage += 1;
            this.loadData();
        }
    }

    /**
     * Customize paging strategy
     */
    public boolean isLastPage() {
        // Returns true once curPage reaches pageTotal. Before that, it returns true only when the
        // latest page had no goods; for example, curPage 2, pageTotal 5 and 20 goods gives false.
        return curPage < pageTotal ? (null == mGoods || mGoods.isEmpty()) : true;
    }

    public int getCurrentPage() {
        return curPage;
    }

    /**
     * isRefresh stays true until setParams or reTry clears it, and while it is true showProgress
     * shows no dialog.
     */
    public void refresh() {
        this.curPage = 1; // reset page number
        this.resultMinPageIndex = -1;
        this.isRefresh = true;
        this.isLoadMore = false;
        loadData();
    }

    /**
     * Same reset as refresh, but isRefresh is false, so the page-one progress dialog appears.
     */
    public void reTry() {
        this.curPage = 1; // reset page number
        this.resultMinPageIndex = -1;
        this.isRefresh = false;
        this.isLoadMore = false;
        loadData();
    }

    public void setPageSize(int pageSize) {
        PAGE_SIZE = pageSize;
    }

    /**
     * The value is overwritten by the server's page index after the next successful list result.
     */
    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public SortModel getSort() {
        // Requires setParams to have supplied a non-null brandGoodsParam.
        return brandGoodsParam.sortModel;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * Only the brand and active list actions can be replayed; any other curAction makes refresh,
     * reTry and loadMore send nothing.
     */
    protected void loadData() {
        switch (curAction) {
            case GET_BRAND_GOOD_LIST:
                loadBrandProductData();
                break;
            case GET_ACTIVE_GOOD_LIST:
                loadActiveGoodList();
                break;
            default:
                break;
        }
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        ApiResponseObj responseObj = null;
        switch (taskId) {
            case GET_BRAND_GOOD_LIST:
                // Recording the action here lets loadData, refresh and loadMore repeat this same
                // request later.
                curAction = taskId;
                brandGoodsParam.pageNum = curPage;
                // Keeps a page size the caller already set and falls back to PAGE_SIZE only when
                // none was given.
                if (brandGoodsParam.pageSize == 0) {
                    brandGoodsParam.pageSize = PAGE_SIZE;
                }
                return ProductListService.getBrandGoodListV1(mContext, brandGoodsParam);
            case GET_ACTIVE_GOOD_LIST:
                curAction = taskId;
                brandGoodsParam.pageNum = curPage;
                // Unlike the brand list, the active list always overwrites pageSize with
                // PAGE_SIZE.
                brandGoodsParam.pageSize = PAGE_SIZE;
                responseObj = ProductListService.getActiveGoodList(mContext, brandGoodsParam);
                break;
            case GET_BOOM_GOOD_LIST:
                responseObj = ProductListService.getBoomGoodList(mContext, (String) params[0]);
                break;
            case GET_BRAND_SHARE_GOOD_LIST:
                // The share request reuses the shared brandGoodsParam with pageNum 1 and pageSize
                // 40, then puts the previous values back so later paged loads are unaffected.
                int prevPageNum = brandGoodsParam.pageNum;
                int prevPageSize = brandGoodsParam.pageSize;
                brandGoodsParam.pageNum = 1;
                brandGoodsParam.pageSize = 40;
                // The finally block restores pageNum and pageSize even when the service call
                // throws.
                try {
                    responseObj = ProductListService.getBrandShareGoodsInfo(mContext, brandGoodsParam);
                } finally {
                    brandGoodsParam.pageNum = prevPageNum;
                    brandGoodsParam.pageSize = prevPageSize;
                }
                break;
            case GET_LIMITED_GOODS_TAB:
                responseObj = ProductListService.getLimitedGoodsTab(mContext, (String) params[0]);
                break;
            case GET_NEWFLOW_GOODS_LIST:
                responseObj = ProductListService.getNewFlowGoodsList(mContext, (String) params[0]);
                break;
            case GET_RECOMMEND_GOODS_IDS:
                responseObj = ProductDetailService.getRecommendGoodsIdsList(mContext, (RecommendGoodsIdsListParam)params[0]);
                break;
            case GET_GOODS_BY_IDS_LIST:
                responseObj = ProductListService.getBrandGoodListV1(mContext, (BrandGoodsParam)params[0]);
                break;
            case GET_SEARCH_RANKING:
                responseObj = ProductListService.getSearchRankingList(mContext);
                break;
            case GET_SEARCH_SORT:
                responseObj = ProductListService.getGoodsListBySearch(mContext,(BrandGoodsParam) params[0]);
                break;
            case GET_TODAY_SALE_CATEGORY:
                responseObj = ProductListService.getTodaySaleCategory(mContext, (TodaySaleCategoryParam) params[0]);
            break;
            case GET_TODAY_SALE_HOME_PAGE:
                responseObj = ProductListService.getTodaySaleHomePage(mContext);
                break;
            // Unknown ids, including a curAction that was never set, make this return null.
            default:
                break;
        }
        return responseObj;
    }

    @Override
    public void onProcessData(int actionType, Object data, Object... params) throws Exception {
        switch (actionType) {
            case GET_BRAND_GOOD_LIST:
            case GET_ACTIVE_GOOD_LIST:
            case GET_NEWFLOW_GOODS_LIST:
                // The dialog is dismissed even for the new-flow list, which never showed one.
                SimpleProgressDialog.dismiss();
                if (data instanceof ApiResponseObj) {
                    ApiResponseObj responseObj = (ApiResponseObj) data;
                    if (responseObj.isSuccess()) {
                        NormalProductListModel responseData = (NormalProductListModel) responseObj.data;
                        // A successful response without data gives the view a null list and leaves
                        // paging state and trace logging untouched.
                        if (responseData == null) {
                            if (productListView != null) {
                                productListView.onGetProductListSucess(null);
                            }
                            return;
                        }
                        // 记录服务器给出的有效最小页码
                        curPage = responseData.getPageIndex();
                        // Captured once per reset to -1 (setParams, refresh or reTry), so the
                        // store, brand and coupon callbacks below fire on that first result but
                        // not on later pages.
                        if (resultMinPageIndex == -1) {
                            resultMinPageIndex = responseData.getPageIndex();
                        }
                        pageTotal = responseData.getPageTotal();
                        totalNum = responseData.getTotalNum();
                        if (curPage == resultMinPageIndex) {
                            if (productListView != null) {
                                productListView.onGetRecommendStoreAndBrand(responseData.searchedBrands, responseData.mpStores);
                                productListView.onGetCouponList(responseData.getCouponList());
                            }
                        }
                        mGoods = responseData.getGoods();

                        if (responseData.getGoods() != null) {
                            if (productListView != null) {
                                // Guarantees a brand object exists so the total count can be
                                // attached to it before the view is told.
                                if (responseData.getBrand() == null) {
                                    responseData.setBrand(new BrandInfo());
                                }
                                responseData.getBrand().goodTypeNum = responseData.getTotalNum();
                                productListView.onGetBrandListSucess(responseData.getBrand());
                                productListView.onGetProductListSucess(responseData.getGoods());
                            }
                        } else { // 没有请求到数据
                            if (productListView != null) {
                                // No goods for a keyword search is reported as an empty success;
                                // without a keyword it is reported as a failure with an empty
                                // message.
                                if (brandGoodsParam != null && !TextUtils.isEmpty(brandGoodsParam.keyword)) {
                                    productListView.onGetProductListSucess(null);
                                } else {
                                    productListView.onGetProductListFail(new JalsaLiaException(""));
                                }
                            }
                        }
                        // Empty-result tracing runs only after the user has agreed to the privacy
                        // terms, and only when params exist.
                        if(brandGoodsParam!=null && BaseConfig.hasAgreePrivacy()) {
                            traceLog(responseObj,brandGoodsParam.adId);
                        }
                    } else { // 请求品牌信息错误
                        // For this code, the failure carries the server message as its detail when
                        // one is present.
                        if (responseObj.code.equals("22003")) {
                            JalsaLiaException vsException = new JalsaLiaException("");
                            if (!TextUtils.isEmpty(responseObj.msg)) {
                                vsException.detailMsg = responseObj.msg;
                            }
                            productListView.onGetProductListFail(vsException);
                        } else if (responseObj.code.equals("1590101")) {
                            JalsaLiaException vsException = new JalsaLiaException("");
                            vsException.code = responseObj.code;
                            if (!TextUtils.isEmpty(responseObj.msg)) {
                                vsException.detailMsg = responseObj.msg;
                            }
                            productListView.onGetBrandListFail(vsException);
                            productListView.onGetProductListFail(vsException);
                        } else {
                            productListView.onGetProductListFail(new JalsaLiaException(""));
                        }
                    }
                }
                break;
            case GET_LIMITED_GOODS_TAB:
                SimpleProgressDialog.dismiss();
                // The raw response is passed on with its task id, and the callback decides what
                // counts as success.
                if (mLimitedGoodsTabResponse != null) {
                    mLimitedGoodsTabResponse.result((ApiResponseObj) data, actionType);
                }
                break;
            case GET_BOOM_GOOD_LIST:
                SimpleProgressDialog.dismiss();
                if (mApiResponse != null) {
                    mApiResponse.result((ApiResponseObj) data, actionType);
                }
                break;
            case GET_BRAND_SHARE_GOOD_LIST:
                SimpleProgressDialog.dismiss();
                ApiResponseObj responseObj = (ApiResponseObj) data;
                if (mBrandShareImageInfoListener != null) {
                    // On success, the share channel flags and image list are unpacked from the
                    // result; on failure, the server message is passed on.
                    if (responseObj.isSuccess()) {
                        ShareBrandImageResult result = (ShareBrandImageResult) responseObj.data;
                        mBrandShareImageInfoListener.onSuccess(result.showChannel,result.showMiniChannel,result.goods);
                    } else {
                        mBrandShareImageInfoListener.onFail(responseObj.msg);
                    }
                }
                break;
            case GET_RECOMMEND_GOODS_IDS:
                ApiResponseObj recommendGoodsIdsObj = (ApiResponseObj) data;
                // The listener is called without a null check, so a recommend-ids request needs a
                // listener.
                if (recommendGoodsIdsObj.isSuccess()) {
                    mRecommendGoodsIdsListener.onSuccess((RecommendGoodsIdsListResult) recommendGoodsIdsObj.data);
                } else {
                    mRecommendGoodsIdsListener.onError(recommendGoodsIdsObj.msg);
                }
                break;
            case GET_GOODS_BY_IDS_LIST:
                if (data instanceof ApiResponseObj) {
                    ApiResponseObj goodsByIdsListObj = (ApiResponseObj) data;
                    if (goodsByIdsListObj.isSuccess()) {
                        if (mGetGoodsByIdsListListener != null) {
                            NormalProductListModel model = (NormalProductListModel) goodsByIdsListObj.data;
                            // A null model or an empty goods list is reported as a failure with an
                            // empty message rather than as an empty success.
                            if (model == null || model.getGoods() == null || model.getGoods().size() == 0) {
                                mGetGoodsByIdsListListener.onFailed("");
                            } else {
                                mGetGoodsByIdsListListener.onSuccess(model);
                            }
                        }
                    } else {
                        if (mGetGoodsByIdsListListener != null) {
                            mGetGoodsByIdsListListener.onFailed(goodsByIdsListObj.msg);
                        }
                    }
                }
                break;
            case GET_TODAY_SALE_CATEGORY:
                if (data instanceof ApiResponseObj) {
                    ApiResponseObj goodsByIdsListObj = (ApiResponseObj) data;
                    if (goodsByIdsListObj.isSuccess()) {
                        if (mTodaySaleCategoryListner != null) {
                            TodaySaleCategoryResult result = (TodaySaleCategoryResult) goodsByIdsListObj.data;
                            // A missing result or an empty category list is reported as an error
                            // with an empty message.
                            if (result == null || result.categoryList == null || result.categoryList.size() == 0) {
                                mTodaySaleCategoryListner.onError("");
                            } else {
                                mTodaySaleCategoryListner.onSuccess(result.categoryList);
                            }
                        }
                    } else {
                        if (mTodaySaleCategoryListner != null) {
                            mTodaySaleCategoryListner.onError(goodsByIdsListObj.msg);
                        }
                    }
                }
                break;
            case GET_TODAY_SALE_HOME_PAGE:
                if (data instanceof ApiResponseObj) {
                    ApiResponseObj goodsByIdsListObj = (ApiResponseObj) data;
                    if (goodsByIdsListObj.isSuccess()) {
                        if (mTodaySaleHomePageListner != null) {
                            NormalProductListModel responseData = (NormalProductListModel) goodsByIdsListObj.data;
                            // No goods on the sale home page counts as an error with an empty
                            // message.
                            if (responseData == null || responseData.getGoods() == null || responseData.getGoods().size() == 0) {
                                mTodaySaleHomePageListner.onError("");
                            } else {
                                mTodaySaleHomePageListner.onSuccess(responseData);
                            }
                        }
                    } else {
                        if (mTodaySaleHomePageListner != null) {
                            mTodaySaleHomePageListner.onError(goodsByIdsListObj.msg);
                        }
                    }
                }
                break;
            case GET_SEARCH_RANKING:
                ApiResponseObj hotWordListResponseApiResponseObj = (ApiResponseObj) data;
                // Success needs both a success flag and non-null data; otherwise the server
                // message goes to onError.
                if (hotWordListResponseApiResponseObj.isSuccess() && hotWordListResponseApiResponseObj.data != null) {
                    V2GoodsHotwordListResponse hotWordListResponse = (V2GoodsHotwordListResponse) hotWordListResponseApiResponseObj.data;
                    mSearchRankingListListener.onSuccess(hotWordListResponse.rankList);
                } else {
                    mSearchRankingListListener.onError(hotWordListResponseApiResponseObj.msg);
                }
                break;
            case GET_SEARCH_SORT:
                ApiResponseObj  goodsListBySearchResponseApiResponseObj = (ApiResponseObj) data;
                // Same rule as the ranking case: a success flag with null data is reported through
                // onError.
                if (goodsListBySearchResponseApiResponseObj.isSuccess() && goodsListBySearchResponseApiResponseObj.data != null) {
                    GoodsListBySearchSortResponse goodsListBySearchSortResponse = (GoodsListBySearchSortResponse) goodsListBySearchResponseApiResponseObj.data;
                    mSearchSortListener.onSuccess(goodsListBySearchSortResponse);
                } else {
                    mSearchSortListener.onError(goodsListBySearchResponseApiResponseObj.msg);
                }
            default:
                break;
        }

        // The base handler runs after routing, even when the case above returned nothing to a
        // listener.
        super.onProcessData(actionType, data, params);
    }

    @Override
    public void onException(int actionType, Exception e, Object... params) {
        SimpleProgressDialog.dismiss();
        e.printStackTrace();
        super.onException(actionType, e, params);
        switch (actionType) {
            case GET_BRAND_GOOD_LIST:
                if (productListView != null) {
                    productListView.onGetProductListFail(new JalsaLiaException(""));
                }
                break;
            case GET_BRAND_SHARE_GOOD_LIST:
                if (mBrandShareImageInfoListener != null) {
                    mBrandShareImageInfoListener.onFail("");
                }
                break;
            case GET_RECOMMEND_GOODS_IDS:
                if (mRecommendGoodsIdsListener != null) {
                    mRecommendGoodsIdsListener.onError("");
                }
                break;
            case GET_GOODS_BY_IDS_LIST:
                if (mGetGoodsByIdsListListener != null) {
                    mGetGoodsByIdsListListener.onFailed("");
                }
                break;
            case GET_TODAY_SALE_HOME_PAGE:
                if (mTodaySaleHomePageListner != null) {
                    mTodaySaleHomePageListner.onError("");
                }
                break;
            case GET_SEARCH_RANKING:
                if (mSearchRankingListListener != null) {
                    mSearchRankingListListener.onError("");
                }
                break;
            case GET_SEARCH_SORT:
                if (mSearchSortListener != null) {
                    // When the exception has no message, a fixed retry message goes to the
                    // listener instead.
                    mSearchSortListener.onError(TextUtils.isEmpty(e.getMessage()) ? "获取商品信息失败，请稍后重试" : e.getMessage());
                }
                break;
            default:
                ToastUtils.showToast(e.getMessage());
                break;
        }
    }

    /**
     * Uploads a trace in the background through Task.callInBackground when a successful list
     * result has no goods. This happens only when the request's pageNum is 1 and
     * brandGoodsParam.nonoCondition() returns true. The trace carries the brand name and id from
     * the result when present, plus the request url. Upload exceptions are printed and swallowed.
     */
    private void traceLog(ApiResponseObj obj, String adId){
        if (obj != null && obj.isSuccess() && obj.data instanceof NormalProductListModel && brandGoodsParam != null) {
            NormalProductListModel result = (NormalProductListModel) obj.data;
            if(result != null && (result.getGoods() == null || result.getGoods().isEmpty())) {
                // pageNum is the value onConnection wrote from curPage when this request was sent.
                if(brandGoodsParam.pageNum == 1 && brandGoodsParam.nonoCondition()) {
                    Task.callInBackground(() -> {
                        try {
                            String brandName = "";
                            String brandId = "";
                            if(result != null && result.getBrand() != null){
                                brandName = result.getBrand().brandName;
                                brandId = result.getBrand().adId;
                            }
                            ApiLogUploader.getInstance().traceEmptyBrand(adId, brandName, brandId, obj.url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    });
                }
            }
        }
    }

    /**
     * Chooses what loadData and loadSearchBrandData replay; loadData does nothing unless this is
     * the brand or active list id.
     */
    public void setCurAction(int action) {
        curAction = action;
    }

}
