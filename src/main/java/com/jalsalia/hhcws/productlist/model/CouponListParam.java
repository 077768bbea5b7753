/*
 * Paged request that filters coupons by an integer status and a coupon number string.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.utils.api.PageParam;

public class CouponListParam extends PageParam {
    public int status;
    public String couponNos;
}
