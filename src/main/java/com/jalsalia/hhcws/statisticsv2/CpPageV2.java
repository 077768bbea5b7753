/*
 * Tracked pages, each holding a page name, a numeric-string page id and a description; match
 * resolves an id back to its constant. The nested Stack, AreaStack and Area classes are
 * serializable holders that describe a page visit and up to three levels of area within it. Area
 * uses chained setters so callers can fill only the fields they need.
 */
package com.jalsalia.hhcws.statisticsv2;

import android.text.TextUtils;

import java.io.Serializable;

public enum CpPageV2 {
    app_selectArea("wdg_app_selectArea", "000", "首次启动时，地区选择页"),

    home("wdg_page_home", "001", "首页"),
    goodsList("wdg_page_goodsList", "002", "商品列表页"),
    goodsDetail("wdg_page_goodsDetail", "003", "商品详情页"),
    cart("wdg_page_cart", "004", "购物车页"),
    settle("wdg_page_settle", "005", "结算页"),
    pay_success("wdg_page_pay_success", "006", "支付成功页"),
    pay_fail("wdg_page_pay_fail", "007", "支付失败页"),
    search_home("wdg_page_search_home", "008", "搜索主页"),
    home_brand("wdg_page_home_brand", "011", "首页-品牌"),
    user("wdg_page_user", "012", "个人中心页"),
    /**
     * Shares id "012" with user. match returns the first constant in declaration order, so "012"
     * resolves to user and never to rePay. The same applies to "015", which resolves to
     * order_detail and not official_website.
     */
    rePay("wdg_page_rePay", "012", "二次支付页"),
    nova("wdg_page_nova", "013", "nova专题页"),
    ranking_List("wdg_page_ranking_List", "028", "排行榜页"),
    ranking_List_total("wdg_page_ranking_List_total", "035", "排行榜总榜页（V7.14.0）"),
    share("wdg_page_share", "029", "分享面板"),
    filter("wdg_page_filter", "034", "筛选面板"),
    brand("wdg_page_brand", "036", "品牌页"),
    order_list("wdg_page_order_list", "014", "订单列表页"),
    order_detail("wdg_page_order_detail", "015", "订单详情页"),
    official_website("wdg_page_official_website", "015", "唯代购官网"),
    category_goodsList("wdg_page_category_goodsList", "026", "分类商品列表页面"),
    order_search_home("wdg_page_order_search_home", "031", "订单搜索主页"),
    goodsList_search_home("wdg_page_goodsList_search_home", "037", "商品列表搜索主页"),
    schedule_flow("wdg_page_schedule_flow", "038", "档期流页"),
    hot_sale_flash("wdg_page_hot_sale_flash", "039", "爆款秒杀"),
    today_sale("wdg_page_today_sale", "040", "今日特卖"),
    coupon_center("wdg_page_coupon_center", "041", "领券中心页"),
    edlp("wdg_page_everyday_low_price", "043", "天天低价"),

    call_push("call_push", "888", "push推送入口"),
    /**
     * Fallback with an empty page name; match("-1") returns it.
     */
    unknow("", "-1", "未知页面");

    public String pageName;
    public String pageId;
    public String desc;

    private CpPageV2(String pageName, String pageId, String desc) {
        this.pageName = pageName;
        this.pageId = pageId;
        this.desc = desc;
    }

    /**
     * Returns null for a null or empty id and for no match; otherwise it scans in declaration
     * order. For example, match("004") returns cart.
     */
    public static CpPageV2 match(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        for (CpPageV2 page : values()) {
            if (page.pageId.equals(pageId)) {
                return page;
            }
        }
        return null;
    }

    /**
     * pageId and pageName are passed separately and not derived from page, so they can differ from
     * page's own values; area is assigned after construction.
     */
    public static class Stack implements Serializable {
        public CpPageV2 page;
        public String pageId;
        public String pageName;

        public AreaStack area;

        public Stack(CpPageV2 page, String pageId, String pageName) {
            this.page = page;
            this.pageId = pageId;
            this.pageName = pageName;
        }
    }

    /**
     * Three area slots for one page; ListGoodsExposure wraps it into the exposure parameter.
     */
    public static class AreaStack implements Serializable {
        public Area area_one;
        public Area area_two;
        public Area area_three;
    }


    /**
     * Each setter returns this so calls chain, for example new Area().areaName("x").index("2");
     * unset fields stay null.
     */
    public static class Area implements Serializable {

        public String areaName;
        public String zoneId;
        public String adId;
        public String adIndex;
        public String index;
        public String orderDetailArea;
        public String search;

        public Area areaName(String areaName) {
            this.areaName = areaName;
            return this;
        }

        public Area zoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Area adId(String adId) {
            this.adId = adId;
            return this;
        }

        public Area adIndex(String adIndex) {
            this.adIndex = adIndex;
            return this;
        }

        public Area index(String index) {
            this.index = index;
            return this;
        }

        public Area orderDetailArea(String orderDetailArea) {
            this.orderDetailArea = orderDetailArea;
            return this;
        }

        public Area search(String search) {
            this.search = search;
            return this;
        }
    }
}
