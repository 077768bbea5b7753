/*
 * Paging request with a page number and a page size.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class NewGiftParam extends NewApiParam {
    public int pageNum;
    public int pageSize;
}
