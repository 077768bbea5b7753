/*
 * Pages through the user's growth records for one month and keeps them in a list that the view
 * reads through getModels. refreshOrderList resets to page 1 and loadMoreOrderList advances the
 * page. Both send the same request built by getParams, with a page size of 20. onProcessData
 * replaces or appends the records, reports the month's growth total and whether more pages remain,
 * then takes the page number from the response. A failed load-more steps the page back, so the
 * same page is requested next time.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.usercenter.model.GetGrowthListParam;
import com.jalsalia.hhcws.usercenter.model.GetGrowthListResult;
import com.jalsalia.hhcws.usercenter.model.GrowthListModel;
import com.jalsalia.hhcws.usercenter.service.UserGrowthService;
import com.jalsalia.hhcws.usercenter.view.IGrowthView;

import java.util.ArrayList;
import java.util.List;

public class GrowthPresenter extends BaseTaskPresenter {

    private final static int ACTION_REFRESH = 1;
    private final static int ACTION_LOAD_MORE = 2;

    /**
     * Returned directly by getModels, so the view sees every clear and addAll made here.
     */
    private final List<GrowthListModel> mModels = new ArrayList<GrowthListModel>();
    private Context mContext;
    private IGrowthView mView;
    /**
     * One-based page to request; reset to 1 by a refresh and bumped before a load-more.
     */
    private int mCurrentPage = 1;
    /**
     * Last monthly total received, kept so a failed load-more can still report it to the view.
     */
    private int mMonthGrowth;
    private String mMonth;

    public GrowthPresenter(Context context, IGrowthView view,String month) {
        this.mContext = context;
        this.mView = view;
        this.mMonth = month;
    }

    public void refreshOrderList() {
        this.mCurrentPage = 1;
        this.asyncTask(ACTION_REFRESH, this.getParams());
    }

    public void loadMoreOrderList() {
        // Incremented before the request so getParams picks up the new page; onException undoes
        // this if the load fails.
        this.mCurrentPage++;
        this.asyncTask(ACTION_LOAD_MORE, this.getParams());
    }

    public List<GrowthListModel> getModels() {
        return this.mModels;
    }

    private GetGrowthListParam getParams() {
        GetGrowthListParam param = new GetGrowthListParam();
        param.month = mMonth;
        param.page = this.mCurrentPage;
        param.pageSize = 20;
        return param;
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int taskType, Object... params) {
        return super.asyncTask(taskType, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tts) {
        return super.cancelTask(tts);
    }

    @Override
    public Object onConnection(int taskType, Object... params) throws Exception {
        switch (taskType) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                return UserGrowthService.getGrowthList(mContext, (GetGrowthListParam) params[0]);

            default:
                return super.onConnection(taskType, params);
        }
    }

    @Override
    public void onCancel(int taskType, Object... params) {
        super.onCancel(taskType, params);
    }

    @Override
    public void onProcessData(int taskType, Object data, Object... params) throws Exception {
        super.onProcessData(taskType, data, params);
        ApiResponseObj<GetGrowthListResult> resp = (ApiResponseObj<GetGrowthListResult>) data;
        // A response without data changes nothing: the list, the page, mMonthGrowth and the view
        // are all left as they were.
        if (resp.data == null) {
            return;
        }
        GetGrowthListResult result = resp.data;
        this.mMonthGrowth = result.monthGrowth;
        List<GrowthListModel> models;
        switch (taskType) {
            case ACTION_REFRESH:
                models = result.growthList;
                // On refresh a null list keeps the old records, while an empty list clears them.
                if (models != null) {
                    this.mModels.clear();
                    if (!models.isEmpty()) {
                        this.mModels.addAll(models);
                    }
                }
                // More pages remain while the requested page is below pageTotal; for example, page
                // 1 of 3 gives true and page 3 of 3 gives false.
                this.mView.refresh(result.monthGrowth,(mCurrentPage < result.pageTotal) ? true : false);
                // The server's page number replaces the local one only after the view is told, so
                // the next load-more counts from it.
                this.mCurrentPage = result.page;
                break;
            case ACTION_LOAD_MORE:
                models = result.growthList;
                if (models != null && !models.isEmpty()) {
                    this.mModels.addAll(models);
                }
                this.mView.loadMore(result.monthGrowth,(mCurrentPage < result.pageTotal) ? true : false);
                this.mCurrentPage = result.page;
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int taskType, Exception e, Object... params) {
        super.onException(taskType, e, params);
        // Only load-more failures are rolled back: the page steps back, for example from 3 to 2,
        // and the view is told more can be loaded so it can retry. A failed refresh leaves the
        // view uncalled.
        if (taskType == ACTION_LOAD_MORE) {
            this.mCurrentPage--;
            this.mView.loadMore(mMonthGrowth, true);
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
}
