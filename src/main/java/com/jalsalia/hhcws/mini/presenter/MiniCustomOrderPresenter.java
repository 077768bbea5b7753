/*
 * Loads the mini store customer order list page by page for an IOrderListView and keeps the
 * accumulated rows in mModels, which getModels hands to the adapter. refreshOrderList starts over
 * from page one, and loadMoreOrderList asks for mCurrentPage. Both build a
 * MiniCustomOrderListParam and pass it to BaseTaskPresenter's asyncTask. In that task flow,
 * onConnection calls MiniCustomOrderService and onProcessData merges the returned page. The order
 * type fixed at construction sets the status filter for every request. mCurrentPage is the shared
 * paging state: after each non-empty page it becomes the server's pageNum plus one.
 */
package com.jalsalia.hhcws.mini.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.mini.adapter.MiniCustomOrderListAdapter;
import com.jalsalia.hhcws.mini.model.param.MiniCustomOrderListParam;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrder;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrderListResult;
import com.jalsalia.hhcws.mini.service.MiniCustomOrderService;
import com.jalsalia.hhcws.order.MiniOrderType;
import com.jalsalia.hhcws.order.view.IOrderListView;

import java.util.ArrayList;
import java.util.List;

public class MiniCustomOrderPresenter extends BaseTaskPresenter {
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;


    /**
     * Final and only changed in place through clear and addAll. The list reference returned by
     * getModels therefore stays the one the adapter holds, across refreshes.
     */
    private final List<MiniCustomOrderListAdapter.OrderListAdapterModel> mModels = new ArrayList<>();
    private Context mContext;
    private IOrderListView mView;
    /**
     * Page number the next request asks for. It starts at 1, is reset to 1 by refreshOrderList,
     * and is rewritten from each response.
     */
    private int mCurrentPage = 1;
    private MiniOrderType mOrderType;

    public MiniCustomOrderPresenter(Context context, IOrderListView view, MiniOrderType orderType) {
        this.mContext = context;
        this.mView = view;
        this.mOrderType = orderType;
    }

    public List<MiniCustomOrderListAdapter.OrderListAdapterModel> getModels() {
        return mModels;
    }

    public void refreshOrderList() {
        // Reset before the params are built, so a refresh asks for page 1 even after several
        // load-mores.
        mCurrentPage = 1;
        asyncTask(ACTION_REFRESH, getParams());
    }

    public void loadMoreOrderList() {
        // Asks for the page prepared by the last successful load. For example, after page 2
        // arrived with rows, mCurrentPage is 3.
        asyncTask(ACTION_LOAD_MORE, getParams());
    }

    private MiniCustomOrderListParam getParams() {
        return normalOrderParam();
    }

    private MiniCustomOrderListParam normalOrderParam() {
        MiniCustomOrderListParam params = new MiniCustomOrderListParam();
        params.pageNum = mCurrentPage;
        params.pageSize = 10;
        params.statusType = getStatusType();
        return params;
    }


    /**
     * Returns the type's to() value as a string for All, UnPay, UnDeliver, Deliver, Finished and
     * Post. Any other MiniOrderType, or a null type, leaves the filter null.
     */
    private String getStatusType() {
        String statusType = null;
        // The non-short-circuit | evaluates every comparison. For plain == checks on enum values,
        // this gives the same result as ||.
        if (mOrderType == MiniOrderType.All | mOrderType == MiniOrderType.UnPay
                | mOrderType == MiniOrderType.UnDeliver | mOrderType == MiniOrderType.Deliver
                | mOrderType == MiniOrderType.Finished | mOrderType == MiniOrderType.Post) {
            statusType = String.valueOf(mOrderType.to());
        }
        return statusType;
    }

    /**
     * These overrides only delegate. Task scheduling, cancellation and the start, finish and
     * cancel hooks all come from BaseTaskPresenter.
     */
    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int action, Object... params) {
        return super.asyncTask(action, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource taskSource) {
        return super.cancelTask(taskSource);
    }

    @Override
    public Object onConnection(int action, Object... param) throws Exception {
        switch (action) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                return MiniCustomOrderService.getOrderList(mContext, (MiniCustomOrderListParam) param[0]);

            default:
                return super.onConnection(action, param);
        }
    }

    @Override
    public void onCancel(int action, Object... param) {
        super.onCancel(action, param);
    }

    @Override
    public void onProcessData(int action, Object result, Object... param) throws Exception {
        super.onProcessData(action, result, param);
        List<MiniCustomOrderListAdapter.OrderListAdapterModel> models = null;
        boolean hasMore = false;
        MiniCustomOrderListResult orderListResultModel = null;
        if (result != null) {
            orderListResultModel = (MiniCustomOrderListResult) result;
            models = assemble(orderListResultModel.list);
            // Taken from the response rather than the request, so the next page is counted from
            // the page the server reports.
            mCurrentPage = orderListResultModel.pageNum;
            if (orderListResultModel.pageNum < orderListResultModel.pageTotal) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
        switch (action) {
            case ACTION_REFRESH:
                // A refresh replaces the list instead of appending to it, so the list is cleared
                // even when the new page is empty or the result is null.
                mModels.clear();
                if (models != null && !models.isEmpty()) {
                    mModels.addAll(models);
                    // Advanced only when rows arrived. After an empty page, mCurrentPage stays at
                    // the returned pageNum, so the next load-more asks for that same page again.
                    mCurrentPage++;
                }
                mView.refresh(hasMore);
                break;

            case ACTION_LOAD_MORE:
                if (models != null && !models.isEmpty()) {
                    mModels.addAll(models);
                    mCurrentPage++;
                }
                mView.loadMore(hasMore);
                break;
        }

    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        if (action == ACTION_REFRESH) {
            mView.refresh(false);
        } else if (action == ACTION_LOAD_MORE) {
            mView.loadMore(true);
        }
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

    /**
     * Wraps each order in an adapter model. When an order has more than three products,
     * originalList is set to a subList view of its first three; otherwise it is left unset. A null
     * input returns null, which onProcessData treats like an empty page.
     */
    private List<MiniCustomOrderListAdapter.OrderListAdapterModel> assemble(List<MiniCustomOrder> models) {
        List<MiniCustomOrderListAdapter.OrderListAdapterModel> data = null;
        if (models != null) {
            data = new ArrayList<>();
            // Read once, so every order in the page gets the identical timestamp.
            long now = System.currentTimeMillis();
            for (MiniCustomOrder model : models) {
                model.baseInfo.loadedTime = now;
                MiniCustomOrderListAdapter.OrderListAdapterModel adapterModel = new MiniCustomOrderListAdapter.OrderListAdapterModel();
                adapterModel.setData(model);
                if (model.productList != null && model.productList.size() > 3) {
                    adapterModel.originalList = model.productList.subList(0, 3);
                }
                data.add(adapterModel);
            }
        }
        return data;
    }

}
