package com.jalsalia.hhcws.cart.event;

/**
 * 商品限时购 刷新购物车倒计时的通知
 */
public class CartTimeToNotificationEvent {
}
