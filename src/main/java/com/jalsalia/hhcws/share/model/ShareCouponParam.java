/*
 * Request parameter identifying a coupon by its number for sharing.
 */
package com.jalsalia.hhcws.share.model;

import com.synerel.sdk.api.NewApiParam;

public class ShareCouponParam extends NewApiParam {
    public String couponNo;
}
