/*
 * One page of customers plus paging counters. MiniCustomerListPresenter reads infoList, pageNum
 * and pageTotal.
 */
package com.jalsalia.hhcws.mini.model.response;

import java.util.List;

public class MiniCustomerListResult {
    public List<MiniCustomer> infoList;

    public int pageNum;
    public int pageSize;
    public int pageTotal;
    public int total;
}
