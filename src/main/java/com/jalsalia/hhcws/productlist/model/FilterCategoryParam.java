/*
 * Request for category filter options. Here catIds is the List field and brandSns is a plain
 * String, the reverse of FilterBrandParam.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.api.VipAPIIgnore;

import java.io.Serializable;
import java.util.List;

public class FilterCategoryParam extends NewApiParam implements Serializable{
    public String brandId;
    public String brandSns;
    @VipAPIIgnore
    public List<String> catIds;
    public String keyword;
    public String warehouse;
    public String adId;
    public String adIds;
    public int saleTimeType;
}
