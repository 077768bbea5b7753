/*
 * Paged visitor list request parameters giving a page number and a page size.
 */
package com.jalsalia.hhcws.store.model.param;

import com.synerel.sdk.api.NewApiParam;

public class StoreVisitorsParam extends NewApiParam {
    public int pageNum;
    public int pageSize;
}
