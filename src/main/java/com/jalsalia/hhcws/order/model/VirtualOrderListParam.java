/*
 * Paging request for virtual orders; the page number and page size are strings.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class VirtualOrderListParam extends NewApiParam {
    public String pageNum;
    public String pageSize;
}
