/*
 * Defines the string names under which screen views and user actions are reported to a statistics
 * component. Each field joins one of three shared prefixes from CpConfig (page_prefix,
 * page_special_prefix or event_prefix) with a fixed suffix, so every name in a family carries the
 * same leading text. The class holds only these public static final values, with no methods or
 * mutable state. Callers read a field and pass it wherever a page or event name is expected.
 * Changing a prefix in CpConfig renames the whole family at once, while changing a suffix here
 * renames only one field's entry.
 */
package com.jalsalia.hhcws.statistics;

import com.jalsalia.statistics.config.CpConfig;

/**
 * Each field is final and is assigned once: either the compiler folds it into a constant, or it is
 * computed when this class is first loaded. In both cases, a later change to a CpConfig prefix at
 * runtime does not change a value already set here. Views of pages, such as PAGE_CART from
 * page_prefix + "cart", and PAGE_GOOD_LIST from page_special_prefix + "good_list", use the two
 * page prefixes. Clicks and other actions use event_prefix. The same suffix under different
 * prefixes gives distinct names, as with PAGE_APPLY_OPEN_SHOP and EVENT_APPLY_OPEN_SHOP, which
 * both end in "apply_open_shop".
 */
public class CpBaseDefine
{
    // 浏览 - 首页频道-探索实验室;发现-来源探索实验室
    public final static String PAGE_HOME = CpConfig.page_prefix + "channel";

    // 浏览 - 登录
    public final static String PAGE_LOGIN = CpConfig.page_prefix + "login";

    // 浏览 - 我的-全部订单
    public final static String PAGE_ORDER_LIST = CpConfig.page_prefix + "all_order";

    // 浏览 - 订单详情-全部订单-我的
    public final static String PAGE_ORDER_DETAIL = CpConfig.page_prefix + "order_detail";

    // 页面： 商品列表
    public final static String PAGE_WAREHOUSE = CpConfig.page_prefix + "warehouse";

    //页面： 拼货
    public final static String PAGE_COMBINE = CpConfig.page_prefix + "combine";

    // 页面： 绑定手机号
    public final static String PAGE_BIND_PHONE_NUMBER = CpConfig.page_prefix + "bind_phone_number";

    // 页面：结算
    public final static String PAGE_CHECKOUT = CpConfig.page_prefix + "settlement";

    // 页面：购物车
    public final static String PAGE_CART = CpConfig.page_prefix + "cart";

    // 页面：支付成功
    public final static String PAGE_PAYSUCCESS = CpConfig.page_prefix + "pay_success";

    // 页面：我的-我的品牌-我的品牌关注
    public final static String PAGE_MYBRANDFOLLOW = CpConfig.page_prefix + "my_brand_follow";

    //页面：我的-地址管理
    public final static String PAGE_ADDRESSMANAGER = CpConfig.page_prefix + "address_manage";

    //页面：搜索
    public final static String PAGE_SEARCH = CpConfig.page_prefix + "search";

    //页面：个人中心
    public final static String PAGE_USER_CENTER = CpConfig.page_prefix + "user_center";

    //页面：等级详情
    public final static String PAGE_MEMBER_LEVEL = CpConfig.page_prefix + "member_level";

    //页面：服务框
    public final static String PAGE_APP_SERVICE = CpConfig.page_prefix + "app_service";

    //页面：关于我们
    public final static String PAGE_APP_ABOUT = CpConfig.page_prefix + "app_about";

    //页面：联系客服
    public final static String PAGE_CONTACT_SERVER = CpConfig.page_prefix + "contact_service";

    //页面：推广销售明细
    public final static String PAGE_SALES_DETAILS = CpConfig.page_prefix + "sales_details";

    //页面：我的换礼 ——》已弃用
    public final static String PAGE_MYCOINS = CpConfig.page_prefix + "my_change";

    //页面：搜索结果页
    public final static String PAGE_SEARCH_RESULT = CpConfig.page_prefix + "search_result";

    //页面：拼货结果页
    public final static String PAGE_COMBINE_RESULT = CpConfig.page_prefix + "combine_result";

    //页面：自提设置界面
    public final static String PAGE_SELF_DELIVERY = CpConfig.page_prefix + "self_delivery";

    //页面：查看我的自提码
    public final static String PAGE_CHECK_SELF_DELIVERY = CpConfig.page_prefix + "check_self_delivery";

