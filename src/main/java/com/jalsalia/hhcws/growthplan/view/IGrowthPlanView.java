/*
 * Callback contract that a growth-plan view implements to receive either the loaded reward list or
 * a failure notice.
 */
package com.jalsalia.hhcws.growthplan.view;

import com.jalsalia.hhcws.growthplan.model.GrowthRewardInfo;

import java.util.List;

public interface IGrowthPlanView {

    /** 获取我的成长计划权益数据成功 */
    public void getGrowthRewardsSuccess(List<GrowthRewardInfo> rewardInfos);

    /** 获取我的成长计划权益数据失败 */
    public void getGrowthRewardsFail();

}
