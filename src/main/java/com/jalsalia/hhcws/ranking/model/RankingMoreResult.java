/*
 * Data of a successful more-rankings response: the TopInfo entries in topList.
 */
package com.jalsalia.hhcws.ranking.model;

import java.util.List;

public class RankingMoreResult {
    public List<TopInfo> topList;
}