    //页面：分享设置
    public final static String PAGE_SHARE_SETTING = CpConfig.page_prefix + "share_setting";

    //页面：我的团队
    public final static String PAGE_MY_TEAM = CpConfig.page_prefix + "my_team";

    //页面：总收益
    public final static String PAGE_ALL_INCOME = CpConfig.page_prefix + "all_income";

    // 页面：从邀请登陆进入
    public final static String PAGE_INVITATION_LOGIN = CpConfig.page_prefix + "invitation_login";

    // 页面：销售概况
    public final static String PAGE_SALES_PERFORMANCE = CpConfig.page_prefix + "sales_performance";

    // 页面：邀请有礼
    public final static String PAGE_INVITE_PRIZES = CpConfig.page_prefix + "invite_prizes";

    // 页面：邀请有礼海报分享页
    public final static String PAGE_INVITE_PRIZES_POSTER = CpConfig.page_prefix + "invite_prizes_poster";

    //页面：我的喜欢的商品
    public final static String PAGE_FAVORITE_GOODS = CpConfig.page_special_prefix + "my_favorite_goods";

    // 页面：门店管理 —— 搜索，关注,我的关注
    public final static String PAGE_FAVORITE_BRANDS = CpConfig.page_special_prefix + "my_favorite_brands";

    // 页面：成长日志
    public final static String PAGE_GROWTH_LIST = CpConfig.page_special_prefix + "growth_record";

    // 页面：门店管理 —— 品牌详情，产品编辑
    public final static String PAGE_STORE_MANAGEMENT = CpConfig.page_special_prefix + "store_management";

    //页面：申请入驻
    public final static String PAGE_APPLY_OPEN_SHOP = CpConfig.page_special_prefix + "apply_open_shop";

    //页面：转链
    public final static String PAGE_TURNLINK = CpConfig.page_special_prefix + "changeUrl";

    //页面：转链评论
    public final static String PAGE_TURNLINK_SUCCESS = CpConfig.page_special_prefix + "changeUrl_success";

    //页面：转链未加入门店弹框
    public final static String PAGE_TURNLINK_POP = CpConfig.page_special_prefix + "changeUrl_pop";

    // 页面：销售更多明细
    public final static String PAGE_SALE_MORE_INFORMATION = CpConfig.page_special_prefix + "sale_more_information";

    //页面：活动列表
    public final static String PAGE_ACTIVITY_LIST = CpConfig.page_special_prefix + "activity_list";

    // 页面：活动详情
    public final static String PAGE_ACTIVITY_DETAIL = CpConfig.page_special_prefix + "activity_detail";

    // 页面：商品详情
    public final static String PAGE_PRODUCT_DETAIL = CpConfig.page_special_prefix + "good_detail";

    // 页面：充值中心
    public final static String PAGE_PRODUCT_RECHARGE_CENTER = CpConfig.page_special_prefix + "recharge_center";

    // 页面：充值订单列表
    public final static String PAGE_PRODUCT_RECHARGE_ORDER_LIST = CpConfig.page_special_prefix + "recharge_order_list";

    // 页面：充值订单详情
    public final static String PAGE_PRODUCT_RECHARGE_ORDER_DETAIL = CpConfig.page_special_prefix + "recharge_order_detail";

    // 页面：top100
    public final static String PAGE_TOP100 = CpConfig.page_special_prefix + "top100";

    //页面：门店页面-调货清单
    public final static String PAGE_STOREGOODLIST = CpConfig.page_special_prefix + "zhiying_store_goodslist";

    //页面：门店页面-品牌序列
    public final static String PAGE_STORELIST = CpConfig.page_special_prefix + "zhiying_store_goodslist";

    /**************************** EVNEN *******************/

    // 首页首通页 - 搜索按钮
    public final static String EVENT_HOME_SEARCH = CpConfig.event_prefix + "search";

    // 登录-验证码登录
    public final static String EVENT_LOGIN_CAPTCHA = CpConfig.event_prefix + "login_captcha";

    // 登录-登录
    public final static String EVENT_LOGIN = CpConfig.event_prefix + "login";

    //首页通页-热门推荐品牌
    public final static String EVENT_HOME_HOT = CpConfig.event_prefix + "home_hot";

    //首页通页-人气热卖品牌
    public final static String EVENT_HOME_ONSALE = CpConfig.event_prefix + "home_onSale";

