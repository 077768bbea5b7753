/*
 * One page of growth-value detail rows plus the month total; page and pageTotal let callers tell
 * whether more pages remain.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

public class GetGrowthListResult {


    /**
     *     月成长值
     */
    public int monthGrowth;
    /**
     *     总页数
     */
    public int pageTotal;
    /**
     *     当前页
     */
    public int page;
    /**
     *     成长值明细信息
     */
    public ArrayList<GrowthListModel> growthList;


}
