/*
 * Loads a paged list of virtual orders, 20 per page, and keeps the rows in one list that callers
 * read through getModels. refreshOrderList and loadMoreOrderList build the page request and start
 * a task. onConnection calls the virtual-order service, and onProcessData replaces or appends the
 * rows and tells the IOrderListView whether more pages remain. refresh resets mCurrentPage to 1;
 * after each non-empty page it becomes the reply's pageNum plus one.
 */
package com.jalsalia.hhcws.order.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.order.model.VirtualOrder;
import com.jalsalia.hhcws.order.model.VirtualOrderListAdapterModel;
import com.jalsalia.hhcws.order.model.VirtualOrderListParam;
import com.jalsalia.hhcws.order.model.VirtualOrderListResult;
import com.jalsalia.hhcws.order.service.VirtualOrderService;
import com.jalsalia.hhcws.order.view.IOrderListView;

import java.util.ArrayList;
import java.util.List;

public class VirtualOrderListPresenter extends BaseTaskPresenter {
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    private Context mContext;
    /**
     * Final and changed in place, so the list from getModels stays the same object.
     */
    private final List<VirtualOrderListAdapterModel> mModels = new ArrayList<>();
    private IOrderListView mView;
    /**
     * The page to request next, starting at 1.
     */
    private int mCurrentPage = 1;

    public VirtualOrderListPresenter(Context context, IOrderListView view) {
        mContext = context;
        mView = view;
    }

    public List<VirtualOrderListAdapterModel> getModels() {
        return mModels;
    }

    /**
     * Resetting first makes the request ask for page 1.
     */
    public void refreshOrderList() {
        mCurrentPage = 1;
        asyncTask(ACTION_REFRESH, getParams());
    }

    public void loadMoreOrderList() {
        asyncTask(ACTION_LOAD_MORE, getParams());
    }

    private VirtualOrderListParam getParams() {
        return normalOrderParam();
    }

    private VirtualOrderListParam normalOrderParam() {
        VirtualOrderListParam param = new VirtualOrderListParam();
        param.pageNum = String.valueOf(mCurrentPage);
        // This list uses twenty rows per page, where the other order lists use ten.
        param.pageSize = String.valueOf(20);

        return param;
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
                return VirtualOrderService.getOrderList(mContext, (VirtualOrderListParam) params[0]);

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
        VirtualOrderListResult result = (VirtualOrderListResult) data;
        boolean loadMore = false;
        List<VirtualOrderListAdapterModel> models = null;

        if (result != null) {
            models = assemble(result.list);
            // The reply's pageNum is used rather than the page that was requested.
            mCurrentPage = result.pageNum;
            // This is tested before the increment: pageNum 1 of pageTotal 2 gives true, and 2 of 2
            // gives false.
            loadMore = mCurrentPage < result.pageTotal;
        }

        switch (action) {
            case ACTION_REFRESH: {
                // Rows are cleared only when the reply carries a list, so a null result or a null
                // list keeps the old rows.
                if (models != null) {
                    mModels.clear();
                    if (!models.isEmpty()) {
                        mModels.addAll(models);
                        // Only a non-empty page moves mCurrentPage past the page just received.
                        mCurrentPage++;
                    }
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
        // A failed refresh reports no more pages, while a failed load-more passes true, the value
        // onProcessData uses when pages remain.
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

    private List<VirtualOrderListAdapterModel> assemble(List<VirtualOrder> orders) {
        List<VirtualOrderListAdapterModel> models = null;
        // A null list gives null models, and onProcessData then leaves mModels unchanged.
        if (orders != null) {
            models = new ArrayList<>();
            final long now = System.currentTimeMillis();
            for (VirtualOrder order : orders) {
                // All orders in one batch share a single loadedTime.
                order.loadedTime = now;
                VirtualOrderListAdapterModel model = new VirtualOrderListAdapterModel();
                model.setData(order);

                models.add(model);
            }
        }

        return models;
    }
}
