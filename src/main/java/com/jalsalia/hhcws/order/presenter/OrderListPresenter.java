/*
 * Loads a paged order list for one order type and keeps the rows in a single list that the adapter
 * reads through getModels. refreshOrderList and loadMoreOrderList build request params from the
 * current page and filters, then start a background task. onConnection picks the regular or
 * posted-order service call by type, and onProcessData merges the reply into mModels and tells the
 * view whether more pages remain. mCurrentPage links these steps: refresh resets it to 1, and
 * after each non-empty page it is set to the server's page plus one.
 */
package com.jalsalia.hhcws.order.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.model.GetOrderListParam;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.model.OrderListAdapterModel;
import com.jalsalia.hhcws.order.model.OrderListBaseParam;
import com.jalsalia.hhcws.order.model.OrderListResult;
import com.jalsalia.hhcws.order.model.PostedOrderListParam;
import com.jalsalia.hhcws.order.service.OrderService;
import com.jalsalia.hhcws.order.view.IOrderListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BaseTaskPresenter {
    /**
     * These action codes route a task through onConnection and onProcessData; refresh replaces the
     * rows and load-more appends them.
     */
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    private Context mContext;
    /**
     * Final and changed in place, so the list returned by getModels stays the same object across
     * refreshes.
     */
    private final List<OrderListAdapterModel> mModels = new ArrayList<>();
    private IOrderListView mView;
    /**
     * The 1-based page to request next; after a non-empty page it is one past the server's page.
     */
    private int mCurrentPage = 1;
    private OrderType mOrderType;
    /**
     * When both filter flags are set, the store filter wins over group-buy; see normalOrderParam.
     */
    private boolean mStoreOnly;
    private boolean mGroupBuyOnly;

    public OrderListPresenter(Context context, IOrderListView view, OrderType orderType) {
        mContext = context;
        mView = view;
        mOrderType = orderType;
    }

    public void setStoreOnly(boolean storeOnly) {
        mStoreOnly = storeOnly;
    }

    public void setGroupBuyOnly(boolean groupBuyOnly) {
        mGroupBuyOnly = groupBuyOnly;
    }

    /**
     * Returns the live list, not a copy, so its contents change whenever a task result is
     * processed.
     */
    public List<OrderListAdapterModel> getModels() {
        return mModels;
    }

    /**
     * Resetting the page first makes the request ask for page 1, however far load-more had gone.
     */
    public void refreshOrderList() {
        mCurrentPage = 1;
        asyncTask(ACTION_REFRESH, getParams());
    }

    /**
     * Requests mCurrentPage, which onProcessData has already moved past the last page received.
     */
    public void loadMoreOrderList() {
        asyncTask(ACTION_LOAD_MORE, getParams());
    }

    private OrderListBaseParam getParams() {
        // Post orders get a PostedOrderListParam and every other type gets a GetOrderListParam;
        // onConnection relies on this when it casts params[0].
        return (mOrderType == OrderType.Post) ? postOrderParam() : normalOrderParam();
    }

    private OrderListBaseParam normalOrderParam() {
        GetOrderListParam param = new GetOrderListParam();
        param.pageNum = String.valueOf(mCurrentPage);
        // The page size of 10 is also what the Post-type has-more test in onProcessData compares
        // against.
        param.pageSize = String.valueOf(10);
        param.statusType = getStatusType();
        param.warehouse = BaseConfig.WAREHOUSE;
        // The orderType filter is 1 when mStoreOnly is set, else 2 when mGroupBuyOnly is set, else
        // 0; with both flags true the result is 1.
        if (mStoreOnly) {
            param.orderType = 1;

        } else if (mGroupBuyOnly) {
            param.orderType = 2;

        } else {
            param.orderType = 0;
        }

        return param;
    }

    /**
     * Uses the same paging and filter values as normalOrderParam but sends no status type.
     */
    private OrderListBaseParam postOrderParam() {
        PostedOrderListParam param = new PostedOrderListParam();
        param.pageNum = String.valueOf(mCurrentPage);
        param.pageSize = String.valueOf(10);
        param.warehouse = BaseConfig.WAREHOUSE;

        if (mStoreOnly) {
            param.orderType = 1;

        } else if (mGroupBuyOnly) {
            param.orderType = 2;

        } else {
            param.orderType = 0;
        }

        return param;
    }

    private String getStatusType() {
        // Only the listed types send their to() value as the status; any other type yields null.
        return (mOrderType == OrderType.All || mOrderType == OrderType.UnPay
                || mOrderType == OrderType.UnDeliver || mOrderType == OrderType.Deliver
                || mOrderType == OrderType.Finished || mOrderType == OrderType.Canceled)
                ? String.valueOf(mOrderType.to()) : null;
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
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                // This cast matches getParams because both branch on mOrderType, which is set only
                // in the constructor.
                return (mOrderType != OrderType.Post) ? OrderService.getOrderList(mContext, (GetOrderListParam) params[0]) :
                        OrderService.getPostedOrderList(mContext, (PostedOrderListParam) params[0]);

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
        boolean loadMore = false;
        List<OrderListAdapterModel> models = null;
        if (result != null) {
            models = assemble(result.list);
            mCurrentPage = result.page;
            if (mOrderType != OrderType.Post) {
                // This is tested before the increment below: page 2 of 3 gives 2 < 3, which is
                // true, and page 3 of 3 gives false.
                loadMore = mCurrentPage < result.pageTotal;

            } else {
                // Posted orders use no page total: a page of 10 or more rows means more may
                // follow, so a page of 7 rows gives false.
                loadMore = (models != null) && (models.size() >= 10);
            }
        }

        switch (action) {
            case ACTION_REFRESH: {
                // Refresh discards the old rows even when result is null, leaving at most the
                // virtual entry.
                mModels.clear();
                if (mOrderType == OrderType.All) {
                    // For the All type the virtual entry is always the first row, ahead of the
                    // orders.
                    mModels.add(createVirtualEntry());
                }
                if (models != null && !models.isEmpty()) {
                    mModels.addAll(models);
                    // Only a non-empty page advances the page number, so after an empty reply the
                    // next load-more asks for the same page again.
                    mCurrentPage++;
                }

                mView.refresh(loadMore);
                break;
            }

            case ACTION_LOAD_MORE: {
                if (models != null && !models.isEmpty()) {
                    mModels.addAll(models);
                    mCurrentPage++;
                }

                mView.loadMore(loadMore);
                break;
            }
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        if (action == ACTION_REFRESH) {
            // A failed refresh reports no more pages, while a failed load-more passes true, the
            // same flag onProcessData uses when pages remain.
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
     * Builds a row that has only its type set and carries no order data.
     */
    private OrderListAdapterModel createVirtualEntry() {
        OrderListAdapterModel model = new OrderListAdapterModel();
        model.setType(OrderListAdapterModel.TYPE_VIRTUAL_ENTRY);

        return model;
    }

    private List<OrderListAdapterModel> assemble(List<Order> orders) {
        List<OrderListAdapterModel> models = null;
        if (orders != null) {
            models = new ArrayList<>();
            // One timestamp is taken for the whole batch, so every order in a page gets the same
            // loadedTime.
            final long now = System.currentTimeMillis();
            for (Order order : orders) {
                order.loadedTime = now;

                OrderListAdapterModel model = new OrderListAdapterModel();
                model.setData(order);
                model.setType(OrderListAdapterModel.TYPE_ITEM);

                // 缩略图处理
                if (order.productList != null && order.productList.size() > 3) {
                    // 超过3个产品时，只获取前3个用于显示
                    model.originalList = order.productList.subList(0, 3);
                }
                // When originalList is set, it is a subList view backed by productList rather than
                // a copy.
                models.add(model);
            }
        }

        return models;
    }
}
