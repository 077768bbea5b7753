/*
 * Response pairing a list of CouponInfo with an ad id.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.List;

public class CouponGetResult {
    public List<CouponInfo> list;
    public String adId;
}