    //首页通页-品牌关注
    public final static String EVENT_HOME_FOLLOW= CpConfig.event_prefix + "home_follow";


    //首页通页- 加购按钮
    public final static String EVENT_HOME_ADD_CART = CpConfig.event_prefix + "home_add_cart";

    //首页通页- 商品预售
    public final static String EVENT_HOME_PRESELL = CpConfig.event_prefix + "home_presell";

    //首页通页- banner
    public final static String EVENT_HOME_BANNER= CpConfig.event_prefix + "home_banner";

    // 拼货页- 删除单个拼货中的商品
    public final static String EVENT_COMBINE_GOODS_CLEAR = CpConfig.event_prefix + "combine_goods_clear";

    // 拼货页- 点击拼货按钮
    public final static String EVENT_COMBINE_GOODS_COMBINE = CpConfig.event_prefix + "combine_goods_combine";

    //  个人中心- 选择地址按钮（即选择省市）
    public final static String EVENT_USERC_SELECT_AREA = CpConfig.event_prefix + "userc_select_area";

    //  首页通页- 搜索框按钮点击（页面跳转前）
    public final static String EVENT_SEARCH_HOME = CpConfig.event_prefix + "search_home";

    // 首页通页-全局点击-预售商品点+ 分享品牌
    public final static String EVENT_PRSELL_BRAND_SHARE = CpConfig.event_prefix + "home_prsell_brand_share";

    // 弹框——分享到品牌门店
    public final static String EVENT_GOODLIST_SHARE_BRAND = CpConfig.event_prefix + "goodlist_share_brand";

    // 首页——分享赚
    public final static String EVENT_HOME_SHARE_PRICE_MAKEUP_MODE = CpConfig.event_prefix + "home_share_price_makeup_mode";

    // 商品列表——分享赚 , 裂变模式，分享到品牌门店
    public final static String EVENT_GOODLIST_SHARE_BRAND_PRICE_MAKEUP_MODE = CpConfig.event_prefix + "goodlist_share_brand_price_makeup_mode";

    // 搜索——分享
    public final static String EVENT_HOME_SEARCH_PRICE_MAKEUP_MODE = CpConfig.event_prefix + "search_share";

    // 创建图片事件——保存图片，弃用
    public final static String EVENT_BATCH_IMAGE = CpConfig.event_prefix + "share_batch_image";

    // 保存图片
    public final static String EVENT_BATCH_IMAGE_SAVE = CpConfig.event_prefix + "share_batch_image_save";

    // 批量图片——分享赚玩法
    public final static String EVENT_BATCH_IMAGE_PRICE_MAKEUP_MODE = CpConfig.event_prefix + "share_batch_image_price_makeup_mode";

    // 分享赚玩法——分享
    public final static String EVENT_GOODLIST_SHARE_PRICE_MAKEUP_MODE = CpConfig.event_prefix + "goodlist_share_goods_price_makeup_mode";

    // 我的——推广设置提现起做，弃用
    public final static String EVENT_SHARE_SETTING_PRICE_MAKEUP_MODE = CpConfig.event_prefix + "share_setting_price_makeup_mode";

    // 搜索页——搜索
    public final static String EVENT_GOOD_LIST = CpConfig.event_prefix + "good_list";

    // 搜索页——品牌
    public final static String EVENT_GOOD_LIST_REALBRAND = CpConfig.event_prefix + "good_list_real_brand_id";

    //购物车-地址选择按钮
    public final static String EVENT_SELECTADDRESS = CpConfig.event_prefix + "cart_select_address";

    // 购物车-支付
    public final static String EVENT_PAY = CpConfig.event_prefix + "cart_pay";

    // 购物车-删除商品
    public final static String EVENT_DELETEGOODS = CpConfig.event_prefix + "cart_delete_goods";

    // 结算页-点击提交订单
    public final static String EVENT_CREATEORDER = CpConfig.event_prefix + "settlement_creat_order";

    // 结算页-点击提交0元订单
    public final static String EVENT_RECHARGE_CREATEORDER = CpConfig.event_prefix + "settlement_virtual_create_order";

    //支付失败
    public final static String EVENT_PAYFAIL = CpConfig.event_prefix + "settlement_pay_fail";

