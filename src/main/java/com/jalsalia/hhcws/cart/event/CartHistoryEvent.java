package com.jalsalia.hhcws.cart.event;

/** 历史加入购物车 */
public class CartHistoryEvent {
}
