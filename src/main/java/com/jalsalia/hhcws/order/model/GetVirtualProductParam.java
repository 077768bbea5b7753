/*
 * Request that selects virtual products by region code and operator code, the same fields that
 * PhoneRegion holds.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class GetVirtualProductParam extends NewApiParam {
    public String regionCode;
    public String operatorCode;
}
