/*
 * One page of favorite goods with the current page and page total.
 */
package com.jalsalia.hhcws.favorite.model;

import java.util.List;

public class FavGoodsListResult {
    public int page;
    public int pageTotal;
    public List<FavProductInfo> goods;

}
