/*
 * Presenter that runs two background requests through BaseTaskPresenter and passes their outcomes
 * to an IWarehouseView. requestAreaInfo and analyzeAddress queue a task with a type code and its
 * parameters. onConnection makes the blocking service call for that code, and onProcessData and
 * onException turn the outcome into view updates using the same parameters. The view is optional:
 * with the one-argument constructor, results are fetched but never delivered.
 */
package com.jalsalia.hhcws.warehouse.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.address.model.AreaLevelInfo;
import com.jalsalia.hhcws.address.service.AddressService;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressParam;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressResult;
import com.jalsalia.hhcws.warehouse.service.WarehouseService;
import com.jalsalia.hhcws.warehouse.util.AreaLevel;
import com.jalsalia.hhcws.warehouse.view.IWarehouseView;

public class WarehousePresenter extends BaseTaskPresenter {

    private Context mContext;
    /**
     * These task codes pick the branch in every callback, so each one must stay distinct.
     */
    private static final int GET_AREAINFO_LIST = 1;
    private static final int ANALYZE_ADDRESS = 3;
    private IWarehouseView mWarehouseView;

    public WarehousePresenter(Context context) {
        this.mContext = context;
    }
    public WarehousePresenter(Context context, IWarehouseView warehouseView) {
        this.mContext = context;
        this.mWarehouseView = warehouseView;
    }

    public void requestAreaInfo(String id, AreaLevel level){
        // The level is queued only so onProcessData can read it back as params[1]; onConnection
        // uses just the id.
        asyncTask(GET_AREAINFO_LIST, id, level);
    }

    public void analyzeAddress(AnalyzeAddressParam analyzeAddressParam){
        asyncTask(ANALYZE_ADDRESS, analyzeAddressParam);
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int taskType, Object... params) {
        return super.asyncTask(taskType, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource taskComplete) {
        return super.cancelTask(taskComplete);
    }

    @Override
    public Object onConnection(int taskType, Object... params) throws Exception {
        switch (taskType) {
            case GET_AREAINFO_LIST:
                // A null params array is sent to the service as a null id instead of throwing.
                return AddressService.getAreaLevelInfo(mContext, params == null? null : (String) params[0]);
            case ANALYZE_ADDRESS:
                // Expects params[0] to be the AnalyzeAddressParam queued by analyzeAddress.
                return WarehouseService.analyzeAddress(mContext, (AnalyzeAddressParam) params[0]);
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
        switch (taskType) {
            case GET_AREAINFO_LIST:{
                // A null area result leaves the view unchanged.
                if(data != null){
                    AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;
                    if(mWarehouseView != null){
                        // The level comes from the parameters given to requestAreaInfo, so the
                        // view knows which level the list fills.
                        mWarehouseView.updateAreaInfo(areaLevelInfo, (AreaLevel) params[1]);
                    }
                }
            }
             break;
            case ANALYZE_ADDRESS:{
                if(mWarehouseView != null){
                    // Forwards the result even when it is null; WarehouseService returns null for
                    // an unsuccessful reply.
                    mWarehouseView.analyzeAddress((AnalyzeAddressResult) data);
                }
            }
            break;
        }
    }

    @Override
    public void onException(int taskType, Exception ex, Object... params) {
        super.onException(taskType, ex, params);
        switch (taskType) {
            case ANALYZE_ADDRESS: {
                if(mWarehouseView != null){
                    // A failed analysis reaches the view as null, the same as an unsuccessful
                    // reply, so the view must handle null; area-list failures are not forwarded.
                    mWarehouseView.analyzeAddress(null);
                }
            }
            break;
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
