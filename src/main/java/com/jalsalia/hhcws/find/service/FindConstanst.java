/*
 * Holds the request addresses for the brand, notice and training lists, all on one host and each
 * ending in the same /v2 path segment.
 */
package com.jalsalia.hhcws.find.service;

public class FindConstanst {
    public final static String FIND_BRAND_SUMMARYLIST = "https://api.mall.example/wdg/find/brand/top_material/v2";//品牌列表
    public final static String FIND_NOTICELIST = "https://api.mall.example/wdg/find/notice/list/v2";//通知列表
    public final static String FIND_TRAINLIST = "https://api.mall.example/wdg/find/train/list/v2";//培训列表
}
