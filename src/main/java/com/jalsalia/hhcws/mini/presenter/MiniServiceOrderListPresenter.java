/*
 * Loads a paged list of service orders for one status and period and keeps the accumulated rows
 * for a list view. refresh(start, end) resets to page 1, while loadmore() asks for the page held
 * in mCurrentPage. The action id given to asyncTask picks the branch in onConnection and in
 * onProcessData. onProcessData turns the fetched orders into adapter models, replaces or extends
 * mModels, moves the page on, and tells the view whether another page exists.
 */
package com.jalsalia.hhcws.mini.presenter;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.mini.adapter.MiniServiceListAdapter.MiniServiceAdapterModel;
import com.jalsalia.hhcws.mini.model.param.MiniServiceOrderListParam;
import com.jalsalia.hhcws.mini.model.response.MiniServiceOrder;
import com.jalsalia.hhcws.mini.model.response.MiniServiceOrderListResult;
import com.jalsalia.hhcws.mini.service.MiniCustomOrderService;
import com.jalsalia.hhcws.mini.view.IMiniServiceListView;

import java.util.ArrayList;
import java.util.List;

public class MiniServiceOrderListPresenter extends BaseTaskPresenter{

    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    private String mStartTime;
    private String mEndTime;

    private Context mContext;
    private IMiniServiceListView mView;
    private int mStatusType;

    private final List<MiniServiceAdapterModel> mModels = new ArrayList<>();
    
    /**
     * Holds the next page to request. refresh sets it to 1, and each response's pageNum overwrites
     * it in onProcessData.
     */
    private int mCurrentPage = 1;


    public MiniServiceOrderListPresenter(Context context, IMiniServiceListView view) {
        mContext = context;
        mView = view;
    }


    public void setStatusType(int statusType) {
        mStatusType = statusType;
    }

    /**
     * Returns the live list, not a copy, so whoever holds it sees every later clear and addAll.
     */
    public List<MiniServiceAdapterModel> getModels() {
        return mModels;
    }

    public void refresh(String startDate, String endDate) {
        mStartTime = startDate;
        mEndTime = endDate;
        // The dates are stored even when one is empty, but no request is sent until both are
        // non-empty.
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            refresh();
        }
    }

    private void refresh() {
        mCurrentPage = 1;
        asyncTask(ACTION_REFRESH, getParams());
    }

    public void loadmore() {
        asyncTask(ACTION_LOAD_MORE, getParams());
    }


    private MiniServiceOrderListParam getParams() {
        return normalOrderParam();
    }

    private MiniServiceOrderListParam normalOrderParam() {
        MiniServiceOrderListParam param = new MiniServiceOrderListParam();
        param.pageNum = mCurrentPage;
        // The page size is fixed at 20, and only the start date goes to the server, as the month
        // field.
        param.pageSize = 20;
        param.statusType = mStatusType;
        param.month = mStartTime;
        return param;
    }



    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int actionId, Object... params) {
        return super.asyncTask(actionId, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource taskCompletionSource) {
        return super.cancelTask(taskCompletionSource);
    }

    @Override
    public Object onConnection(int actionId, Object... params) throws Exception {

        switch (actionId) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                // A reply that is not a success comes back as null, and exceptions thrown by the
                // service leave onConnection.
                return MiniCustomOrderService.getServiceOrderList(
                        mContext, (MiniServiceOrderListParam) params[0]);
        }
        return super.onConnection(actionId, params);
    }

    @Override
    public void onCancel(int actionId, Object... params) {
        super.onCancel(actionId, params);
    }

    @Override
    public void onProcessData(int actionId, Object data, Object... ext) throws Exception {
        super.onProcessData(actionId, data, ext);
        MiniServiceOrderListResult result = (MiniServiceOrderListResult) data;
        List<MiniServiceAdapterModel> list = null;
        boolean canLoadMore = false;
        if (result != null) {
            list = assemble(result.list);
            // Example: a refresh asks for page 1 and the server answers pageNum 1 with pageTotal
            // 3. canLoadMore becomes true, and the increment below makes the next loadmore ask for
            // page 2. On the last page pageNum equals pageTotal, so canLoadMore stays false.
            mCurrentPage = result.pageNum;
            if (mCurrentPage < result.pageTotal) {
                canLoadMore = true;
            }
        }

        switch (actionId){
            case ACTION_REFRESH:
                // The list is cleared before the row check, so a null or empty refresh leaves it
                // empty instead of keeping old rows.
                mModels.clear();
                if (list != null && (!list.isEmpty())){
                    mModels.addAll(list);
                    // The page only moves on when rows arrived, so an empty page is asked for
                    // again on the next load.
                    mCurrentPage++;
                }
                mView.refresh(canLoadMore);
                break;
            case ACTION_LOAD_MORE:
                if (list != null && (!list.isEmpty())){
                    mModels.addAll(list);
                    mCurrentPage++;
                }
                mView.loadMore(canLoadMore);
                return;
        }

    }

    @Override
    public void onException(int actionId, Exception e, Object... extra) {
        super.onException(actionId, e, extra);
        if (actionId == ACTION_LOAD_MORE) {
            // Passing true keeps load-more open so the same page can be retried, since
            // mCurrentPage did not change. A refresh failure sends nothing to the view here.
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


    private List<MiniServiceAdapterModel> assemble(List<MiniServiceOrder> list) {
        // A null input gives null, not an empty list, and onProcessData treats both as no rows.
        List<MiniServiceAdapterModel> models = null;
        if (list != null){
            models = new ArrayList<>();
            for (MiniServiceOrder order : list){
                MiniServiceAdapterModel model = new MiniServiceAdapterModel();
                model.setData(order);
                models.add(model);
            }
        }

        return models;
    }
}
