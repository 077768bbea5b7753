/*
 * Team-list request choosing which market level to view and the sort key.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class MyTeamParam extends NewApiParam {
    public int type; //1 查看一级市场，2查看二级市场
    public String orderBy; //regTime:按照「日期」排序;totalSales：按照「累计销售额」排序；totalPlatReward：按照「累计平台奖励」排序；grade黑V置顶排序
}
