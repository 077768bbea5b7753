/*
 * Paging and filter parameters for the service order list. MiniCustomerConsumedPresenter fills
 * them with status, month and customer id.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

public class MiniServiceOrderListParam extends NewApiParam {
    public int pageNum;
    public int pageSize;
    public int statusType;//1.待确认  2.待发放 ,3.已发放, 9.已失效

    public String month;
    public String customerId;//客户ID
}