    // 设置支付密码
    public final static String EVENT_SETPAYPASS = CpConfig.event_prefix +"set_payment_ password";

    // 支付密码-确定
    public final static String EVENT_CHECK_PAYPASS = CpConfig.event_prefix +"settlement_support_assembly";

    // 支付密码-提交成功
    public final static String EVENT_CHECK_PAYPASS_SUCCESS = CpConfig.event_prefix +"settlement_check_payment_password_success";

    // 支付成功页- 完成
    public final static String EVENT_PAY_SUCCESS = CpConfig.event_prefix +"settlement_pay_success";

    // 购物车——查看大图
    public final static String EVENT_CART_VIEW_PHOTO = CpConfig.event_prefix +"cart_click_big_image";

    // 购物车——添加备注
    public final static String EVENT_CART_ADD_REMARK = CpConfig.event_prefix + "cart_add_remark";

    //个人中心新建地址
    public final static String EVENT_USERCENTER_ADDRESSADD = CpConfig.event_prefix + "usercenter_new_address";

    //个人中心设置地址
    public final static String EVENT_USERCENTER_UPDATERESSADD = CpConfig.event_prefix + "usercenter_modify_address";

    //结算页——新建地址
    public final static String EVENT_CHECKOUT_ADDRESSADD = CpConfig.event_prefix + "settlement_new_address";

    //结算页——设置地址
    public final static String EVENT_CHECKOUT_UPDATERESSADD = CpConfig.event_prefix + "settlement_modify_address";

    //结算页——选择地址
    public final static String EVENT_CEHCKOUT_SELECTADDRESS = CpConfig.event_prefix + "settlement_select_address";

    //智能解析地址
    public final static String EVENT_INTELLIGENT_ADDRESS_RESOLUTION = CpConfig.event_prefix + "intelligent_address";

    //智能解析地址识别成功
    public final static String EVENT_INTELLIGENT_ADDRESS_RESOLUTION_RESULT = CpConfig.event_prefix + "intelligent_address_result";

    // 列表价格排序
    public final static String EVENT_PRICE_SORT = CpConfig.event_prefix + "good_list_price_sort";

    // 列表销量排序
    public final static String EVENT_SALES_SORT = CpConfig.event_prefix + "good_list_sales_sort";

    // 点击联系客服
    public final static String EVENT_CONTACT_SERVICE = CpConfig.event_prefix + "online_service";

    ///////////////登录相关//////////////
    // 微信登录
    public final static String EVENT_LOGIN_WECHAT = CpConfig.event_prefix + "login_wechat";

    // 重新绑定下一步
    public final static String EVENT_LOGIN_REBIND_NEXT = CpConfig.event_prefix + "login_rebind_next";

    //////////////////////在线更新/////////////////////
    // 在线更新
    public final static String EVENT_ONLINE_UPDATE = CpConfig.event_prefix + "online_update";

    // 在线更新选择
    public final static String EVENT_ONLINE_UPDATE_CHOOSE = CpConfig.event_prefix + "online_update_choose";

    // 商品列表浏览深度
    public final static String EVENT_GOOD_BROWSING_DEPTH = CpConfig.event_prefix + "good_list_browsing_depth";

    // 订单添加备注
    public final static String EVENT_ORDER_ADD_REMARK = CpConfig.event_prefix + "order_add_remark";

    // 订单申请售后
    public final static String EVENT_ORDER_SALES_RETURN = CpConfig.event_prefix + "order_sales_return";

    // 自提设置下一步
    public final static String EVENT_CLICK_SELF_DELIVERY_NEXT = CpConfig.event_prefix + "click_self_delivery_next";

    // 点击查看我的自提码
    public final static String EVENT_CLICK_CHECK_SELF_DELIVERY = CpConfig.event_prefix + "click_check_self_delivery";

    // 来源页面、来源区域、邀请方式
    public final static String EVENT_INVITATION_TO_LOGIN = CpConfig.event_prefix + "invitation_to_login";

    // 邀请点击用户点击邀请方式
    public final static String EVENT_INVITE_WAY = CpConfig.event_prefix + "invite_way";

    // 用户点击海报分享渠道
    public final static String EVENT_POSTER_SHARE_CHANNEL = CpConfig.event_prefix + "poster_share_channel";

    // 用户点击链接分享渠道
    public final static String EVENT_LINK_SHARE_CHANNEL = CpConfig.event_prefix + "link_share_channel";

