/*
 * Event that carries a token once pay-password verification has succeeded.
 */
package com.jalsalia.hhcws.checkout.event;

/**
 * 支付密码验证成功后
 */
public class CheckPayPassEvent {

    public String token;
}
