/*
 * Process-wide static settings read when statistics records are built: name prefixes, a server
 * clock offset, per-launch session values, and app, user and location fields. Apart from
 * setAppShort for app_short, nothing here assigns them; callers write the public fields directly.
 */
package com.jalsalia.statistics.config;

import java.util.Random;

/**
 * 统计公共配置：页面/事件名前缀，以及每条记录都带的用户、渠道、仓库等信息。
 * Filled by CpAppStart.enter() and the app (warehouse); read when a record is built.
 */
public class CpConfig {

    // 名称前缀
    public static String event_prefix = "active_";
    public static String page_prefix = "page_";
    public static String page_special_prefix = "page_special_";

    // 服务器时间与本地时间的差（毫秒）
    public static long time_deviation = 0;

    // 本次启动的时间与随机数，组成 session_id
    public static final long initTime = System.currentTimeMillis();
    /**
     * Range is 0 to Integer.MAX_VALUE - 1.
     */
    public static final int random = new Random().nextInt(Integer.MAX_VALUE);

    public static String app_short;
    public static String app_name;
    public static String app_source;
    public static String campain_id;
    public static String channel;
    public static String device_token;
    public static String push_flag;

    public static String userid;
    public static String vipruid;
    public static String user_class;
    public static String user_group;

    public static String warehouse;
    public static String location;
    public static String longitude;
    public static String latitude;

    // 前后台切换事件名
    public static String active_backstage_wake;
    public static String active_switching_back;

    public static void setAppShort(String appShort) {
        app_short = appShort;
    }
}