    // 点击立即提现
    public final static String EVENT_CHANGE_WITHDRAWAL = CpConfig.event_prefix + "change_withdrawal";

    // 点击选择银行卡
    public final static String EVENT_CHANGE_WITHDRAWAL_CHOOSE_BANK_CARD = CpConfig.event_prefix + "change_withdrawal_choose_bank_card";

    // 点击提现
    public final static String EVENT_CHANGE_WITHDRAWAL_CASH_WITHDRAWAL = CpConfig.event_prefix + "change_withdrawal_cash_withdrawal";

    // 提现
    public final static String PAGE_SPECIAL_CHANGE_WITHDRAWAL = CpConfig.page_special_prefix + "change_withdrawal";

    // 提现成功
    public final static String PAGE_SPECIAL_CHANGE_WITHDRAWAL_SUCCESS = CpConfig.page_special_prefix + "change_withdrawal_success";

    // 提现失败
    public final static String PAGE_SPECIAL_CHANGE_WITHDRAWAL_FAIL = CpConfig.page_special_prefix + "change_withdrawal_fail";

    //开屏页出现及广告点击
    public final static String EVENT_STARTUP_ADVERT_CLICK = CpConfig.event_prefix + "startup_page_ad";

    //点击搜索
    public final static String EVENT_ORDER_SEARCH = CpConfig.event_prefix + "click_order_search";

    // 搜索页面
    public final static String PAGE_ORDER_SEARCH = CpConfig.page_special_prefix + "order_search";

    // 商品筛选页
    public final static String PAGE_PRODUCT_FILTER = CpConfig.page_special_prefix + "good_select";

    // 商品筛选页确定
    public final static String EVENT_GOOD_LIST_FILTRATE_AFFRIM = CpConfig.event_prefix + "good_list_filtrate_affrim";

    // 点击查看物流信息按钮
    public final static String EVENT_CLICK_RETURN_LOGISTICS_INFORMATION = CpConfig.event_prefix + "click_return_logistics_information";

    // 复购点击
    public final static String EVENT_READDCART = CpConfig.event_prefix + "click_order_repurchase";

    // 账单点击
    public final static String EVENT_SETTING_ACCOUT_BILL = CpConfig.event_prefix + "share_setting_account_bill";

    // 下载账单点击
    public final static String EVENT_SHARE_SETTING_DOWNLOAD_ACCOUNT_BILL = CpConfig.event_prefix + "share_setting_download_account_bill";

    // 等级详情页面
    public final static String PAGE_LEVEL_DETAILS = CpConfig.page_special_prefix + "level_details";

    // 等级详情签到页面
    public final static String PAGE_SIGN_IN= CpConfig.page_special_prefix + "sign_in";

    // 等级详情签到页面
    public final static String EVENT_LEVEL_DETAILS_SIGN_IN= CpConfig.event_prefix + "level_details_sign_in";

    // 等级详情签到页面-去分享
    public final static String EVENT_LEVEL_DETAILS_SHARE= CpConfig.event_prefix + "level_details_share";

    // 等级详情签到页面-签到
    public final static String EVENT_SIGN_IN= CpConfig.event_prefix + "sign_in";

    // 等级详情签到页面-去销售
    public final static String EVENT_LEVEL_DETAILS_SALE= CpConfig.event_prefix + "level_details_sale";

    //广告位点击
    public final static String EVENT_ADVERTISE_CLICK = CpConfig.event_prefix + "ad";

    //首页热推素材点击
    public final static String EVENT_CLICK_HOT_MATERIAL_HOME = CpConfig.event_prefix + "click_hot_material_home";

    //更多商品点击
    public final static String EVENT_CLICK_HOT_MATERIAL_GOODLIST = CpConfig.event_prefix + "click_hot_material_goodlist";

    //分享素减点击
    public final static String EVENT_CLICK_HOT_MATERIAL_SHARE = CpConfig.event_prefix + "click_hot_material_share";

    //品牌加点击
    public final static String EVENT_CLICK_HOT_BRAND_SHARE = CpConfig.event_prefix + "click_hot_brand_share";

    //品牌详情页面
    public final static String PAGE_SINGLE_BRAND = CpConfig.page_special_prefix + "single_brand";


