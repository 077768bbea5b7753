package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * Paging values are Strings here but ints in SearchOrderParam.
 */
public class OrderListBaseParam extends NewApiParam {
    public String warehouse;/*仓库*/
    public String pageNum;
    public String pageSize;
    public int orderType;/*订单分类*/
    public String showAgainAdd = "1";/*是否显示再次购买 1:显示 0 不显示 */
    public String showCommission = "1";/*是否显示佣金 1:显示 0 不显示 */
}
