/*
 * One page of service orders plus the page number and page total that
 * MiniCustomerConsumedPresenter uses for paging.
 */
package com.jalsalia.hhcws.mini.model.response;

import java.util.ArrayList;

public class MiniServiceOrderListResult {

    public ArrayList<MiniServiceOrder> list;

    public int pageNum;
    public int pageTotal;
}
