/*
 * Paging parameters for the mini store customer list, filtered by the integer customer type that
 * MiniCustomerListPresenter sets.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

public class MiniCustomerListParam extends NewApiParam {
    public int pageNum;
    public int pageSize;
    public int customerType;//客户类型：1 我的客户，2 是我的客户，3 待加入

}
