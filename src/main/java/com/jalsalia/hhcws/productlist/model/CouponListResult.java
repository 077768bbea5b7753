/*
 * Paged CouponInfo response that also carries an ad id.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.utils.api.PageResponse;

public class CouponListResult extends PageResponse<CouponInfo> {
    public String adId;
}
