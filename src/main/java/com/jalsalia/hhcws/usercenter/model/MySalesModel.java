package com.jalsalia.hhcws.usercenter.model;

/**
 * One period row of the sales list; every amount is kept as a display string.
 */
public class MySalesModel {
    public String dateFmt; // 订单事件
    public String sale; // 销售金额
    public String proxyPrice; // 优化分红金额
    public String profit; // ”利润"
}
