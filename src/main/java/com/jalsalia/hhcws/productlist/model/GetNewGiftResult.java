/*
 * One page of goods, with the current page number and the page total.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.List;

public class GetNewGiftResult {
    public List<GoodsBean> goods;
    public int pageNum;
    public int pageTotal;
}
