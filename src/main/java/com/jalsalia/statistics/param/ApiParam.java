package com.jalsalia.statistics.param;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * api分析
 */
public class ApiParam extends BaseParam {
    /**
     * 1 成功
     * 2 失败
     */
    public String status;
    /**
     * mapi返回时间 mapi是返回给app的cost
     */
    public String mapi_response_time;
    /**
     * 百度提速返回时间
     */
    public String baidu_response_time;
    /**
     * 返回时间 - 最终返回时间
     */
    public String response_time;
    /**
     * 请求时间 请求开始的时间 serverTime
     */
    public String request_time;

    /**
     * cpu 是否支持neon指令集
     * 1：支持
     * 2:不支持
     */
    public int cpu_support;
    /**
     * 百度提速 rpc使用情况
     * 0: 默认值、结果未知
     * 1: 没有使用rpc
     * 2: 使用了rpc
     */
    public int rpc_status;

    /**
     * 百度提速路由是否打开
     * 1：打开
     * 2:关闭
     */
    public int enable_routing;

    /**
     * 百度提速 DNS时间
     */
    public String dns_time;

    /**
     * 百度提速网络状态（传统网络wap/wifi/mobinet和MobileHTTP通道）
     * 传统网络wap：1
     * 传统网络wifi：2
     * 传统网络mobinet：3
     * MobileHTTP：4
     */
    public String service;

    /**
     * 百度提速网络运营商情况
     * 中国移动：1
     联通：2
     电信：3
     */
    public String service_providers;
    /**
     * // 仓库
     */
    public String warehouse;
    /**
     * // 应用版本
     */
    public String app_version;
    /**
     * // 应用名称
     */
    public String app_name;

    /**
     * // traceroute日志
     */
    public String traceroute_log;
    /**
     * // 请求的url
     */
    public String request_url;

    /**
     * // 百度提速 MApi对于域名的解析 DNS编号
     */
    public String dns_ip;

    /**
     * // 百度提速 接口名称
     */
    public String api_name;

    /**
     * // 网络情况 wifi、wap、2g、3g
     */
    public String network;

    /**
     * // 域名
     */
    public String domain;
    /**
     * // 动态切换策略
     */
    public int disable_domain;
    /**
     * // mapi请求ip
     */
    public String mapi_ip;
    /**
     * Taken from BaseConfig when the object is built; it goes out with every ApiParam record.
     */
    public String api_key = BaseConfig.API_KEY;
    /**
     * Every ApiParam record asks for a JSON response.
     */
    public String format = "json";
    /**
     * sampling_hit	是否命中采样 1:命中 2：未命中
     */
    public int sampling_hit;
}
