/*
 * Paging and status-filter parameters for the mini store customer order list.
 * MiniCustomOrderPresenter fills these, leaving statusType null when no filter applies.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

public class MiniCustomOrderListParam extends NewApiParam {
    public int pageNum;
    public int pageSize;
    public String statusType;//订单状态 0待付款，1待发货，3待收货，5是已完成-去售后, 8已取消, 9待提货 16已分享

    public String startTime;
    public String endTime;
}
