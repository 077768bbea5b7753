/*
 * Request parameters for one ranking's goods, paged from page 1 at 20 per page.
 */
package com.jalsalia.hhcws.ranking.model;

import com.synerel.sdk.api.NewApiParam;

public class RankingGoodsParam extends NewApiParam {
    public String topId;
    public String topType;
    public int pageNum = 1;
    public int pageSize = 20;
}
