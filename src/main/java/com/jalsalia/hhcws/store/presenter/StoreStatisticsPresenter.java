/*
 * Requests store statistics for a date range and passes the list to a view. getStatisticsData
 * shows a progress dialog and starts a task carrying both dates, and onConnection calls the
 * statistics service with them. onProcessData or onException then dismisses the dialog and gives
 * the view either the response data cast to a List or null. The view is set separately through
 * setStatisticsView; if it is never set, results are dropped.
 */
package com.jalsalia.hhcws.store.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.store.service.StoreStatisticsService;
import com.jalsalia.hhcws.store.view.IStoreStatisticsView;

import java.util.List;

public class StoreStatisticsPresenter extends BaseTaskPresenter {

    private final int GET_DATA = 0x10010;
    private IStoreStatisticsView mStatisticsView;
    private Context mContext;

    public StoreStatisticsPresenter(Context context) {
        this.mContext = context;
    }

    public void getStatisticsData(String startDate, String endDate) {
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_DATA, startDate, endDate);
    }

    public void setStatisticsView(IStoreStatisticsView statisticsView) {
        this.mStatisticsView = statisticsView;
    }

    @Override
    public Object onConnection(int ticket, Object... params) throws Exception {
        if (ticket == GET_DATA) {
            // The dates arrive in the order getStatisticsData passed them: start, then end.
            return StoreStatisticsService.getStatisticsDetail(mContext, (String)params[0], (String)params[1]);
        }
        return super.onConnection(ticket, params);
    }

    @Override
    public void onProcessData(int ticket, Object data, Object... params) throws Exception {
        super.onProcessData(ticket, data, params);
        SimpleProgressDialog.dismiss();

        if (ticket == GET_DATA) {
            ApiResponseObj response = (ApiResponseObj) data;
            if (mStatisticsView != null) {
                if (response.isSuccess()) {
                    // Unchecked raw List cast: the element type is whatever the service put in
                    // data.
                    mStatisticsView.getDataSources((List) response.data);
                } else {
                    mStatisticsView.getDataSources(null);
                }
            }
        }
    }

    @Override
    public void onException(int ticket, Exception e, Object... params) {
        super.onException(ticket, e, params);
        SimpleProgressDialog.dismiss();
        if (ticket == GET_DATA && mStatisticsView != null) {
            mStatisticsView.getDataSources(null);
        }
    }
}
