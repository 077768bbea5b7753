/*
 * Shared string keys and endpoint addresses for the user-center code. The PREF_ names are
 * preference keys, the EXTRA_ names are keys for passing values, and the remaining strings are
 * endpoints that UserCenterService passes to UrlFactory.setService. Nothing here holds state;
 * changing a key value makes any previously saved value under the old key unreachable.
 */
package com.jalsalia.hhcws.usercenter.service;

/**
 * @Description : 常量
 */

public class UserCenterConstans {
    public static final String PREF_LAST_SELECTED_BANK = "pref_last_selected_bank";
    public static final String PREF_SHRECONFIG_DEFAULTID = "pref_shareconfig_defaultid";
    /**
     * ShareConfigSupport.getCurrentConfig reads the int stored under this key into the current
     * config's scale on every call, defaulting to 0.
     */
    public static final String PREF_SHARECONFIG_PRICE = "pref_shareconfig_price";
    public static final String PREF_SHARECONFIG_CUSTOM = "pref_shareconfig_custom";
    /**
     * These IDs are strings, so comparisons against them must use equals on strings rather than
     * numbers.
     */
    public static final String SHARECONFIG_CUSTOM_ID = "10010";
    public static final String ADVERT_ID_INVITATION = "2007";
    public static final String ADVERT_ID_SIGNUP = "2009";
    public static final String EXTRA_EXCHANGE_MSG = "extra_exchange_msg";
    public static final String EXTRA_EXCHANGE_STATUS = "extra_exchange_status";
    public static final String EXTRA_CANINVIVATION = "extra_caninvitation";
    public static final String EXTRA_AGREEMENT_URL = "extra_agreement_url";
    public static final String PREF_SHOW_SIGNUP_GUIDE="pref_show_signup_guide";
    public static final String PREF_SHOW_STORE_GUIDE="pref_show_store_guild";
    public static final String PREF_SHOW_STORE_SETTING_GUID="pref_show_store_setting_guild";
    public static final String PREF_SHOW_STORE_MANAGER_GUID="pref_show_store_manager_guild";
    public static final String PREF_SHOW_STORE_MANAGER_STICKY_GUIDE="pref_show_store_manager_sticky_guild";
    public static final String EXTRA_SALE_AMOUNT="extra_sale_amount";
    public static final String EXTRA_MEMBER_COUNT="extra_member_count";
    /**
     * The endpoints below mix relative paths and full addresses; the services pass either form to
     * UrlFactory.setService as is.
     */
    public static final String SHARECONFIG_v2 = "/xpf/share/goods/config/v2";
    public static final String personal_center_v1 = "/xpf/personal/center/v1";
    public static final String personal_performance_summary_v3 = "https://wpc-api.synerel.com/wdg/personal/performance_summary/v3";
    public static final String order_get_list_count_v2 = "https://wpc-api.synerel.com/wdg/order/get_list_count/v2";
    public static final String GET_PAGE_URL_V2 = "/xpf/get/page/url/v2";
    public static final String USER_SIGN_CONTRACT_V1="/xpf/user/sign/contract/v1";
    public static final String team_invitation_reward_v3="/xpf/team/invitation/reward/v3";
    /**
     * Used by UserCenterService.getMyTeamSales; read the value rather than the name for the
     * endpoint version.
     */
    public static final String MYTEAM_v3 = "https://wpc-api.synerel.com/wdg/personal/team/list/v5";
    public static final String PROFIT_MONTH_v2 = "/xpf/personal/profit/month/v2";
}
