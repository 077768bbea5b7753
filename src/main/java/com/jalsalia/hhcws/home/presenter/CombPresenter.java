/*
 * Presenter that requests comb statistics through CombService and passes the result to an
 * ICombView. requestCombStatics cancels running tasks before starting a new one, onConnection
 * performs the request for that action, and onProcessData hands the result to the view; failures
 * only reach the base class, and the remaining overrides delegate unchanged.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.home.model.CombStaticsParam;
import com.jalsalia.hhcws.home.model.CombStatisticsResult;
import com.jalsalia.hhcws.home.service.CombService;
import com.jalsalia.hhcws.home.view.ICombView;

public class CombPresenter extends BaseTaskPresenter {

    private final ICombView mCombView;
    private final Context mContext;

    private static final int ACTION_COMB_STATICS = 1;

    public CombPresenter(Context context, ICombView combView) {
        this.mContext = context;
        this.mCombView = combView;
    }

    public void requestCombStatics(CombStaticsParam param) {
        // Every task started by this presenter is cancelled through cancelAllTask before the new
        // one starts.
        cancelAllTask();
        asyncTask(ACTION_COMB_STATICS, param);
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int taskId, Object... objs) {
        return super.asyncTask(taskId, objs);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tcs) {
        return super.cancelTask(tcs);
    }

    @Override
    public Object onConnection(int taskId, Object... objs) throws Exception {
        if (ACTION_COMB_STATICS != taskId) {
            return super.onConnection(taskId, objs);
        }

        return CombService.getCombStatistics(mContext, (CombStaticsParam) objs[0]);
    }

    @Override
    public void onCancel(int taskId, Object... objs) {
        super.onCancel(taskId, objs);
    }

    @Override
    public void onProcessData(int taskId, Object obj, Object... objs) throws Exception {
        super.onProcessData(taskId, obj, objs);

        if (ACTION_COMB_STATICS == taskId) {
            CombStatisticsResult statisticsResult = (CombStatisticsResult) obj;

            // The result is passed as cast, so a null response reaches the view as null.
            mCombView.updateUi(statisticsResult);
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... objs) {
        // The view gets no callback on failure.
        super.onException(taskId, e, objs);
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
