/*
 * Data of a successful ranking list response: its entries as TopInfo objects.
 */
package com.jalsalia.hhcws.ranking.model;

import java.util.List;

public class RankingListResult {
    public List<TopInfo> list;
}
