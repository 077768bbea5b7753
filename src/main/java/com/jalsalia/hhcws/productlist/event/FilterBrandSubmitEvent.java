/*
 * Event carrying one public, mutable list of FilterBrand items, set by the poster.
 */
package com.jalsalia.hhcws.productlist.event;

import com.jalsalia.hhcws.productlist.model.FilterBrand;

import java.util.List;

/**
 * 品牌筛选点击提交
 *
 */
public class FilterBrandSubmitEvent {

    public List<FilterBrand> mFilterBrands;
}
