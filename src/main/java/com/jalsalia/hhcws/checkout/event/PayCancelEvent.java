package com.jalsalia.hhcws.checkout.event;

/**
 * 支付取消事件
 */
public class PayCancelEvent {
}
