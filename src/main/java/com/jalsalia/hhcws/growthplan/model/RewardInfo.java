package com.jalsalia.hhcws.growthplan.model;

/**
 * A single reward row. The label field is filled in per group on the client.
 */
public class RewardInfo {
    public String   label; //分组标题，仅分组首项有值
    public String   desc;//销售额描述
    public int      type; //1=销售额
    public String   saleMoney;//销售额
    public String   rewardMoney;//奖励金额
    public String   grantTime;//发放时间
    public int      rewardStatus;// 1=已完成，其他=未完成
}
