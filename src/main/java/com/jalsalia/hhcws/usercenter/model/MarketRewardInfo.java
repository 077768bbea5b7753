package com.jalsalia.hhcws.usercenter.model;

/**
 * Status 1 means the user qualifies for the reward; 0 means they do not.
 */
public class MarketRewardInfo {
    /**
     * 自营专场特享满减活动——是否具备领取营销奖资格
     * 0 不具备
     * 1 具备
     */
    public int status;

    /**
     * 自营专场特享满减活动——专属营销奖励
     */
    public String marketReward;

    /**
     * 自营专场特享满减活动——专属营销奖励 营业额
     */
    public String marketSaleMoney;
}
