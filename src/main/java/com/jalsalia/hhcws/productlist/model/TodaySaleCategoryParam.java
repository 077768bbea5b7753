/*
 * Request that selects a category type through the integer goodsType.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class TodaySaleCategoryParam extends NewApiParam {
    public int goodsType;//上新品类类型 0-鞋 1-服装
}
