/*
 * Session request reporting a payment result: a "1"/"0" success flag, order numbers and the
 * required order type.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class PayCallbackParam extends SessionParam {

    /**
     * 1代表成功、0代表失败
     */
    public String success;



    public String orderSns; //订单编号

    public String orderSn; //订单编号

    /**
     * 订单类型：
     * 0代表普通订单、1代表虚拟卡订单，通联特殊订单类型，必传！！！
     */
    public String orderType;

}
