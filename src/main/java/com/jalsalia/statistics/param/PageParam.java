/*
 * Page visit record. Field names, including spellings such as page_propety and status_descrit, are
 * sent as JSON keys exactly as written.
 */
package com.jalsalia.statistics.param;

/**
 * 页面
 */
public class PageParam extends BaseParam {
    /**
     * 状态
     */
    public String status;
    /**
     * 状态描述
     */
    public String status_descrit;
    /**
     * 1 进入 2 退出
     */
    public String page_propety;
    /**
     * client人为定的唯一ID
     */
    public String page;
    /**
     * 应用名称
     */
    public String app_name;
    /**
     * 经纬度
     */
    public String location;
    /**
     * 版本号
     */
    public String app_version;
    /**
     * 页面id
     */
    public String page_id;
    /**
     * 用户ID
     */
    public String userid;
    /**
     * Undocumented user field, sent under this exact key when set.
     */
    public String vipruid;

    /**
     * 客户分组
     */
    public String user_group;

    /**
     * 渠道 广告等
     */
    public String channel;
    /**
     * 进入页面开始的时间
     */
    public String page_start_time;
    /**
     * client人为这个页面的源头，如果为空标识为源头
     */
    public String page_origin;
    /**
     * 客户级别VIP、金卡会员、银卡会员、铜卡会员、普卡会员、客户类型
     */
    public String user_class;
    /**
     * 配送仓
     */
    public String warehouse;
}
