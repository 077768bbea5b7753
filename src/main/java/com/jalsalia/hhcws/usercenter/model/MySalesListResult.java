/*
 * Sales summary response: totals as display strings, the user's number, nickname and avatar,
 * per-period MySalesModel rows and reward info.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

public class MySalesListResult {
    public String sumSale; // 累计销售额,
    public String sumProxyPrice; // 累计优惠金额,
    public String sumProfit; // 本期销售额,
    public String userNumber; // 档案编号
    public String userNick; // 昵称
    public String avator; // 头像url
    public ArrayList<MySalesModel> saleInfoList;
    public MarketRewardInfo marketRewardInfo; //销售奖励
}
