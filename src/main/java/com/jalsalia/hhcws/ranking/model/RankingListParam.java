/*
 * Paging parameters for the ranking list request, 20 rows per page by default.
 */
package com.jalsalia.hhcws.ranking.model;

import com.synerel.sdk.api.NewApiParam;

public class RankingListParam extends NewApiParam {
    public int pageNum;//页码，默认0
    public int pageSize = 20;//每页返回行数，默认20
}