    //发现品牌下载点击
    public final static String EVENT_DISCOVER_CLICK_BRAND_DOWNLOAD = CpConfig.event_prefix + "discover_click_brand_download";

    //热推品牌下载点击
    public final static String EVENT_CLICK_HOT_BRAND_DOWNLOAD = CpConfig.event_prefix + "click_hot_brand_download";

    //发现点击
    public final static String EVENT_FIND_CLICK = CpConfig.event_prefix + "click_discover";

    //发现所有品牌点击
    public final static String EVENT_FIND_ALLBRAND_CLICK = CpConfig.event_prefix + "click_all_brand";

    //发现公告点击
    public final static String EVENT_FIND_NOTICE_CLICK = CpConfig.event_prefix + "click_notice";

    //发现训练点击
    public final static String EVENT_FIND_TRAIN_CLICK = CpConfig.event_prefix + "click_cultivate";

    //分享店铺-分享店铺
    public final static String EVENT_SHARE_SHOP = CpConfig.event_prefix + "share_shop";

    //点击分享店铺页面头部的模版
    public final static String EVENT_SHARE_SHOP_TEMPLATE = CpConfig.event_prefix + "share_shop_template";

    //申请入驻
    public final static String EVENT_APPLY_OPEN_SHOP = CpConfig.event_prefix + "apply_open_shop";

    //门店管理
    public final static String EVENT_COMMODITY_MANAGEMENT = CpConfig.event_prefix + "commodity_management";

    //点击品牌关注-开关按钮
    public final static String EVENT_BRAND_SWITCH = CpConfig.event_prefix + "brand_switch";

    //点击集团品牌-开关按钮
    public final static String EVENT_GROUP_BRAND_SWITCH = CpConfig.event_prefix + "group_brand_switch";

    //点击。。。tab-集团采购公告
    public final static String EVENT_GROUP_BUYING_NOTICE = CpConfig.event_prefix + "group_buying_notice";

    //点击上架按钮
    public final static String EVENT_BRAND_PUBAWAY = CpConfig.event_prefix + "brand_pubaway";

    //点击下架按钮
    public final static String EVENT_BRAND_UNSHELVE = CpConfig.event_prefix + "brand_unShelve";

    //点击置顶按钮
    public final static String EVENT_BRAND_SETTOP= CpConfig.event_prefix + "brand_setTop";

    //点击取消置顶按钮
    public final static String EVENT_BRAND_CANCELTOP = CpConfig.event_prefix + "brand_cancelTop";

    //点击开售品牌商品上架按钮
    public final static String EVENT_GOOD_LIST_RACKING = CpConfig.event_prefix + "good_list_racking";

    //点击开售品牌商品下架按钮
    public final static String EVENT_GOOD_LIST_UNSHELVE = CpConfig.event_prefix + "good_list_unShelve";

    //点击关注好友访问开关
    public final static String EVENT_FRIEND_VISIT_SWITCH = CpConfig.event_prefix + "friend_visit_switch";

    // 点击预售品牌上架按钮
    public final static String EVENT_FORECOST_BRAND_PUBAWAY = CpConfig.event_prefix + "forecost_brand_pubaway";

    // 点击预售品牌下架按钮
    public final static String EVENT_FORECOST_BRAND_UNSHELVE = CpConfig.event_prefix + "forecost_brand_unShelve";

    // 点击预售品置顶按钮
    public final static String EVENT_FORECOST_BRAND_SETTOP= CpConfig.event_prefix + "forecost_brand_setTop";

    // 点击预售品牌取消置顶按钮
    public final static String EVENT_FORECOST_BRAND_CANCELTOP = CpConfig.event_prefix + "forecost_brand_cancelTop";

    // 点击运营后台类目管理
    public final static String EVENT_OPERATE_CLASSIFICATIONTREE = CpConfig.event_prefix + "operate_classificationTree";

    // 品牌限制所在开售品牌下自助配置类目分类树页面事件(弃用)
    public final static String EVENT_BRAND_CLASSIFICATIONTREE = CpConfig.event_prefix + "brand_classificationTree";

    // 点击-品牌关注-品牌列表-品牌
    public final static String EVENT_CLICK_BRAND = CpConfig.event_prefix + "click_brand";

    // 点击我的团队当日业绩
    public final static String EVENT_TEAM_MEMBER_SALES_DAY = CpConfig.event_prefix + "myTeamRecord";

