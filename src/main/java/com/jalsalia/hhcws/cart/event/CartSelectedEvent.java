package com.jalsalia.hhcws.cart.event;

/**
 * 购物车选中
 */
public class CartSelectedEvent {
}
