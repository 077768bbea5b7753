/*
 * Runs a paged order search and keeps the matching rows in one list that callers read through
 * getModels. refresh and loadmore build a SearchOrderParam, encrypt a non-empty query with an RSA
 * public key, and start a task. onConnection calls the search service, and onProcessData replaces
 * or appends the rows and tells the view whether a further page exists. refresh resets
 * mCurrentPage to 1; otherwise it follows the server's page plus one after each non-empty page.
 */
package com.jalsalia.hhcws.order.presenter;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.utils.RSAUtils;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.model.OrderListAdapterModel;
import com.jalsalia.hhcws.order.model.OrderListResult;
import com.jalsalia.hhcws.order.model.SearchOrderParam;
import com.jalsalia.hhcws.order.service.OrderService;
import com.jalsalia.hhcws.order.view.ISearchOrderView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BaseTaskPresenter {
    private static final int ACTION_SEARCH_REFRESH = 1;
    private static final int ACTION_SEARCH_LOADMORE = 2;

    private Context mContext;
    private ISearchOrderView mView;
    /**
     * Selects orderType 1 for store-sourced searches and 0 otherwise.
     */
    private boolean mStoreSource;

    private int mCurrentPage = 1;
    private boolean mHasMore;
    /**
     * Final and changed in place, so the list from getModels remains the same object.
     */
    private final List<OrderListAdapterModel> mModels = new ArrayList<>();

    public SearchPresenter(Context context, ISearchOrderView view, boolean isStoreSource) {
        mContext = context;
        mView = view;
        mStoreSource = isStoreSource;
    }

    public List<OrderListAdapterModel> getModels() {
        return mModels;
    }

    /**
     * Starting over at page 1 drops whatever page load-more had reached.
     */
    public void refresh(String query) {
        mCurrentPage = 1;
        SearchOrderParam param = new SearchOrderParam();
        param.pageNum = mCurrentPage;
        param.pageSize = 10;
        // TextUtils.isEmpty treats null and "" alike, and either way no cipher is set.
        if (!TextUtils.isEmpty(query)) {
            try {
                // The query's UTF-8 bytes are encrypted with the public key from NativeSign, and
                // the plain text is not placed on the param.
                param.queryKeyCipher = RSAUtils.encryptByPublicKey(query.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(mContext));

            } catch (Exception e) {
                // If encryption throws, the stack trace is printed and the request still goes out
                // without queryKeyCipher set here.
                e.printStackTrace();
            }
        }
        param.orderType = mStoreSource ? 1 : 0;
        asyncTask(ACTION_SEARCH_REFRESH, param);
    }

    /**
     * The query is passed again, so giving it the same text as the refresh continues that search.
     */
    public void loadmore(String query) {
        SearchOrderParam param = new SearchOrderParam();
        // mCurrentPage was already moved past the last page received, so this asks for the next
        // page.
        param.pageNum = mCurrentPage;
        param.pageSize = 10;
        if (!TextUtils.isEmpty(query)) {
            try {
                param.queryKeyCipher = RSAUtils.encryptByPublicKey(query.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(mContext));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        param.orderType = mStoreSource ? 1 : 0;
        asyncTask(ACTION_SEARCH_LOADMORE, param);
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int action, Object... params) {
        return super.asyncTask(action, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tcs) {
        return super.cancelTask(tcs);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_SEARCH_REFRESH:
            case ACTION_SEARCH_LOADMORE:
                // Both actions call the same search service; only onProcessData treats them
                // differently.
                return OrderService.searchOrders(mContext, (SearchOrderParam) params[0]);

            default:
                return super.onConnection(action, params);
        }
    }

    @Override
    public void onCancel(int action, Object... params) {
        super.onCancel(action, params);
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
        super.onProcessData(action, data, params);
        OrderListResult result = (OrderListResult) data;
        List<OrderListAdapterModel> models = null;
        if (result != null) {
            models = assemble(result.list);
            // The page is taken from the reply, not from the request, before it is advanced below.
            mCurrentPage = result.page;
        }

        boolean loadMore = false;
        switch (action) {
            case ACTION_SEARCH_REFRESH:
                // The list is cleared even when result is null, so a null reply leaves it empty.
                mModels.clear();
                if (models != null && !models.isEmpty()) {
                    mModels.addAll(models);
                    // An empty page leaves mCurrentPage unchanged, so page 1 of 3 returned empty
                    // still gives 1 <= 3 and reports more.
                    mCurrentPage++;
                }
                // This is checked after the increment, so the next page must still be within
                // pageTotal. For example, page 3 of 3 gives 4 <= 3, which is false.
                loadMore = result != null && mCurrentPage <= result.pageTotal;
                mView.refresh(loadMore);
                break;

            case ACTION_SEARCH_LOADMORE:
                if (models != null && !models.isEmpty()) {
                    mModels.addAll(models);
                    mCurrentPage++;
                }
                loadMore = result != null && mCurrentPage <= result.pageTotal;
                mView.loadmore(loadMore);
                break;
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        // Only the base handling runs here; the view gets no refresh or loadmore call when a
        // search fails.
        super.onException(action, e, params);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
    }

    private List<OrderListAdapterModel> assemble(List<Order> orders) {
        List<OrderListAdapterModel> models = null;
        if (orders != null) {
            models = new ArrayList<>();
            // Every order in the batch gets the same loadedTime.
            final long now = System.currentTimeMillis();
            for (Order order : orders) {
                order.loadedTime = now;
                OrderListAdapterModel model = new OrderListAdapterModel();
                model.setData(order);

                // 缩略图处理
                if (order.productList != null && order.productList.size() > 3) {
                    // 超过3个产品时，只获取前3个用于显示
                    model.originalList = order.productList.subList(0, 3);
                }
                // When originalList is set above, it is a view backed by productList rather than a
                // copy.
                models.add(model);
            }
        }

        return models;
    }
}
