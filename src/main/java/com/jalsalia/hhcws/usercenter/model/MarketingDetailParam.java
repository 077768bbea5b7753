/*
 * Request parameter naming the activity by its promote id string.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class MarketingDetailParam extends NewApiParam{

    /**
     * 活动id
     */
    public String promoteId;
}
