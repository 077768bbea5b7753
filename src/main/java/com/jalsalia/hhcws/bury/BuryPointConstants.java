/*
 * Holds the names of tracking events. Each is passed as the name to BuryPointManager.submit,
 * directly or through BuryPointUtils, where it becomes BurySubmitParam.buryPointName. Every
 * event-name constant starts with wdg_; the five labels near the end are plain display text
 * instead. The strings, not the constant names, are what gets recorded, so renaming a constant
 * leaves recorded data unchanged, while editing a string starts a new event name.
 */
package com.jalsalia.hhcws.bury;

/**
 * All members are compile-time String constants, so javac copies their values into each caller's
 * class; a changed value only takes effect in callers that are recompiled.
 */
public class BuryPointConstants {
    //暂存点名
    /**
     * 打开app才会提交
     */
    public static final String STARTUP = "wdg_open_app";

    /**
     *登录成功
     */
    public static final String LOGIN_SUCCESS = "wdg_login_success";
    /**
     * 发送登录验证码
     */
    public static final String LOGIN_VCODE= "wdg_login_vcode";
    /**
     * 首页
     */
    public static final String INDEX = "wdg_index";
    /**
     * 订单创建    （购物车购买）
     */
    public static final String NORMAL_CREATE_ORDER = "wdg_create_order";

    /**
     * 订单创建货首页立即购买
     */
    public static final String NORMAL_CREATE_ORDER_NOW = "wdg_create_order_now";
    /**
     * 点击-点击去结算
     */
    public static final String CHECKOUT_CLICK = "wdg_checkout_click";
    /**
     * 首页品牌tab
     */
    public static final String INDEX_BRAND_TAB ="wdg_index_button_classify";

    //关注
    /**
     * 分享商品
     */
    public static final  String SHARE_GOODS_DETAIL = "wdg_share_goods_detail";
    /**
     * 推荐商品点赞
     */
    public static final  String GOODS_HOT_RECOMMEND = "wdg_hot_recommend";
    /**
     * 相似商品推荐
     */
    public static final  String GOODS_SIUMILAR_RECOMMEND = "wdg_similar_recommend";
    /**
     * 推送-到达
     */
    public static final String PUSH_RECEIVE = "wdg_push_arrive";

    /**
     * 推送落地
     */
    public static final String PUSH_CLICK = "wdg_push_click";
    /**
     * 品牌点击
     */
    public static final String ADVERT_CLICK = "wdg_ad_click";
    /**
     * 品流[旧]
     */
    public static final String FLOW_BRAND = "wdg_brand_feed_old";
    /**
     * 品流[新]
     */
    public static final String FLOW_BRAND_NEW = "wdg_brand_feed_new";
    /**
     * 分享品[旧]
     */
    public static final String SHARE_BRAND_FLOW = "wdg_share_brand_feed_old";
    /**
     * 分享品流[新]
     */
    public static final String SHARE_BRAND_FLOW_NEW = "wdg_share_brand_feed_new";
    /**
     * 搜索
     * search_type:
     * 1: 搜索商品
     * 2: 搜品牌商品
     * 3: 搜索品牌
     */
    public static final  String SEARCH = "wdg_search_home";
    /**
     * 支付结果
     */
    public static final String PAYRESULT = "wdg_pay_callback";
    /**
     * 订单页面加入购物车
     */
    public static final String ORDER_ADDCART = "wdg_add_cart_order_again";
    /**
     * 品流新的点击事件
     */
    public static final String FLOW_BRAND_NEW_CLICK = "wdg_brand_feed_new_click";


    /**
     * 点击-首页按钮点击
     */
    public static final String INDEX_BUTTON_CLICK ="wdg_index_button_click";
    /**
     * 分享-品牌清单
     */
    public static final  String SHARE_BRAND_LIST = "wdg_share_brand_list";
    /**
     * 分享-top榜单
     */
    public static final  String SHARE_BRAND_TOP = "wdg_share_brand_rank";
    /**
     * 分享-热门商品推荐
     */
    public static final  String SHARE_BRAND_HOTGOODS = "wdg_share_brand_category";
    /**
     * 分享-搜索
     */
    public static final  String SHARE_BRAND_SEARCH = "wdg_share_brand_search";
    /**
     * 分享品牌首页
     */
    public static final  String SHARE_BRAND_INDEX = "wdg_share_brand_index";

    /**
     * 分享-热门商品
     */
    public static final  String SHARE_GODOS_HOTGOODS = "wdg_share_goods_category";
    /**
     * 分享-商品列表
     */
    public static final  String SHARE_GOODS_LIST = "wdg_share_goods_list";
    /**
     * 分享-榜单
     */
    public static final  String SHARE_GOODS_TOP = "wdg_share_goods_rank";
    /**
     * 商品列表
     */
    public static final  String GOODS_LIST = "wdg_goods_list";
    /**
     * 列表加入购物车
     */
    public static final  String GOODS_LIST_ADDCART = "wdg_add_cart_goods_list";
    /**
     * 购物车添加购物车
     */
    public static final  String CART_LIST_ADDCART = "wdg_add_cart_cart_list";
    /**
     * 收藏内加入购物车
     */
    public static final  String FAV_LIST_ADDCART = "wdg_add_cart_collect";
    /**
     * 浏览记录内加入购物车
     */
    public static final  String CART_HISTORY_ADDCART = "wdg_add_cart_cart_history";
    /**
     * 商品详情加入购物车
     */
    public static final  String GOODS_DETAIL_ADDCART = "wdg_add_cart_goods_detail";
    /**
     * 限时抢购banner
     */
    public static final  String LIMITED_DETAIL_CLICK = "wdg_goods_detail_limited_activity";
    /**
     * 限时抢购时间行
     */
    public static final  String LIMITED_TIMELINE_CLICK = "wdg_switch_limited_activity_timeline";
    /**
     * 限时抢购类目行
     */
    public static final  String LIMITED_CATEGORY_CLICK = "wdg_switch_limited_activity_classify";
    /**
     * This recorded name has no limited-activity marker, unlike the two after it, so the name
     * alone does not show where the poster share came from.
     */
    public static final  String LIMITED_SHARE_POSTER = "wdg_share_poster";
    /**
     * Share events for the limited-time sale at brand and SKU level; BuryPointUtils.pageShare
     * takes an event name like these as its first argument and records adId, shareType and
     * shareMode with it.
     */
    public static final  String LIMITED_SHARE_BRAND = "wdg_share_limited_activity";
    public static final  String LIMITED_SHARE_GOODS = "wdg_share_sku_limited_activity";

    /**
     * Five share-mode labels in Chinese rather than event names; they are data values, and passing
     * one to submit as the name would record an event named after the label.
     */
    public static final  String SHARE_NORMAL = "普通模式";
    public static final  String SHARE_POSTER = "转发海报";
    public static final  String SHARE_MINA = "小程序模式";
    public static final  String SHARE_LINK = "转发链接";
    public static final  String SHARE_SHOP = "小店模式";

    /**
     * 页面访问时间
     */
    public static final  String ACCESSPAGE_TIME = "wdg_accesspage_time";


}
