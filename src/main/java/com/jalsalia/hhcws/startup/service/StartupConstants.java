/*
 * Endpoint URLs for the startup, logout-key, common-config and server-time requests, plus a zone
 * id and preference keys used by the startup code.
 */
package com.jalsalia.hhcws.startup.service;

public class StartupConstants {
    /**
     * StartupService.getStartupV1 posts here despite the method's V1 name.
     */
    public static final String neptune_startup_v2 = "https://api.example/wdg/startup/v2";
    public static final String LOGOUT_URL = "https://api.example/wdg/cfg/get_key/v2";
    public static final String USER_COMMON_SWITCH = "https://api.example/wdg/user/common_config/v2";

    public static final String get_system_time = "https://api.example/wdg/common/now_time/v2";
    public static final String STARTUP_ZONE_ID = "2003";
    public static final String STARTUP_ADVERT = "starup_advert";//启动页广告
    public static final String PREF_NEEDSHOW_GUIDE = "pref_needshow_guide";
}
