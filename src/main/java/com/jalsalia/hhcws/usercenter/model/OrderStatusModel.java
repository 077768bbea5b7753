package com.jalsalia.hhcws.usercenter.model;

/**
 * Per-status order counts; each one is 0 when the server leaves it out.
 */
public class OrderStatusModel {
    public int undeliverNum; // 待成团数量
    public int pickingCount; // 拼团中数量
    public int cancelledPCount; // 已取消数量
    public int deliveredNum; // 已发货数量
    public int unpayNum; // 待付款数量
    public int afterSaleCount; // 售后数量
}
