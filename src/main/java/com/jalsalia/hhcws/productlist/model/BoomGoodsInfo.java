/*
 * One list entry that holds either goodsInfo or adInfo, with type telling which of the two is
 * meant.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.home.model.AdvertModel;

import java.io.Serializable;

public class BoomGoodsInfo implements Serializable {
    public int type;//1为商品，2为广告
    public GoodsBean goodsInfo;
    public AdvertModel adInfo;
}
