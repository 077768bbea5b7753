/*
 * Request parameters for fetching ads by zone, warehouse and resolution.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * @ClassName: ADParam
 */
public class ADParam extends NewApiParam {
    public String zoneId;
    public String warehouse;
    public String resolution;
    /**
     * Epoch seconds, captured when the object is constructed.
     */
    public String localTime = String.valueOf(System.currentTimeMillis() / 1000);
}