    // 点击我的团队当月业绩
    public final static String EVENT_TEAM_MEMBER_SALES_MONTH = CpConfig.event_prefix + "myTeam_monthly_performance";

    // 转链-转链教程
    public final static String EVENT_TURNLINK_COURSE = CpConfig.event_prefix + "changeUrl_course";

    // 转链-转链弹框回退
    public final static String EVENT_TURNLINK_CALLBAK = CpConfig.event_prefix + "changeUrl_change_callback";

    // 转链-转链
    public final static String EVENT_TURNLINK_CLIEK = CpConfig.event_prefix + "changeUrl_change";

    // 转链-转链弹框转链
    public final static String EVNET_TURNLINK_POP_CLICK = CpConfig.event_prefix + "changeUrl_pop_change";

    // 转链-转链弹框取消
    public final static String EVNET_TURNLINK_POP_CANCEL = CpConfig.event_prefix + "changeUrl_pop_cancel";

    // 转链-专链评论_教程
    public final static String EVENT_TUNLINK_SUCCESS_COURSE = CpConfig.event_prefix + "changeUrl_success_course";

    // 转链-专链评论-复制专链
    public final static String EVENT_TUNLINK_SUCCESS_COPY = CpConfig.event_prefix + "changeUrl_success_copy";

    // 转链-专链评论-分享专链
    public final static String EVENT_TUNLINK_SUCCESS_SHARE = CpConfig.event_prefix + "changeUrl_success_share";

    // 首页-运营tab-粘贴商品链接
    public final static String EVENT_TURNLINK_HOME = CpConfig.event_prefix + "home_changeUrl";

    // 页面提示-开售品牌（集团采购）-集团采购公告-点击弹框进入页面
    public final static String EVENT_GROUP_BUYING_NOTICE_ENTRANCE = CpConfig.event_prefix + "group_buying_notice_entrance";

    // 页面-集团采购公告列表页-集团采购公告
    public final static String EVENT_GROUP_BUYING_NOTCIE_LIST = CpConfig.event_prefix + "group_buying_notcie_list";

    // 页面-商品列表-点击在线客服
    public final static String EVENT_GOOD_LIST_ONLINE_SERVICE = CpConfig.event_prefix + "good_list_online_service";

    // 页面-分享订单支付成功页点击查看订单
    public final static String EVENT_SENCOND_PAYMENT = CpConfig.event_prefix + "sencond_payment";

    // 页面-关注好友访问
    public final static String EVENT_FRIEND_VISIT = CpConfig.event_prefix + "friend_visit_detail_switch";

    // 页面-首页点击关注好友访问
    public final static String EVENT_CLICK_FRIEND_VISIT = CpConfig.event_prefix + "click_friend_visit";

    // 页面-AD开关
    public final static String EVENT_HOME_AD_SWITCH = CpConfig.event_prefix + "home_ad_switch";

    // 页面-activity_detail_sign_up
    public final static String EVENT_ACTIVITY_DETAIL_SIGN_UP = CpConfig.event_prefix + "activity_detail_sign_up";

    // 页面-商品详情页-加入购物车
    public final static String EVENT_PRODUCT_DETAIL_ADDCART = CpConfig.event_prefix + "good_detail_add_car";

    // 页面-商品详情页-进入同款商品列表
    public final static String EVENT_PRODUCT_DETAIL_GOODLIST = CpConfig.event_prefix + "good_detail_to_good_list";

    // 页面-商品详情页-规格表格
    public final static String EVENT_PRODUCT_DETAIL_SIZETABLE = CpConfig.event_prefix + "good_detail_size_list";

    // 页面-商品详情页-分享赚
    public final static String EVENT_PRODUCT_DETAIL_SHARE = CpConfig.event_prefix + "good_detail_share_goods_price_makeup_mode";

    // 页面-商品详情页-在线客服
    public final static String EVENT_PRODUCT_DETAIL_SERVICE = CpConfig.event_prefix + "good_detail_online_service";

    // 页面-商品详情页-选择颜色
    public final static String EVENT_PRODUCT_DETAIL_COLOR = CpConfig.event_prefix + "good_detail_choose_color";

    // 页面-商品详情页-立即购买
    public final static String EVENT_PRODUCT_DETAIL_BUYNOW = CpConfig.event_prefix + "good_detail_buy_now";

