/*
 * Request parameters for one category's ads within a zone.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * @ClassName: GetCategoryAdParam
 */
public class GetCategoryAdParam extends NewApiParam {

    public String categoryId;
    /**
     * Epoch seconds, captured when the object is constructed.
     */
    public String localTime = String.valueOf(System.currentTimeMillis() / 1000);
    public String zoneId;
}
