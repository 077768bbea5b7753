/*
 * Request for size filter options, scoped by ad, keyword, both category levels, brands, warehouse
 * and saleTimeType.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

import java.io.Serializable;

public class FilterSizeParam extends NewApiParam implements Serializable{
    public String adId;
    public String keyword;
    public String cateIdOne;
    public String cateIdThree;
    public String brandSns;
    public String warehouse;
    public int saleTimeType;
}
