/*
 * User event record, such as an activity with its start and end times and its properties. Unset
 * fields are dropped from the uploaded JSON, and BaseParam adds mid, session_id and random.
 */
package com.jalsalia.statistics.param;

/**
 * 事件
 */
public class EventParam extends BaseParam {
    /**
     * 客户ID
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
     * 客户级别VIP、金卡会员、银卡会员、铜卡会员、普卡会员、客户类型
     */
    public String user_class;
    /**
     * 状态
     */
    public String status;
    /**
     * 状态描述
     */
    public String status_descrit;
    /**
     * 上一次的页面标识 (CpConfig里的上一次的页面)
     */
    public String page_id;
    /**
     * Channel包含传播渠道 频道
     */
    public String channel;
    /**
     * 当前地址
     */
    public String location;
    /**
     * activity
     */
    public String activity;
    /**
     * 活动开始时间
     */
    public String activity_starttime;
    /**
     * 活动结束时间
     */
    public String activity_endtime;

    /**
     * 应用名称
     */
    public String app_name;
    /**
     * 版本号
     */
    public String app_version;
    /**
     * // jsonValueArray 属性（需要客户端在页面内点击事件中，向CP传入activity有关的属性值type,ProductID等）
     */
    public String activity_propety;
    /**
     * 配送仓
     */
    public String warehouse;
}
