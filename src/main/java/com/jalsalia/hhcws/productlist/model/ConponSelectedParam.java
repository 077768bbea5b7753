/*
 * Request carrying one coupon serial number and a size id string.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class ConponSelectedParam extends NewApiParam {
    public String couponSn;
    public String sizeIds;
}
