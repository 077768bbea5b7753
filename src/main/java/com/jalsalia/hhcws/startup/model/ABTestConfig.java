package com.jalsalia.hhcws.startup.model;

/**
 * VIP微店ABTest 配置
 * A/B test: 软发布
 */
public class ABTestConfig {

    // 我的个人中心 猜你喜欢/热卖商品 ABTest
    public static String GOODS_RECOMMEND_MINE_CENTER = "ABT-1";
    // 购物车 猜你喜欢 ABTest
    public static String GOODS_RECOMMEND_CART = "ABT-2";
    // 搜索结果页 猜你喜欢 ABTest
    public static String GOODS_RECOMMEND_SEARCH_RESULT = "ABT-3";
    // 支付成功页 猜你喜欢 ABTest
    public static String GOODS_RECOMMEND_PAY_SUCCESS = "ABT-4";
    // 大数据推荐引擎模式
    public static String GOODS_RECOMMEND_BIG_DATA_MODE = "ABT-7";
}
