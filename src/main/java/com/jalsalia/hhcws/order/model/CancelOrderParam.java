/*
 * Session request for cancelling an order; reasonChoice defaults to "1" and cancelAll to false.
 */
package com.jalsalia.hhcws.order.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class CancelOrderParam extends SessionParam {
    public String reasonChoice = "1";/*取消原因*/
    public boolean cancelAll;/*是否满足拆单条件全部取消*/
    public String ordersn;
}
