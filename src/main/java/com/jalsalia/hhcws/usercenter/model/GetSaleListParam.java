package com.jalsalia.hhcws.usercenter.model;

import com.jalsalia.hhcws.base.param.SessionParam;

/**
 * 我的销售报表列表请求参数
 */
public class GetSaleListParam extends SessionParam {
    /**
     * 开始日期，如2017-06-01
     */
    public String startDate;
    /**
     * 结束日期，如2017-06-16
     */
    public String endDate;
}
