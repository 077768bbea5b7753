package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

/**
 * Team totals are strings, and list holds one Team entry per member.
 */
public class MyTeamModel {
    public String totalMember; // 档案总人数
    public String monthTeamSaleMoney; // :本月销售额
    public String todayTeamSaleMoney;
    public String monthMarketReward; //本月销售奖励
    public String monthPlatReward;  //本月平台奖励
    public String todayMarketReward;
    public String todayPlatReward;
    public ArrayList<Team> list;


    /**
     * Team is a non-static inner class, so creating one outside the model needs an enclosing
     * MyTeamModel; a JSON library has to cope with that.
     */
    public class Team {
        public String userNumber; // 档案编号
        public String userNick; // 姓名
        public String avator; // 头像url
        //0 普通会员,2 银V;4 金V;5 钻V;6 黑V;
        public String vipLevel; //		Integer	会员等级
        public String totalSales; //:紧邻一级volist下有值，表示累计销售额
        public String totalPlatReward; //:紧邻一级volist下有值，表示累计平台奖励
        public String regTime; // 注册时间
        public MarketRewardInfo marketRewardInfo; //销售奖励
    }
}
