/*
 * Response holding a list of GoodsBean entries under goodSizes.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.List;

public class GoodDetailResult {
    public List<GoodsBean> goodSizes;
}
