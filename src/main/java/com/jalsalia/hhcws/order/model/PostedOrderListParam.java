/*
 * Order-list request that adds nothing to the base paging and filter fields.
 */
package com.jalsalia.hhcws.order.model;

public class PostedOrderListParam extends OrderListBaseParam {
}
