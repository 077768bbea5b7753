/*
 * Request carrying coupon numbers, a goods id and an integer isShare flag.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class ConponGetParam extends NewApiParam {
    public String couponNos;
    public String goodsId;
    public int isShare;
}
