/*
 * Empty event type; the virtual-order list adapter posts it once a cancel request returns a
 * response.
 */
package com.jalsalia.hhcws.order.event;

public class OrderRefreshEvent {/*订单状态变化，如：删除，取消，等等*/

}
