/*
 * Loads search results in two stages: first an ordered list of sort entries, then the goods those
 * entries point to. Sort entries from each requested page go into a queue and into a running
 * total. Batches of at most 20 entries are taken off the queue and their goods ids fetched in one
 * request. The result is rebuilt in sort order, mixing goods with ranking entries, and handed to
 * the view. When a batch empties the queue, the next sort page is fetched ahead of time.
 * loadMore() either takes the next batch or requests the next sort page, and showEnd marks that no
 * further page exists.
 */
package com.jalsalia.hhcws.productlist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.order.model.GoodsListBySearchSortResponse;
import com.jalsalia.hhcws.order.model.SearchSortModel;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class SearchProductListPresenter extends ProductListPresenter {
    /**
     * Sort entries received but not yet sent for goods lookup. Batches are polled from the head,
     * so sort order is kept.
     */
    private Queue<SearchSortModel> queue = new LinkedBlockingQueue<>();
    /**
     * Performs both network calls, for sort pages and for goods by id. The callbacks update this
     * presenter's own inherited paging state and view.
     */
    private ProductListPresenter innerPresenter;
    /**
     * Every sort entry received since the last reset, including ones not yet shown. getTotalNum()
     * reports its size.
     */
    private List<SearchSortModel> totalData = new ArrayList<>();
    /**
     * The batch currently being fetched. It is cleared only on success, so after a failure the
     * next loadSearchSortGoods() call resends the same entries.
     */
    private List<SearchSortModel> tempRequestItems = new ArrayList<>();
    /**
     * Becomes true when a later sort page comes back empty or null. isLastPage() returns it.
     */
    private boolean showEnd;
    /**
     * True only when the first sort page has no entries at all.
     */
    private boolean showEmpty;

    public SearchProductListPresenter(Context context) {
        super(context);
        innerPresenter = new ProductListPresenter(context);
    }

    /**
     * Starts a search from scratch. It resets paging and every collection, shows progress,
     * requests sort page 1, and on success chains into loading the first goods batch.
     */
    public void loadSearchSortData() {
        brandGoodsParam.pageNum = 1;
        brandGoodsParam.pageSize = PAGE_SIZE;

        queue.clear();
        totalData.clear();
        tempRequestItems.clear();

        curPage = 1;
        showEnd = false;
        showEmpty = false;

        showProgress();
        innerPresenter.loadSearchSort(brandGoodsParam, new ISearchSortListener() {
            @Override
            public void onSuccess(GoodsListBySearchSortResponse response) {
                // Only page 1 clears the queue again and scrolls the list to the top, so the
                // results start over instead of being appended.
                boolean isFirstPage = brandGoodsParam != null && brandGoodsParam.pageNum == 1;
                if (isFirstPage) {
                    queue.clear();
                    if (productListView != null) {
                        productListView.scrollToTop();
                    }
                }

                if (response != null && response.list != null) {
                    queue.addAll(response.list);
                    totalData.addAll(response.list);
                }

                // An empty first page makes no goods request. The view gets null for brands and
                // for products, which marks the search as empty.
                if (queue.size() == 0 && isFirstPage) {
                    // 首页查询无数据
                    showEmpty = true;
                    SimpleProgressDialog.dismiss();
                    if (productListView != null) {
                        productListView.onGetRecommendStoreAndBrand(null, null);
                        productListView.onGetSearchProductListSucess(null);
                    }
                    return;
                }

                // Brands are shown right away. The null product list is sent before the goods
                // arrive, which come later through loadSearchSortGoods().
                if (productListView != null) {
                    productListView.onGetRecommendStoreAndBrand(response.searchedBrands, null);
                    productListView.onGetSearchProductListSucess(null);
                }

                loadSearchSortGoods();
            }

            @Override
            public void onError(String error) {
                SimpleProgressDialog.dismiss();
                // Only a page-1 failure reaches the view as a list failure; every failure still
                // shows a toast.
                if (brandGoodsParam.pageNum == 1 && productListView != null) {
                    productListView.onGetProductListFail(new JalsaLiaException(error));
                }
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Turns the next batch of sort entries into display models. Goods entries need a request by
     * id; ranking entries need only their value.
     */
    private void loadSearchSortGoods() {
        // 从searchSort构建
        List<SearchSortModel> requestItems = new ArrayList<>();
        // A pending batch from a failed request takes priority over new entries from the queue.
        if (!tempRequestItems.isEmpty()) {
            requestItems.addAll(tempRequestItems);
        } else {
            // Takes up to 20 entries. For example, with 25 queued, this call takes 20 and leaves 5
            // for the next one.
            for (int i = 0; i < 20; i++) {
                if (!queue.isEmpty()) {
                    SearchSortModel item = queue.poll();
                    if (item != null) {
                        requestItems.add(item);
                    }
                }
            }
            tempRequestItems.addAll(requestItems);
        }

        // If nothing is queued or pending, nothing is reported.
        if (requestItems.size() == 0) return;
        List<String> goodIds = new ArrayList<>();
        for (SearchSortModel requestItem : requestItems) {
            // Entry types 1 and 3 carry a goods id in value. Every other type is treated as a
            // ranking entry whose value is a ranking id.
            if (requestItem.type == 1 || requestItem.type == 3) {
                goodIds.add(requestItem.value);
            }
        }

        BrandGoodsParam param = new BrandGoodsParam();
        param.pageNum = 1;
        param.pageSize = 20;
        // The ids are sent as one comma-separated string. Page size 20 matches the batch cap, so
        // one page can hold the whole batch.
        param.goodsIds = TextUtils.join(",", goodIds);

        // A batch with no goods ids sends no request, and its entries are reported directly.
        if (goodIds.size() > 0) {
            innerPresenter.loadGetGoodsData(param, new IGetGoodsByIdsListListener() {
                // 商品数据完成
                @Override
                public void onSuccess(NormalProductListModel goodsListModel) {
                    SimpleProgressDialog.dismiss();
                    tempRequestItems.clear();

                    if (goodsListModel.getGoods() != null) {
                        List<SearchGoodsModel> searchGoodses = new ArrayList<>();
                        // Goods are indexed by id so the output follows the batch's sort order,
                        // not the response's order. For example, a batch [goods A, ranking R,
                        // goods B] with only B returned gives [R, B]. A goods entry with no match
                        // is dropped, while ranking entries are always kept.
                        Map<String, GoodsBean> map = new HashMap<>();
                        for (GoodsBean goodsBean : goodsListModel.getGoods()) {
                            map.put(goodsBean.getGoodId(), goodsBean);
                        }
                        for (SearchSortModel searchSortModel : requestItems) {
                            SearchGoodsModel model = new SearchGoodsModel();
                            if (searchSortModel.type == 1 || searchSortModel.type == 3) {
                                model.type = SearchGoodsModel.TYPE_GOODS;
                                if (map.containsKey(searchSortModel.value)) {
                                    model.goods = map.get(searchSortModel.value);
                                    searchGoodses.add(model);
                                }
                            } else {
                                model.type = SearchGoodsModel.TYPE_RANKING;
                                model.topId = searchSortModel.value;
                                searchGoodses.add(model);
                            }
                        }

                        if (productListView != null) {
                            productListView.onGetSearchProductListSucess(searchGoodses);
                        }
                    } else if (productListView != null) {
                        productListView.onGetSearchProductListSucess(null);
                    }

                    // This batch drained the queue, so the next sort page is fetched now. Its
                    // entries are only queued here, not loaded as goods. An empty page sets
                    // showEnd and reports null. Errors on this fetch are ignored.
                    if (queue.isEmpty()) {
                        brandGoodsParam.pageNum++;
                        isLoadMore = true;
                        innerPresenter.loadSearchSort(brandGoodsParam, new ISearchSortListener() {
                            @Override
                            public void onSuccess(GoodsListBySearchSortResponse response) {
                                if (response.list != null && !response.list.isEmpty()) {
                                    totalData.addAll(response.list);
                                    queue.addAll(response.list);
                                } else {
                                    showEnd = true;
                                    if (productListView != null) {
                                        productListView.onGetSearchProductListSucess(null);
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                            }
                        });
                    }
                }

                @Override
                public void onFailed(String error) {
                    SimpleProgressDialog.dismiss();
                    if (productListView != null) {
                        productListView.onGetProductListFail(new JalsaLiaException(error));
                    }
                }
            });
        } else {
            // Every entry in the batch is a ranking entry, so the batch is reported directly
            // without waiting for a response.
            SimpleProgressDialog.dismiss();
            tempRequestItems.clear();
            List<SearchGoodsModel> searchGoodses = new ArrayList<>();
            for (SearchSortModel searchSortModel : requestItems) {
                SearchGoodsModel model = new SearchGoodsModel();
                model.type = SearchGoodsModel.TYPE_RANKING;
                model.topId = searchSortModel.value;
                searchGoodses.add(model);
            }
            if (productListView != null) {
                productListView.onGetSearchProductListSucess(searchGoodses);
            }
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void reTry() {
        // Retrying always restarts the whole search from page 1.
        refresh();
    }

    @Override
    public void refresh() {
        showEnd = false;
        curPage = 1;
        isRefresh = false;
        isLoadMore = false;
        brandGoodsParam.pageNum = 1;
        loadSearchSortData();
    }

    @Override
    public boolean isLastPage() {
        return showEnd;
    }

    @Override
    public void loadMore() {
        if (!queue.isEmpty()) {
            isRefresh = false;
            isLoadMore = true;
            loadSearchSortGoods();
        } else if (!showEnd) {
            brandGoodsParam.pageNum++;
            isRefresh = false;
            isLoadMore = true;
            innerPresenter.loadSearchSort(brandGoodsParam, new ISearchSortListener() {
                @Override
                public void onSuccess(GoodsListBySearchSortResponse response) {
                    if (response != null && response.list != null && !response.list.isEmpty()) {
                        totalData.addAll(response.list);
                        queue.addAll(response.list);
                        // A non-empty page is queued and its first batch loaded right away, unlike
                        // the prefetch made after a batch succeeds.
                        loadSearchSortGoods();
                    } else {
                        showEnd = true;
                        if (productListView != null) {
                            productListView.onGetSearchProductListSucess(null);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // Undoes the page increment, so the next loadMore() requests the same page
                    // again.
                    brandGoodsParam.pageNum--;
                    ToastUtils.showToast(error);
                }
            });
        }
    }

    @Override
    public int getTotalNum() {
        // Counts sort entries received, not goods shown. Entries dropped for missing goods and
        // entries still queued are included.
        return totalData.size();
    }

    public boolean isSearchNoData() {
        return showEmpty;
    }
}