    // 首页-置顶
    public final static String EVENT_HOME_TOPPING = CpConfig.event_prefix + "home_topping";

    // 页面-商品列表-查询模式切换
    public final static String EVENT_GOOD_LIST_SHOW_TYPE = CpConfig.event_prefix + "good_list_show_type";

    // 页面-分类页面
    public final static String EVENT_P_CLASSIFY = CpConfig.event_prefix + "p_classify";

    // 页面-分类详情页面
    public final static String EVENT_CLASSIFY_DETAIL = CpConfig.event_prefix + "classify_detail";

    // 页面-充值页面
    public final static String EVENT_RECHARGE_CENTER_RECHARGE = CpConfig.event_prefix + "recharge_center_recharge";

    //页面-商品列表-点击分享
    public final static String EVENT_GOOD_LIST_SHARE_CLICK  = CpConfig.event_prefix + "good_list_share_click";

    // 页面-商品列表
    public final static String PAGE_GOOD_LIST  = CpConfig.page_special_prefix + "good_list";

    //页面-获取优惠券弹框
    public final static String EVENT_HOME_GET_COUPON_POPUP=CpConfig.event_prefix + "home_get_coupon_popup";

    //页面-点击进入排序
    public final static String EVENT_HOME_SORT_CLICK=CpConfig.event_prefix + "home_sort_click";

    //页面-商品列表-商品加购按钮
    public final static String EVENT_GOOD_LIST_ADD_CART=CpConfig.event_prefix + "good_list_add_car";

    //个人中心-我的优惠券
    public final static String EVENT_MY_COUPON = CpConfig.event_prefix + "usercenter_coupon_visit";
    //核销
    public final static String EVENT_MYCOUPON_USE = CpConfig.event_prefix + "usercenter_coupon_touse";
    //优惠券中心
    public final static String EVENT_COUPON_CENTER = CpConfig.event_prefix + "usercenter_coupon_getcenter";
    //自己领取
    public final static String EVENT_COUPON_CENTER_SELF = CpConfig.event_prefix + "usercenter_coupon_getself";
    //优惠邀友
    public final static String EVENT_COUPON_CENTER_SHARE = CpConfig.event_prefix + "usercenter_coupon_share";

    //推送到达
    public final static String EVENT_PUSH_ARRIVED=CpConfig.event_prefix + "push_arrive";
    //推送点击
    public final static String EVENT_PUSH_CLICK=CpConfig.event_prefix + "push_click";

    //商品列表页-优惠券点击
    public final static String EVENT_GOODLIST_COUPON_CLICK=CpConfig.event_prefix + "good_list_get_coupon_click";
    //商品列表页-优惠券点击领取结果
    public final static String EVENT_GOODLIST_COUPON_RESULT=CpConfig.event_prefix + "good_list_get_coupon_success";

    //商品详情页-优惠券点击
    public final static String EVENT_GOODDETAIL_COUPON_CLICK=CpConfig.event_prefix + "good_detail_get_coupon_click";
    //商品详情页-优惠券点击领取结果
    public final static String EVENT_GOODDETAIL_COUPON_RESULT=CpConfig.event_prefix + "good_detail_get_coupon_success";

    //页面-新人礼包页
    public final static String PAGE_NEW_GIFT = CpConfig.page_special_prefix + "giftpack";

    //页面-新人礼包升级页
    public final static String PAGE_LEAD_LEVEL_UP = CpConfig.page_special_prefix + "upgrade";

    //新人礼包点击购买  购买会生成订单，这里统计点击即可
    public final static String EVENT_NEWGIFT_DETAIL_CLICK = CpConfig.event_prefix + "giftpack_detail";

    //新人礼包加入购物车
    public final static String EVENT_NEWGIFT_DETAIL_ADDCART = CpConfig.event_prefix + "giftpack_buy_now";
    //结算页-点击提交订单
    public final static String EVENT_NEWGIFT_CREATEORDER = CpConfig.event_prefix + "giftpack_creat_order";
    // 支付成功页- 完成
    public final static String EVENT_NEWGIFT_PAYSUCCESS = CpConfig.event_prefix +"giftpack_pay_success";

    //打开应用
    public final static String EVENT_STARTUP = CpConfig.event_prefix + "open_app";

    //首页tab切换事件
    public final static String EVENT_INDEX_TABCHANGE = CpConfig.event_prefix + "ad";

}
