/*
 * Shared constants for product list, search and related screens: endpoint strings for request code
 * elsewhere, Intent extra keys for passing arguments between pages, and a few numeric codes and
 * zone ids. Nothing here runs; a key works only when sender and receiver use the same string, so
 * changing a key's value breaks any page still reading the old one.
 */
package com.jalsalia.hhcws.productlist.service;

/**
 *
 *商品列表，搜所，banner 接口
 *
 */
public class ProductListConstans {
    /**
     * Endpoint strings, public so request code in other classes can use them; each trailing
     * comment names the screen or feature served.
     */
    public final static String BRAND_GOOD_LIST_V2 = "https://api.shop.example/wdg/brand/good/list/v2";//品牌店列表
    public final static String TODAY_SALE_HOME_PAGE_V1 = "https://api.shop.example/wdg/recommend/today_sale/home_page/v1";//大牌特卖首页
    public final static String TODAY_SALE_CATEGORY_V1 = "https://api.shop.example/wdg/recommend/today_sale/category/v1";//大牌特卖分类
    public final static String SEARCH_SUGGEST_LIST = "https://api.shop.example/wdg/goods/suggest/get_keyword/v1";//搜索联想列表
    public final static String GOODS_LIST_BY_SEARCH = "https://api.shop.example/wdg/goods_list_by_search/sort/v1";//搜索商品列表
    public final static String GOODS_TOP_GET_V1 = "https://api.shop.example/wdg/goods/search/top/get/v1";//商品搜索TOG

    public final static String TOG_LIST = "https://api.shop.example/wdg/goods/top/list/v1";//商品作用列表

    public final static String TOG_DETAIL = "https://api.shop.example/wdg/goods/top/detail/v1";//商品作用详情

    public final static String TOG_GET_MORE  = "https://api.shop.example/wdg/goods/top/get_more/v1";//商品作用更多

    public final static String SHARE_BRAND_GOODS = "https://api.shop.example/wdg/brand/share/good/list/v2";//营销分享页-品牌馆

    /**
     * Zone ids are strings rather than ints, so compare them with equals, not ==.
     */
    public final  static String NEWPERSON_ZONEID = "2034";//新手专场

    public final static String ACTIVE_GOOD_LIST = "https://api.shop.example/wdg/goods/list_by_discount/v2";//优惠活动商品列表

    public final static String NEWFLOW_GOODS_LIST = "https://api.shop.example/wdg/ad/flow/goods/list/v2";//发现页信息流 商品列表

    public final static String LIMITED_GOODS_TAB = "https://api.shop.example/wdg/in_vogue/time_line/v2";//限时抢购顶部导航

    //链接key
    public final static String INTENT_PARAM_FROM_PAGE = "from_page";//被哪个页面跳转进来的key
    /**
     * Some keys equal the field names they carry (adId, adType, brandId, minPrice, maxPrice) while
     * others use prefixed snake case; keep each exactly as written, since the receiving page reads
     * that string.
     */
    public final static String INTENT_PARAM_AD_ID = "adId";//跳到商品列表的adid
    public final static String INTENT_PARAM_AD_TYPE = "adType";//跳到商品列表的adType
    public final static String INTENT_PARAM_BRAND_ID = "brandId";//跳到商品列表的brandId
    public final static String INTENT_PARAM_STOREONLY = "store_only";//是否只看门店有货 key
    public final static String INTENT_PARAM_TITLE = "param_title";//标题
    public final static String INTENT_PARAM_ACTIVETITLE = "param_activetitle";//优惠活动
    public final static String INTENT_PARAM_ACTIVENO = "param_activeno";//优惠活动编号
    public final static String INTENT_PARAM_COUPONNO = "param_couponno";//优惠券编号
    public final static String INTENT_PARAM_SALE_TIME_TYPE ="saleTimeType";///售卖时间
    public final static String INTENT_PARAM_SORT = "param_sort";//排序 key
    public final static String INTENT_PARAM_KEYWORD = "search_keyword";
    public final static String INTENT_PARAM_HOT_KEYWORD = "search_hot_keyword";
    public final static String INTENT_PARAM_KEYWORD_AD = "search_keyword_ad";//查询广告token
    public final static String INTENT_PARAM_CAN_DOWNLOAD = "can_download";

    public final static String INTENT_PARAM_MINPRICE = "minPrice";
    public final static String INTENT_PARAM_MAXPRICE = "maxPrice";

    public final static String INTENT_PARAM_FROM_FAV = "from_fav";
    public final static String INTENT_PARAM_FILTER_STATE = "param_filter_state";

    public final static String INTENT_PARAM_IMG_GALLERY_DATA = "img_gallery_data";
    public final static String INTENT_PARAM_IMG_POSITION = "img_gallery_position";

    /**
     * Sale type codes, 0 for on sale and 1 for presale; these are the only two defined here.
     */
    public static final int SALE_TYTPE_ONSALE = 0;

    public static final int SALE_TYTPE_PRESALE = 1;
    public static final String INTENT_PARAM_DC_IMAGE_URLS = "dc_image_urls";





    // 信息流对应adType
    public static final int AD_TYPE_TOPIC = 10; // 专场
    // 变量key
    public static final String INTENT_PARAM_SEARCH_BRAND_NAME = "search_brand_name";


    /**
     * Brand product list zone ids, one per section named by the constant, kept as strings like
     * NEWPERSON_ZONEID.
     */
    public final static String PRODUCT_LIST_BRAND_TOP_ZONEID = "2089";
    public final static String PRODUCT_LIST_BRAND_IMAGE_ZONEID = "2090";
    public final static String PRODUCT_LIST_BRAND_BOOM_ZONEID = "2091";
    /**
     * An endpoint string, unlike the zone ids above it, public for request code in other classes.
     */
    public final static String BOOM_GOOD_LIST = "https://api.shop.example/wdg/add/commission/good/list/v2";
}
