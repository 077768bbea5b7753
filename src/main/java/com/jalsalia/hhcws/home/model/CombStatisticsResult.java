/*
 * Response that carries a single total count for the combined filter.
 */
package com.jalsalia.hhcws.home.model;

/**
 * @ClassName: CombStatisticsResult
 */
public class CombStatisticsResult {
    public int totalNum;
}
