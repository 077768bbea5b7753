/*
 * Request for a customer-service URL; channelId defaults to 11.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class YzhGetCsUrlParam extends NewApiParam{
    public int channelId = 11;
}
