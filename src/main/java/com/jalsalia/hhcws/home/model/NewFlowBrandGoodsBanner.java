/*
 * Data holder whose only content is a public list of goods beans.
 */
package com.jalsalia.hhcws.home.model;

import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.List;

public class NewFlowBrandGoodsBanner {

    public List<GoodsBean> goodsList;
}
