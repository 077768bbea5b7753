/*
 * Paged request parameter for the growth records of one month, given as a year-month string such
 * as 2017-09.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class GetGrowthListParam extends NewApiParam {
    /**
     * 当前页码
     */
    public int page;
    
    /**
     * 月份 例：2017-09
     */
    public String month;

    /**
     * 每页数量
     */
    public int pageSize;

}
