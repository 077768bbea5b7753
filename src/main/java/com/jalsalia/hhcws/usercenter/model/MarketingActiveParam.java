/*
 * Paged activity list request; the sample shows type 0, page 1 and 10 items per page.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class MarketingActiveParam extends NewApiParam {

    /**
     * type : 0
     * pageNum : 1
     * pageSize : 10
     */

    public int type;
    public int pageNum;
    public int pageSize;
}
