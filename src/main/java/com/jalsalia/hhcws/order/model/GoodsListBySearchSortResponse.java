/*
 * Search response with sort options, a total kept as a string, the brands the search matched and
 * one brand's info.
 */
package com.jalsalia.hhcws.order.model;

import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;

import java.util.List;

public class GoodsListBySearchSortResponse {
    public List<SearchSortModel> list;
    public String total;
    public List<SearchRecommendBrand> searchedBrands;
    public BrandInfo brand;
}
