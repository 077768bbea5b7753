package com.jalsalia.hhcws.home;

/**
 * Ad jump kinds keyed by numeric type; the codes have gaps.
 */
public enum SalesAdType {
    SINGLE_BRAND(1),  // 唯品品牌
    NORMAL_WAP(2), // WAP页面
    NO_JUMP(4),  // 不可点
    SALE_TOPIC(10),  // app内嵌会场
    SALE_BRAND(11),  // app内嵌品牌
    JUMP_NATIVE(12),  // 跳原生
    NOVA_WAP(15), // Nova WAP
    STORE_LIST(16),  // 店铺组合
    MINI_PAGE(17), // 轻页面
    RANKING(20), // 榜单
    RANKING_HOME(21), // 榜单首页
    TODAY_SALE(22), // 今天特卖
    NOVA_NEW(23), // Nova new会场
    GOODS_DETAIL(24), // 商详
    SEARCH_RESULT(26), // 搜索结果
    EDLP(27);/*官网低价*/

    public int type;

    SalesAdType(int type) {
        this.type = type;
    }

    /**
     * Returns null when no constant has this type.
     */
    public static SalesAdType match(int type) {
        for (SalesAdType adType : SalesAdType.values()) {
            if (adType.type == type) {
                return adType;
            }
        }
        return null;
    }
}
