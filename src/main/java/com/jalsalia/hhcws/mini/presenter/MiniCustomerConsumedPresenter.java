/*
 * Loads one customer's service orders page by page for an IMiniServiceListView and keeps the
 * accumulated adapter rows in mModels. Callers set the status type and customer id first, then
 * call refresh(time) with a month value. That call only starts a request when the value is
 * non-empty, and loadmore reuses the stored month, status and customer. Requests run through
 * BaseTaskPresenter. onConnection calls MiniCustomOrderService.getServiceOrderList, and
 * onProcessData merges the page and advances mCurrentPage.
 */
package com.jalsalia.hhcws.mini.presenter;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.mini.adapter.MiniCustomerConsumedAdapter;
import com.jalsalia.hhcws.mini.model.param.MiniServiceOrderListParam;
import com.jalsalia.hhcws.mini.model.response.MiniServiceOrder;
import com.jalsalia.hhcws.mini.model.response.MiniServiceOrderListResult;
import com.jalsalia.hhcws.mini.service.MiniCustomOrderService;
import com.jalsalia.hhcws.mini.view.IMiniServiceListView;

import java.util.ArrayList;
import java.util.List;

public class MiniCustomerConsumedPresenter extends BaseTaskPresenter {
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    /**
     * Final and only changed in place, so the list returned by getModels keeps pointing at the
     * current rows.
     */
    private final List<MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel> mModels = new ArrayList<>();
    private Context mContext;
    private IMiniServiceListView mView;
    private int mCurrentPage = 1;
    /**
     * Stays 0 until setStatusType is called. It is copied into each request as it is, so a change
     * takes effect on the next refresh or loadmore.
     */
    private int mStatusType;
    /**
     * Null until setCustomerType...
     */
    private String mCustomerUserId;
    /**
     * Month value sent as params.month. It is set by refresh(time) and reused by every loadmore
     * until the next refresh.
     */
    private String mStartTime;

    public MiniCustomerConsumedPresenter(Context context, IMiniServiceListView view) {
        this.mContext = context;
        this.mView = view;
    }

    public void setStatusType(int statusType) {
        this.mStatusType = statusType;
    }

    public void setCustomerUserId(String customerUserId) {
        this.mCustomerUserId = customerUserId;
    }

    public List<MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel> getModels() {
        return mModels;
    }

    /**
     * Stores the value even when it is empty, but only starts a request when it is non-empty. An
     * empty or null value returns without touching the list, and a later loadmore sends whatever
     * value was stored.
     */
    public void refresh(String time) {
        mStartTime = time;
        if (!TextUtils.isEmpty(mStartTime)) {
            refresh();
        }
    }

    private void refresh() {
        // Reset first, so the request built next asks for page 1 no matter how far earlier
        // load-mores got.
        mCurrentPage = 1;
        asyncTask(ACTION_REFRESH, getParams());
    }

    public void loadmore() {
        // Asks for mCurrentPage, which the last non-empty page left at that page's pageNum plus
        // one.
        asyncTask(ACTION_LOAD_MORE, getParams());
    }

    private MiniServiceOrderListParam getParams() {
        return normalOrderParam();
    }


    private MiniServiceOrderListParam normalOrderParam() {
        MiniServiceOrderListParam params = new MiniServiceOrderListParam();
        params.pageNum = mCurrentPage;
        // Twenty rows per request, against ten in the customer order list.
        params.pageSize = 20;
        params.statusType = mStatusType;
        params.month = mStartTime;
        params.customerId = mCustomerUserId;
        return params;
    }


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
                return MiniCustomOrderService.getServiceOrderList(mContext, (MiniServiceOrderListParam) param[0]);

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
        List<MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel> models = null;
        boolean hasMore = false;
        MiniServiceOrderListResult orderListResultModel = null;
        if (result != null) {
            orderListResultModel = (MiniServiceOrderListResult) result;
            models = assemble(orderListResultModel.list);
            mCurrentPage = orderListResultModel.pageNum;
            if (orderListResultModel.pageNum < orderListResultModel.pageTotal) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
        switch (action) {
            case ACTION_REFRESH:
                mModels.clear();
                if (models != null && !models.isEmpty()) {
                    mModels.addAll(models);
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
     * Wraps every service order in an adapter model, without trimming or extra fields. A null
     * input returns null, which onProcessData treats like an empty page.
     */
    private List<MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel> assemble(List<MiniServiceOrder> models) {
        List<MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel> data = null;
        if (models != null) {
            data = new ArrayList<>();
            for (MiniServiceOrder model : models) {
                MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel adapterModel = new MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel();
                adapterModel.setData(model);
                data.add(adapterModel);
            }
        }
        return data;
    }

}
