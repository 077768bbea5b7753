/*
 * Response wrapping the list of recommended categories.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.home.model.RecommendCategoryModel;

import java.util.List;

public class TodaySaleCategoryResult {
    public List<RecommendCategoryModel> categoryList;
}
