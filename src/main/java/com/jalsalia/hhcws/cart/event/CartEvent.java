package com.jalsalia.hhcws.cart.event;

/** 请求 购物车 接口后，给界面发送的通知修改 */
public class CartEvent {
}
