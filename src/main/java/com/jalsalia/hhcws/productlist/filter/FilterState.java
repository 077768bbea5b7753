/*
 * Plain serializable snapshot of one committed product filter: brands, categories, price range,
 * sizes and sort order.
 */
package com.jalsalia.hhcws.productlist.filter;

import com.jalsalia.hhcws.productlist.model.SortModel;

import java.io.Serializable;

public class FilterState implements Serializable {

    public String brandSns;
    public String catIds;
    public String minPrice;
    public String maxPrice;
    public String sizeIds;
    public SortModel sort;
}
