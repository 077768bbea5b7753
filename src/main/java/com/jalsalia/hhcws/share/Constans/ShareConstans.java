/*
 * Shared constants for the sharing feature: integer template ids, string keys for Intent extras
 * and fragment arguments, an activity request code, an ad zone id, a preference key, and server
 * endpoint addresses. BrandShareActivity writes the INENT_ keys into its launch Intent and copies
 * them under the same names into each tab fragment's argument bundle. Renaming a key therefore has
 * to keep both sides in step.
 */
package com.jalsalia.hhcws.share.Constans;

public class ShareConstans {
    /**
     * Integer template ids; the code shown only defines them, so keep each value distinct if they
     * are compared elsewhere.
     */
    public static final int SHARE_TEMPLATE_1 = 1;
    public static final int SHARE_TEMPLATE_2 = 2;
    public static final int SHARE_TEMPLATE_3 = 3;
    public static final int SHARE_TEMPLATE_4 = 4;
    public static final int SHARE_TEMPLATE_5 = 5;
    public static final int SHARE_TEMPLATE_6 = 6;
    public static final int SHARE_TEMPLATE_7 = 7;
    public static final int SHARE_TEMPLATE_8 = 8;
    public static final int SHARE_TEMPLATE_9 = 9;
    public static final int SHARE_SPECI_TEMPLATE = 111;
    public static final int SHARE_SHOP_TEMPLATE_1 = 1001;
    public static final int SHARE_SHOP_TEMPLATE_2 = 1002;
    public static final int SHARE_SHOP_TEMPLATE_3 = 1003;
    public static final int SHARE_SHOP_TEMPLATE_4 = 1004;
    public static final int SHARE_SHOP_TEMPLATE_5 = 1005;
    
    /**
     * Keys used both as Intent extra names and as fragment Bundle keys; the string values are what
     * is stored, so changing one breaks data passed between screens.
     */
    public static final String INENT_PARAM_GOODS_ID = "goods_id";
    public static final String INENT_PARAM_GOODS_BRAND_ID = "goods_brand_id";
    public static final String INENT_PARAM_IS_SHARE = "is_mult_share";
    public static final String INENT_PARAM_IS_SAVE = "is_mult_save";
    public static final String INENT_PARAM_CP_NAME = "brand_cp_name";
    public static final String INENT_PARAM_BURYPOINTNAME = "share_burypointname";
    
    /**
     * Optional extra, written only when the brand info has a non-empty ad id.
     */
    public static final String INENT_ADID = "adid";
    
    /**分享品牌选图*/
    public static final String INENT_PARAM_SHARE_TITLE = "share_title";
    public static final String INENT_PARAM_SHARE_ICON = "share_brand_icon";
    public static final String INENT_PARAM_SHARE_BRANDINFO = "share_brand_brandinfo";
    public static final String INENT_PARAM_SHARE_KEYWORD = "share_keyword";
    public static final String INENT_PARAM_SHARE_GOODSTYPE = "share_goodstype";
    public static final String INENT_PARAM_SHARE_SELLTYPE = "share_selltype";
    public static final String INENT_PARAM_SHARE_IMAGES = "share_images";
    /**
     * Request code passed to startActivityForResult by BrandShareActivity.startMe, so the
     * launching activity can recognise the result in onActivityResult.
     */
    public static final int INENT_REQUEST_CODE_BRAND = 2;
    
    /**广告专区id*/
    public static final String ADVERT_SHARE_FLOAT_ZONEID = "2100";
    
    /**品牌分享排版类型，普通与迷你，存储本地*/
    public static final String PREF_BRAND_SHARE_TYPE = "pref_brand_share_type";
    
    /**
     * Absolute endpoint addresses for share-related requests, kept here so callers share one
     * definition.
     */
    public static final String USER_SHARE_GET_GROWTH_V1 = "https://api.store.example/wdg/user/share/get_growth/v1";
    
    /**商品分享模板*/
    public static final String SHARE_SHOP_GOODS = "https://api.store.example/wdg/share/goods/v4";

    public static final String SHARE_COUPON = "https://api.store.example/wdg/share/coupon/v2";
    
    public static final String SHARE_HOTGOODS = "https://api.store.example/wdg/share/hot_goods/v2";
    
    public static final String SHARE_FLOW_INFO = "https://api.store.example/wdg/share/ad_flow/v2";
    
    public static final String SHARE_TOP100 = "https://api.store.example/wdg/share/top100/v2";
    
    public static final String SHARE_LIMITEDGOODS = "https://api.store.example/wdg/share/in_vogue/v2";
    
    public static final String SHARE_HOTGOODS_POSTER = "https://api.store.example/wdg/share/standard_brand/v2";

    public static final String SHARE_STORELIST = "https://api.store.example/wdg/share/mp_store/v2";

    public static final String SHARE_SHOP_GOODS_V3 = "https://api.store.example/wdg/store/goods/share/v3";

    public static final String SHARE_BRAND_V3 = "https://api.store.example/wdg/share/brand/v3";
    
    public static final String INENT_PARAM_SHARE_CONFIG_MODEL = "share_config_model";
    
    /**分享配置表Id*/
    public static final String INENT_PARAM_CONFIG_ID = "config_id";
    /**分享页面选择样式*/
    public static final String INENT_PARAM_BRAND_TEMPLETE_POS = "share_templete_pos";
    
    /**分享哪个app*/
    public static final String EXTRA_SHARE_TYPE = "extra_share_type";
}
