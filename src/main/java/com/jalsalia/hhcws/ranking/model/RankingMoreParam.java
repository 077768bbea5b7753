/*
 * Paging parameters for the more-rankings request, keyed by a topId, starting at page 1.
 */
package com.jalsalia.hhcws.ranking.model;

import com.synerel.sdk.api.NewApiParam;

public class RankingMoreParam extends NewApiParam {
    public String topId;
    public int pageNum = 1;
    public int pageSize = 20;
}
