/*
 * Response wrapping the ranked list of search hot words.
 */
package com.jalsalia.hhcws.order.model;

import com.jalsalia.hhcws.productlist.model.V2GoodHotwordRankingModel;

import java.util.List;

public class V2GoodsHotwordListResponse {
    public List<V2GoodHotwordRankingModel> rankList;//返回的搜索热词
}
