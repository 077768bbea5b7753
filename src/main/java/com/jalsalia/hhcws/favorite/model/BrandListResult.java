/*
 * Brand list response holding the sales and noSales brand groups.
 */
package com.jalsalia.hhcws.favorite.model;

import java.util.List;

public class BrandListResult {
    public List<BrandInfo> sales;
    public List<BrandInfo> noSales;
}
