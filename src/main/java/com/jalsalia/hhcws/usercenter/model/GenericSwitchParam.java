/*
 * Request parameter naming a switch by its type and the value to set; the field comments list the
 * codes.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class GenericSwitchParam extends NewApiParam {
    /**
     * 开关类型  1=商家端接收推送订单开关
     */
    public int switchType;

    /**
     * 开关状态  1=开启  2=关闭
     */
    public int switchValue;

}
