/*
 * Request for one goods item by id, with the warehouse, the ad id and a single-color flag.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class ProductDetailParam extends NewApiParam {
    public String warehouse;
    public String adId;
    public String goodId;
    public int isSingleColor;
}
