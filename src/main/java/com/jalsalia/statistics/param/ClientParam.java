/*
 * Device, app and user attributes of the client. When CacheRunner serializes the object, each
 * public field name becomes a JSON key, so renaming a field changes the uploaded data.
 */
package com.jalsalia.statistics.param;

import android.os.Build;

/**
 * 客户端信息
 */
public class ClientParam extends BaseParam {
    /**
     * 中国移动：1
     * 联通：2
     * 电信：3
     * 未知: 4
     */
    public String service_providers;
    /**
     * 屏幕分辨率
     */
    public String screen_resolution;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 终端token
     */
    public String device_token;
    /**
     * 系统版本
     */
    public String opsystem_version;
    /**
     * 应用名称
     */
    public String app_name;
    /**
     * 工厂Apple、Samsung、HTC、Moto、HuaWei...
     */
    public String factory;
    /**
     * IMEI
     */
    public String imei;
    /**
     * 手机型号iphone4s、S2、note2
     */
    public String phone_model;
    /**
     * 用户分组
     */
    public String user_group;
    /**
     * 客户来源 app_source=自然来源&渠道=电视&活动=比价送
     */
    public String source_channel;
    /**
     * 推送
     */
    public String push_flag;
    /**
     * userid
     */
    public String userid;
    /**
     * Undocumented user field, sent under this exact key when set.
     */
    public String vipruid;
    /**
     * 版本号
     */
    public String app_version;
    /**
     * 操作系统
     */
    public String opsystem;
    /**
     * 客户级别VIP、金卡会员、银卡会员、铜卡会员、普卡会员、客户类型
     */
    public String user_class;
    /**
     * APN
     */
    public String apn;
    /**
     * 坐标
     */
    public String location;
    /**
     * 纬度
     */
    public String latitude;
    /**
     * app启动标识：push/campaign/launcher)
     */
    public String start_from;
    /**
     * 一些活动来源
     */
    public String campain_id;
    /**
     * 用户本地创建账号的时间
     */
    public String app_create_time;
    /**
     * 配送仓
     */
    public String warehouse;
    /**
     * //广告唯一标识
     */
    public String idfv;
    /**
     * 安装渠道
     */
    public String app_source;

    /**
     * Runs after the BaseParam constructor, so the identity fields are already set. Only the OS
     * and device fields are filled here; every other field stays null and is left out of the JSON
     * until a caller sets it.
     */
    public ClientParam() {
        opsystem = "android";
        opsystem_version = Build.VERSION.RELEASE;
        // Lowercased, so a model reported as SM-G960F is stored as sm-g960f.
        phone_model = Build.MODEL.toLowerCase();
        factory = Build.BRAND;
    }
}
