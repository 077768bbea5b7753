/*
 * Holds fixed https addresses of web pages and one PDF as string constants for opening in the
 * app's web views; the class has no behavior of its own.
 */
package com.jalsalia.hhcws.webview;

public class URLConstants {

    /**
     * These guide-page addresses already carry a query string that includes a wapid parameter;
     * when one is loaded through NovaCordovaWebViewFragment, getWapid reports that value and
     * wrapperParam joins the token with '&'.
     */
    public static final String URL_VIP_LEVEL = "https://pages.shop.example/JstIL_9ao_BXoMYhDxp8_w.php?wapid=mst_100031397&_src=mst&extra_banner=115031397&nova=1&nova_platform=1&mst_page_type=guide";
    public static final String URL_ABAUT = "https://pages.shop.example/Af02P56ixN28ecLGA8gNSQ.php?wapid=mst_100031393&_src=mst&extra_banner=115031393&nova=1&nova_platform=1&mst_page_type=guide";

    public static final String URL_SUPPLIER_APPLY = "https://pages.shop.example/v1dYqyRO9bitZ_R0c8u5LQ.php?wapid=mst_100030973&_src=mst&extra_banner=115030973&nova=1&nova_platform=1&mst_page_type=guide";
    public static final String URL_SUPPLIER_APPLY_SUCCESS = "https://pages.shop.example/vBFm5OXJK4CHxE-bEugDLw.php?wapid=mst_100030974&_src=mst&extra_banner=115030974&nova=1&nova_platform=1&mst_page_type=guide";
    public static final String URL_TURNLINK_COURSE = "https://pages.shop.example/iIss8T9tk2AEdOSitKIqfw.php?wapid=mst_100031399&_src=mst&extra_banner=115031399&nova=1&nova_platform=1&mst_page_type=guide";
    /**
     * The static agreement and rule pages have no query string, so a token added by wrapperParam
     * is joined with '?' and no wapid is reported for them.
     */
    public static final String URL_USER_AGREEMENT = "https://portal.shop.example/h5/wpc-public/static/user_agreement.html";

    public static final String URL_PERMISSION = "https://portal.shop.example/h5/wpc-public/static/privacy_policy.html";
    public static final String URL_INVATE_REWARD_HELPER = "https://portal.shop.example/h5/wpc-public/static/invite_rule.html";
    /**
     * Every constant here already uses https, so handleHttps in the fragment leaves them
     * unchanged.
     */
    public static final String URL_COIN_HELPER = "https://static.shop.example/wpc-public/static/virtual_money_help.html";
    public static final String URL_RECHARGE_QUESTION = "https://portal.shop.example/h5/wpc-public/static/recharge_qa.html";
    public static final String URL_WITHDRAW_DISCRIPTION_URL = "https://portal.shop.example/h5/wpc-public/static/wdg_withdraw_deposit_change_instruction.html";
    public static final String URL_USER_GROWTH_RULE = "https://portal.shop.example/h5/wpc-public/static/user_growth_rule.html";
    public static final String URL_RANKING_RULE = "https://portal.shop.example/h5/mini/mini-app/static/ranking_rule.html";
    public static final String URL_LISENCE = "https://portal.shop.example/h5/mini/mini-app/static/business_license.html";
    public static final String URL_SUPPLIER_CHARGE = "https://portal.shop.example/h5/wpc-public/static/charge_protocol.html";
    public static final String URL_SUPPLIER_PAYMENT = "https://portal.shop.example/h5/wpc-public/static/payment_protocol.html";

    /**
     * The summary and list pages below follow the same static-page pattern under the same path
     * prefix as the full policy above.
     */
    public static final String URL_PERMISSION_SUMMARY = "https://portal.shop.example/h5/wpc-public/static/wdg_privacy_policy_summary.html";

    public static final String URL_PROTOCOL_USERDATA_URL = "https://portal.shop.example/h5/wpc-public/static/wdg_personal_information_collect_and_use_List.html";

    public static final String URL_PROTOCOL_3RD_COLLECT_URL = "https://portal.shop.example/h5/wpc-public/static/wdg_third_part_sdk.html";
    public static final String URL_PROTOCOL_3RD_SHARE_URL = "https://portal.shop.example/h5/wpc-public/static/wdg_share_basic_persional_information_with_third_part.html";

    public static final String URL_AUTHORIZATION_PERSONAL_URL = "https://portal.shop.example/h5/wpc-public/static/wdg_authorization_for_use_of_personal_Information.html";

    public static final String URL_STORE_OPEN_AGREENMENT = "https://portal.shop.example/h5/wpc-public/static/dadai_agreement.html";

    /**
     * Points to a PDF document rather than an HTML page, so whatever opens it must handle a
     * non-HTML response.
     */
    public static final String URL_PERMISSION_DOWNLOAD = "https://static.shop.example/wpc-public/static/privacy_policy.pdf";
}
