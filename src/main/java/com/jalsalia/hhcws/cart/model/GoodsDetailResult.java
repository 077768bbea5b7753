/*
 * Wraps a single GoodsBean in the field goods, null until assigned.
 */
package com.jalsalia.hhcws.cart.model;

import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class GoodsDetailResult {

    public GoodsBean goods;
}
