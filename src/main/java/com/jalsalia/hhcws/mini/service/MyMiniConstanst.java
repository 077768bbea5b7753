/*
 * Holds the endpoints MyMiniService passes to UrlFactory.setService: sale summary, order count,
 * shopper list, shopper detail and the commission update.
 */
package com.jalsalia.hhcws.mini.service;

/**
 * Only static string constants; nothing here is created or changed at run time.
 */
public class MyMiniConstanst {
    /**
     * 业绩统计接口
     */
    public static final String PERFORMANCE_SUMMARY = "https://api.minishop.example/wdg/mini/personal/sale_summary/v2";
    /**
     * 查询订单数接口
     */
    public static final String ORDER_COUNT = "https://api.minishop.example/wdg/mini/personal/order/count/v2";
    /**
     * 查询我的店主列表
     */
    public static final String MYSHOPPER_LIST ="https://api.minishop.example/wdg/mini/personal/director/list/v1";
    /**
     * 查询我的店主详情
     */
    public static final String MYSHOPPER_DETAIL ="https://api.minishop.example/wdg/mini/personal/summary/director/v1";
    /**
     * 提交佣金设置
     */
    public static final String COMMISSITON_SETTING ="https://api.minishop.example/wdg/mini/personal/director_commission/update/v1";
}
