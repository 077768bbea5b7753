/*
 * Request parameters for personalised recommendations, sent through the NewApiParam base; the
 * Scence enum pairs each scene's numeric value with the A/B test key that governs it, or null
 * where none applies.
 */
package com.jalsalia.hhcws.recommend.model;

import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.startup.model.ABTestConfig;

/**
 * 个性化推荐请求参数
 */
public class RecommendGoodsIdsListParam extends NewApiParam {

    /**
     * Both auto-add flags default to true, so callers must clear them to turn them off.
     */
    public boolean isAutoAddTop = true;
    public boolean isAutoAddSpecialGoods = true;
    public String goodsIdList;
    public int pageSize;
    public int scence;
    public int goodsType;
    public String searchKeyword;
    public String filterByCateIdThree;
    public int appendType;

    /**
     * 场景值枚举
     */
    public enum Scence {
        /**
         * The values are not contiguous because 2 is absent, so mapping an int back to a scene
         * must compare value rather than ordinal.
         */
        TODAYSALE(1, null),
        // 我的 -- 中心
        MY_CENTER(3, ABTestConfig.GOODS_RECOMMEND_MINE_CENTER),
        // 购物车 -- 空
        CART_EMPTY(4, ABTestConfig.GOODS_RECOMMEND_CART),
        // 购物车 -- 正常
        CART_NORMAL(5, ABTestConfig.GOODS_RECOMMEND_CART),
        // 搜索进入 ---结果
        SEARCH_EMPTY(6, ABTestConfig.GOODS_RECOMMEND_SEARCH_RESULT),
        // 支付成功
        PAY_SUCCESS(7, ABTestConfig.GOODS_RECOMMEND_PAY_SUCCESS),
        // 订单详情
        ORDER_DETAIL(8, null),
        // 商品详情
        GOODS_DETAIL(9, null),
        EDLP(10, null),;

        public int value;
        public String ABTest;

        Scence(int val, String abTest) {
            this.value = val;
            this.ABTest = abTest;

        }

    }
}
