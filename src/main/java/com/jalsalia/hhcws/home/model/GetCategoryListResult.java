/*
 * One page of home categories; total is a long, unlike the int page fields.
 */
package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;

/**
 * @ClassName: GetCategoryListResult
 */
public class GetCategoryListResult {
    public ArrayList<HomeCategory> list;
    public long total;
    public int pageTotal;
    public int pageNum;
    public int pageSize;
}
