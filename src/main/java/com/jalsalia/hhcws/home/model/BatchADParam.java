/*
 * Paged request parameters for fetching several ads and zones in one call.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * 批量广告param
 */
public class BatchADParam extends NewApiParam {
    public String adIds;
    public String zoneIds;
    public int pageNum;
    public int pageSize = 10;
    public String warehouse;
    /**
     * Epoch seconds, captured when the object is constructed.
     */
    public String localTime = String.valueOf(System.currentTimeMillis() / 1000);
}
