/*
 * Request parameters that extend NewApiParam with a page number and a page size.
 */
package com.jalsalia.hhcws.utils.api;

import com.synerel.sdk.api.NewApiParam;

public class PageParam extends NewApiParam {

    public int pageNum;
    public int pageSize;
}
