/*
 * Runs the growth-rewards request as a task of BaseTaskPresenter and reports the outcome to the
 * IGrowthPlanView passed with the call. getGrowthRewards stores the listener and passes the token
 * as the task's first parameter. onConnection performs the service call, and onProcessData or
 * onException then routes the result. Each call replaces the stored listener, so only the latest
 * caller is notified.
 */
package com.jalsalia.hhcws.growthplan.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.growthplan.model.GrowthRewardInfo;
import com.jalsalia.hhcws.growthplan.service.GrowthPlanService;
import com.jalsalia.hhcws.growthplan.view.IGrowthPlanView;

import java.util.List;

public class GrowthRewardPresenter extends BaseTaskPresenter {
    private Context mContext;

    private IGrowthPlanView mIGrowthPlanView;

    /**
     * Request code matched in each switch to tell this task apart from others.
     */
    private final int GET_GROWTH_REWARDS = 0x100100;

    public GrowthRewardPresenter(Context context) {
        this.mContext = context;
    }

    public void getGrowthRewards(String token, IGrowthPlanView iMyRewardView) {
        mIGrowthPlanView = iMyRewardView;
        asyncTask(GET_GROWTH_REWARDS, token);
    }
    
    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public Object onConnection(int method, Object... params) throws Exception {
        switch (method) {
            case GET_GROWTH_REWARDS:
                return GrowthPlanService.getGrowthRewards(mContext, (String) params[0]);

            default:
                break;
        }

        // Any other request code is left to the base class.
        return super.onConnection(method, params);
    }

    @Override
    public void onProcessData(int method, Object data, Object... params) throws Exception {
        switch (method) {
            case GET_GROWTH_REWARDS:
                List<GrowthRewardInfo> result = (List<GrowthRewardInfo>)data;
                // A null or empty list counts as failure, so the success callback always receives
                // at least one group.
                if(mIGrowthPlanView != null && result != null && result.size() > 0){
                    mIGrowthPlanView.getGrowthRewardsSuccess(result);
                }else if(mIGrowthPlanView != null){
                    mIGrowthPlanView.getGrowthRewardsFail();
                }
                break;
            default:
                break;
        }
        super.onProcessData(method, data, params);
    }

    @Override
    public void onException(int method, Exception e, Object... params) {
        switch (method) {
            case GET_GROWTH_REWARDS:
                if(mIGrowthPlanView != null){
                    mIGrowthPlanView.getGrowthRewardsFail();
                }
                break;
            default:
                break;
        }
        super.onException(method, e, params);
    }
}
