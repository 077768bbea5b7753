/*
 * Paged order-list request that adds a status-type filter to the fields of OrderListBaseParam.
 */
package com.jalsalia.hhcws.order.model;

public class GetOrderListParam extends OrderListBaseParam {
    public String statusType;/*订单状态类型*/
}
