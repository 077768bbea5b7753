/*
 * Per-level configuration texts plus an integer growth value setting.
 */
package com.jalsalia.hhcws.usercenter.model;

public class LevelConfigInfoVo {
    public String commissionDesc; //佣金描述
    public String orderDesc; //订单描述
    public int growthValueCfg; //成长值
    public String invitationCodeDesc; // 邀请码描述
}
