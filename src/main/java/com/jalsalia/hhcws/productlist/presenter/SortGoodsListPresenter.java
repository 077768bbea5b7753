/*
 * Drives a search result list in two stages: pages of mixed entries are fetched through
 * innerPresenter.loadSearchSort, and the entries are queued in mQueue and kept in mTotalData.
 * Entries of type 1 or 3 are goods IDs, and type 2 entries are ranking slots that are kept only
 * when ranking is enabled. Batches of up to 20 entries are taken from the queue, and their goods
 * details are fetched in one call. The entries are then turned into SearchGoodsModel items in
 * queue order and passed to Callback.onSuccess. Once a batch completes and the queue is empty, the
 * next ID page is prefetched, and a loadMore that arrives during the prefetch waits for it. Every
 * reload path (load, refresh, retry, reloadForFilter) resets this state, and nothing loads until
 * setParams has supplied a parameter object.
 */
package com.jalsalia.hhcws.productlist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.order.model.GoodsListBySearchSortResponse;
import com.jalsalia.hhcws.order.model.SearchSortModel;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;
import com.jalsalia.hhcws.productlist.model.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 搜索结果商品列表 Presenter
 * <p>
 * 分页逻辑：
 * 1. requestIdList 拉取 ID 入队 mQueue，mTotalData 累积全部 ID
 * 2. 从队头取 20 个 ID 组成批次（mTempRequestItems）
 * 3. 批量拉取商品详情，转换为 {@link SearchGoodsModel} 后通知 {@link Callback}
 * 4. 队列取空后预取下一页 ID
 */
public class SortGoodsListPresenter {

    /**
     * Serves as both the ID page size sent with mParam and the size of each detail batch, so one
     * full ID page fills at most one batch.
     */
    private static final int BATCH_SIZE = 20;

    /**
     * Performs every network request, and reset cancels its tasks so that a stale answer never
     * reaches a newer listener.
     */
    private final ProductListPresenter innerPresenter;

    private BrandGoodsParam mParam;
    private Callback mCallback;
    /**
     * Set to true only by loadMore; every reload path sets it back to false.
     */
    private boolean mIsLoadMore = false;
    /**
     * Becomes true when a later ID page or a prefetch brings no entries, and after that loadMore
     * stops requesting pages.
     */
    private boolean mShowEnd = false;
    /**
     * Set only when the first page leaves the queue empty.
     */
    private boolean mShowEmpty = false;

    /** 全部待拉取 ID 队列（含商品/排行榜等） */
    private final Queue<SearchSortModel> mQueue = new LinkedBlockingQueue<>();
    /** 全量缓存，用于统计总数 */
    private final List<SearchSortModel> mTotalData = new ArrayList<>();
    /** 当前正在批量拉详情的 ID 批次 */
    private final List<SearchSortModel> mTempRequestItems = new ArrayList<>();

    /** 是否接收排行榜占位项 */
    private boolean mEnableRanking = false;
    /** 服务端返回的首页总数 */
    private int mServerTotal = 0;
    /** 下一页 ID 预取是否进行中 */
    private boolean mPrefetching = false;
    /** 预取进行中时到来的加载更多，待预取返回后继续 */
    private boolean mLoadMoreWaiting = false;

    /**
     * onSuccess may receive an empty list, and isRefresh is true only for results of the first
     * page; the default methods let callers implement onSuccess alone.
     */
    public interface Callback {
        void onSuccess(List<SearchGoodsModel> datalist, boolean isRefresh);

        default void onFailed(String message) {
        }

        default void onFirstGoodsId(String goodsId) {
        }

        default void onLoadEnd() {
        }

        default void onRecommendStoreAndBrand(List<SearchRecommendBrand> searchedBrands) {
        }

        default void onBrandInfo(BrandInfo brandInfo) {
        }

        default void onScrollToTop() {
        }
    }

    public SortGoodsListPresenter(Context context) {
        innerPresenter = new ProductListPresenter(context);
    }

