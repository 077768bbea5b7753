/*
 * Paged recommendation request keyed by category, goods, order and ad ids, plus a price string.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.utils.api.PageParam;

public class RecommendParam extends PageParam {
    public String cateIdThree;
    public String goodsId;
    public String orderSns;
    public String adId;
    public String goodsIds;
    public String vipPrice;//用于选品
}
