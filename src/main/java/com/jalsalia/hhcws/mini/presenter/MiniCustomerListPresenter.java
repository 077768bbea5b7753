/*
 * Loads the mini store customer list for an IMiniCustomerListView in pages of 20 and keeps the
 * accumulated adapter rows in mModels. The list is filtered by the customer type set through
 * setCustomerType. refresh resets to page one and loadmore asks for mCurrentPage.
 * BaseTaskPresenter drives each request: onConnection calls MiniCustomerService.getCustomerList,
 * and onProcessData merges the page and advances the page counter.
 */
package com.jalsalia.hhcws.mini.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.mini.adapter.MiniCustomerListAdapter;
import com.jalsalia.hhcws.mini.model.param.MiniCustomerListParam;
import com.jalsalia.hhcws.mini.model.response.MiniCustomer;
import com.jalsalia.hhcws.mini.model.response.MiniCustomerListResult;
import com.jalsalia.hhcws.mini.service.MiniCustomerService;
import com.jalsalia.hhcws.mini.view.IMiniCustomerListView;

import java.util.ArrayList;
import java.util.List;

public class MiniCustomerListPresenter extends BaseTaskPresenter {
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    /**
     * Final and only changed through clear and addAll, so the reference from getModels stays valid
     * for the adapter.
     */
    private final List<MiniCustomerListAdapter.MiniCustomerAdapterModel> mModels = new ArrayList<>();
    private Context mContext;
    private IMiniCustomerListView mView;
    private int mCurrentPage = 1;
    /**
     * Stays 0 until setCustomerType is called. It is read when each request is built, so a change
     * takes effect on the next refresh or loadmore.
     */
    private int mCustomerType;//客户类型：1 我的客户，2 是我的客户，3 待加入
    private int mRecommendType;//推荐类型 0普通推荐, 1邀请推荐, 2开通链接推荐

    public MiniCustomerListPresenter(Context context, IMiniCustomerListView view) {
        this.mContext = context;
        this.mView = view;
    }

    public void setCustomerType(int customerType) {
        this.mCustomerType = customerType;
    }

    public void setRecommendType(int recommendType) {
        this.mRecommendType = recommendType;
    }

    public List<MiniCustomerListAdapter.MiniCustomerAdapterModel> getModels() {
        return mModels;
    }

    public void refresh() {
        // Reset before the params are built, so a refresh always asks for page 1.
        mCurrentPage = 1;
        asyncTask(ACTION_REFRESH, getParams());
    }

    public void loadmore() {
        // Asks for mCurrentPage, which the last non-empty page set to that page's pageNum plus
        // one.
        asyncTask(ACTION_LOAD_MORE, getParams());
    }

    /**
     * Builds a new param object on each call, so a request in flight keeps the page and type it
     * was created with.
     */
    private MiniCustomerListParam getParams() {
        MiniCustomerListParam params = new MiniCustomerListParam();
        params.pageNum = mCurrentPage;
        params.pageSize = 20;
        params.customerType = mCustomerType;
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
                return MiniCustomerService.getCustomerList(mContext, (MiniCustomerListParam) param[0]);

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
        List<MiniCustomerListAdapter.MiniCustomerAdapterModel> models = null;
        boolean hasMore = false;
        MiniCustomerListResult orderListResultModel = null;
        if (result != null) {
            orderListResultModel = (MiniCustomerListResult) result;
            models = assemble(orderListResultModel.infoList);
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
        if (action == ACTION_LOAD_MORE) {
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
     * Wraps each customer in an adapter model in server order. A null input returns null, which
     * onProcessData handles like an empty page.
     */
    private List<MiniCustomerListAdapter.MiniCustomerAdapterModel> assemble(List<MiniCustomer> models) {
        List<MiniCustomerListAdapter.MiniCustomerAdapterModel> data = null;
        if (models != null) {
            data = new ArrayList<>();
            for (MiniCustomer model : models) {
                MiniCustomerListAdapter.MiniCustomerAdapterModel adapterModel = new MiniCustomerListAdapter.MiniCustomerAdapterModel();
                adapterModel.setData(model);
                data.add(adapterModel);
            }
        }
        return data;
    }

}