    public void setParams(BrandGoodsParam params) {
        this.mParam = params;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setEnableRanking(boolean enableRanking) {
        this.mEnableRanking = enableRanking;
    }

    /**
     * The no-argument forms reuse whichever callback was stored last, either by setCallback or by
     * an earlier call.
     */
    public void loadSearchSortData() {
        load(mCallback);
    }

    public void refresh() {
        refresh(mCallback);
    }

    public void reTry() {
        retry(mCallback);
    }

    public void loadMore() {
        loadMore(mCallback);
    }

    public void reloadForFilter(FilterState newState) {
        reloadForFilter(newState, mCallback);
    }

    /**
     * Prefetching advances pageNum ahead of what has been shown, so this can exceed the number of
     * pages displayed.
     */
    public int getCurrentPage() {
        return mParam != null ? mParam.pageNum : 1;
    }

    public boolean isLoadMore() {
        return mIsLoadMore;
    }

    /** 当前列表是否为空。 */
    public boolean isSearchNoData() {
        return isEmpty();
    }

    public BrandGoodsParam getParams() {
        return mParam;
    }

    public boolean isLastPage() {
        return mShowEnd;
    }

    public boolean isEmpty() {
        return mShowEmpty;
    }

    public SortModel getSort() {
        return mParam != null ? mParam.sortModel : new SortModel();
    }

    /**
     * For example, if the first page reports a total of 57 but only 20 IDs have been queued, this
     * returns 57; once more IDs than that have accumulated, their count is returned instead.
     */
    public int getTotalNum() {
        return Math.max(mTotalData.size(), mServerTotal);
    }

    /**
     * Changes only the stored parameters, so the new sort takes effect at the next load.
     */
    public void updateSort(SortModel newSort) {
        if (mParam != null) {
            mParam.sortModel = newSort;
        }
    }

    public void reloadForFilter(FilterState newState, Callback callback) {
        this.mCallback = callback;
        this.mIsLoadMore = false;
        // The filter is written into mParam before load resets and requests page 1, so the new
        // query already carries it; a null state reloads with the parameters unchanged.
        if (newState != null && mParam != null) {
            applyFilterState(newState, mParam);
        }
        load(callback);
    }

    public void load(final Callback callback) {
        this.mCallback = callback;
        this.mIsLoadMore = false;
        // Without parameters the call returns before reset, so the old list state stays and the
        // callback hears nothing.
        if (mParam == null) {
            return;
        }

        // Resetting first cancels requests still pending for the previous query before page 1 is
        // requested.
        reset();
        mParam.pageNum = 1;
        mParam.pageSize = BATCH_SIZE;
        requestIdList(true, callback);
    }

    public void refresh(final Callback callback) {
        this.mCallback = callback;
        this.mIsLoadMore = false;
        // Behaves the same as load.
        load(callback);
    }

    public void retry(final Callback callback) {
        this.mCallback = callback;
        this.mIsLoadMore = false;
        // Behaves the same as load.
        load(callback);
    }

    public void loadMore(final Callback callback) {
        this.mCallback = callback;
        this.mIsLoadMore = true;
        if (mParam == null) {
            return;
        }

        // Queued IDs are served first; while a prefetch is pending the call waits for it, and a new
        // ID page is requested only when the queue is empty and the end has not been reached.
        // After the end, an empty success is delivered so the caller can close its load-more state.
        if (!mQueue.isEmpty()) {
            fetchNextBatch(callback, false);
        } else if (mPrefetching) {
            mLoadMoreWaiting = true;
        } else if (!mShowEnd) {
            mParam.pageNum++;
            requestIdList(false, callback);
        } else if (callback != null) {
            callback.onSuccess(new ArrayList<>(), false);
        }
    }

    /**
     * Clears every queue, flag and count back to the state of a fresh query.
     */
    private void reset() {
        mQueue.clear();
        mTotalData.clear();
        mTempRequestItems.clear();
        mShowEnd = false;
        mShowEmpty = false;
        mServerTotal = 0;
        mPrefetching = false;
        mLoadMoreWaiting = false;
        // innerPresenter keeps one listener per request kind, so an old query's answer would reach
        // the new query's listener; the old requests are cancelled instead.
        innerPresenter.cancelAllTask();
    }

    /**
     * Reruns loadMore with the stored callback, so it serves a batch if the prefetch filled the
     * queue, or sends an empty success if the end was reached.
     */
    private void resumeWaitingLoadMore() {
        if (mLoadMoreWaiting) {
            mLoadMoreWaiting = false;
            loadMore(mCallback);
        }
    }

    private void requestIdList(final boolean isRefresh, final Callback callback) {
        innerPresenter.loadSearchSort(mParam, new ProductListPresenter.ISearchSortListener() {
            @Override
            public void onSuccess(GoodsListBySearchSortResponse data) {
                // On the first page the queue is emptied before filling, and the list is asked to
                // scroll to the top.
                if (isRefresh) {
                    mQueue.clear();
                    if (callback != null) {
                        callback.onScrollToTop();
                    }
                }

                if (data != null && data.brand != null && callback != null) {
                    callback.onBrandInfo(data.brand);
                }
                if (callback != null) {
                    // Sent for every successful page, with null when the response itself is null.
                    callback.onRecommendStoreAndBrand(data != null ? data.searchedBrands : null);
                }

                if (data != null && data.list != null) {
                    // The total is read only from the first page; a value that is not a number or
                    // not positive leaves mServerTotal at 0, the value reset gave it.
                    if (isRefresh && data.total != null) {
                        try {
                            int total = Integer.parseInt(data.total);
                            if (total > 0) {
                                mServerTotal = total;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // Ranking entries are dropped from both the queue and the total unless ranking
                    // is enabled.
                    for (SearchSortModel item : data.list) {
                        if (item.type == 2 && !mEnableRanking) {
                            continue;
                        }
                        mQueue.add(item);
                        mTotalData.add(item);
                    }
                }

                if (isRefresh && data != null && data.list != null
                        && callback != null) {
                    // Reports the first type 1 or type 3 entry in the raw page list, even when
                    // later filtering changes what is shown.
                    for (SearchSortModel item : data.list) {
                        if (item.type == 1 || item.type == 3) {
                            callback.onFirstGoodsId(item.value);
                            break;
                        }
                    }
                }

                // An empty queue on the first page marks the list empty, while on a later page it
                // marks the end and calls onLoadEnd; both cases deliver an empty success so the
                // caller can stop its loading state.
                if (mQueue.isEmpty()) {
                    if (isRefresh) {
                        mShowEmpty = true;
                    } else {
                        mShowEnd = true;
                        if (callback != null) {
                            callback.onLoadEnd();
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>(), isRefresh);
                    }
                    return;
                }

                fetchNextBatch(callback, isRefresh);
            }

            @Override
            public void onError(String msg) {
                // A failed later page undoes the pageNum increment, so the next loadMore asks for
                // the same page again.
                if (!isRefresh) {
                    mParam.pageNum--;
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        });
    }

    /** 从队列中取 20 个 ID 组成批次，批量拉取真实商品数据。 */
    private void fetchNextBatch(final Callback callback, final boolean isRefresh) {
        final List<SearchSortModel> requestItems = new ArrayList<>();

        // A batch stays in mTempRequestItems until completeBatch clears it, so after a failed
        // detail request the next call resends the same batch instead of polling new IDs.
        if (!mTempRequestItems.isEmpty()) {
            requestItems.addAll(mTempRequestItems);
        } else {
            for (int i = 0; i < BATCH_SIZE && !mQueue.isEmpty(); i++) {
                SearchSortModel item = mQueue.poll();
                if (item != null) {
                    requestItems.add(item);
                }
            }
            mTempRequestItems.addAll(requestItems);
        }

        // This happens only when nothing was stored and the queue was empty.
        if (requestItems.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(new ArrayList<>(), isRefresh);
            }
            return;
        }

        // Only goods entries need details; ranking entries are rebuilt later from their own value.
        List<String> goodsIds = new ArrayList<>();
        for (SearchSortModel item : requestItems) {
            if (item.type == 1 || item.type == 3) {
                goodsIds.add(item.value);
            }
        }

        // A batch made only of ranking entries completes without a network call.
        if (goodsIds.isEmpty()) {
            completeBatch(requestItems, null, callback, isRefresh);
            return;
        }

        // For example, 20 IDs are joined as one comma-separated string, and pageSize 20 lets a
        // single response cover the whole batch.
        BrandGoodsParam request = new BrandGoodsParam();
        request.pageNum = 1;
        request.pageSize = BATCH_SIZE;
        request.goodsIds = TextUtils.join(",", goodsIds);

        innerPresenter.loadGetGoodsData(request, new ProductListPresenter.IGetGoodsByIdsListListener() {
            @Override
            public void onSuccess(NormalProductListModel productListModel) {
                List<GoodsBean> goods = productListModel != null ? productListModel.getGoods() : null;
                completeBatch(requestItems, goods, callback, isRefresh);
            }

            @Override
            public void onFailed(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        });
    }

    private void completeBatch(List<SearchSortModel> requestItems, List<GoodsBean> goodsList,
                               Callback callback, boolean isRefresh) {
        // Clearing the stored batch lets the next fetchNextBatch poll fresh entries from the
        // queue.
        mTempRequestItems.clear();
        List<SearchGoodsModel> result = buildGoodsModels(requestItems, goodsList);
        if (callback != null) {
            callback.onSuccess(result, isRefresh);
        }
        // Runs after delivery, and it does anything only once the queue has been drained.
        prefetchNextPageIfNeeded();
    }

    private void prefetchNextPageIfNeeded() {
        // With no parameters, entries still queued, or the end already reached, there is nothing
        // to prefetch.
        if (mParam == null || !mQueue.isEmpty() || mShowEnd) {
            return;
        }
        mParam.pageNum++;
        mPrefetching = true;
        innerPresenter.loadSearchSort(mParam, new ProductListPresenter.ISearchSortListener() {
            @Override
            public void onSuccess(GoodsListBySearchSortResponse data) {
                mPrefetching = false;
                // The end is judged on the raw list; a page holding only dropped ranking entries
                // adds nothing without marking the end, so a waiting loadMore then requests the
                // following page directly.
                if (data == null || data.list == null || data.list.isEmpty()) {
                    mShowEnd = true;
                    if (mCallback != null) {
                        // Uses the stored callback rather than one captured at call time, because
                        // prefetch is started from completeBatch.
                        mCallback.onLoadEnd();
                    }
                    resumeWaitingLoadMore();
                    return;
                }
                for (SearchSortModel item : data.list) {
                    if (item.type == 2 && !mEnableRanking) {
                        continue;
                    }
                    mTotalData.add(item);
                    mQueue.add(item);
                }
                resumeWaitingLoadMore();
            }

            @Override
            public void onError(String msg) {
                // 预取失败不影响当前页已经展示的数据
                mPrefetching = false;
                // Undoing the increment makes the next loadMore, which finds an empty queue,
                // request this same page through requestIdList.
                mParam.pageNum--;
                resumeWaitingLoadMore();
            }
        });
    }

    /** 将搜索排序返回的混排列表转换为 UI Model（含排行占位）。 */
    private List<SearchGoodsModel> buildGoodsModels(List<SearchSortModel> requestItems,
                                                    List<GoodsBean> goodsList) {
        // Details are keyed by goods ID; if an ID repeats, the last entry wins.
        Map<String, GoodsBean> goodsMap = new HashMap<>();
        if (goodsList != null) {
            for (GoodsBean goods : goodsList) {
                goodsMap.put(goods.getGoodId(), goods);
            }
        }

        List<SearchGoodsModel> result = new ArrayList<>();
        // The output follows the order of the batch rather than the order of the detail response;
        // goods with no returned detail are skipped, so the result can be shorter than the batch.
        for (SearchSortModel item : requestItems) {
            SearchGoodsModel model = new SearchGoodsModel();
            if (item.type == 1 || item.type == 3) {
                GoodsBean goods = goodsMap.get(item.value);
                if (goods != null) {
                    // 商品条目的 item 类型
                    model.bindGoods(goods, 65552);
                    result.add(model);
                }
            } else if (item.type == 2 && mEnableRanking) {
                // 排行榜条目的 item 类型
                model.bindRanking(item.value, 65556);
                result.add(model);
            }
        }

        return result;
    }

    private void applyFilterState(FilterState newState, BrandGoodsParam param) {
        String minPrice = newState.minPrice;
        String maxPrice = newState.maxPrice;
        // Bounds are swapped only when both are set and min is larger; for example, min "200" and
        // max "50" become min 50 and max 200.
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)
                && NumberUtils.getDouble(minPrice) > NumberUtils.getDouble(maxPrice)) {
            String temp = minPrice;
            minPrice = maxPrice;
            maxPrice = temp;
        }
        param.minPrice = minPrice;
        param.maxPrice = maxPrice;
        // These fields are overwritten even with null, which clears earlier filters, while the
        // sort is replaced only when the new state has one.
        param.brandSns = newState.brandSns;
        param.cateIdThree = newState.catIds;
        param.sizeIds = newState.sizeIds;
        if (newState.sort != null) {
            param.sortModel = newState.sort;
        }
    }

}
