package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * Both show flags default to "1", so buy-again and commission are asked for unless they are
 * cleared.
 */
public class GetOrderDetailParam extends NewApiParam {
    public String orderSn;
    public String notifyId;
    public String showAgainAdd = "1";/*是否显示再次购买 1:显示 0 不显示 */
    public String showCommission = "1";/*是否显示佣金 1:显示 0 不显示 */
}
