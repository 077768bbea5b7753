/*
 * One page of category brands, with total, page number, page size and page total.
 */
package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;

/**
 * @ClassName: GetCategoryBrandListResult
 */
public class GetCategoryBrandListResult {
    public int total;
    public int pageNum;
    public int pageSize;
    public int pageTotal;
    public ArrayList<CategoryBrand> infoList;
}
