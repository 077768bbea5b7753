package com.jalsalia.hhcws.cart.event;

/** 商品限时购时间到 */
public class CartTimeFinishEvent {
}
