/*
 * Profit-list request carrying the page number and page size.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class MyProfitParam extends NewApiParam   {
    public int page;
    public int pageSize;
}
