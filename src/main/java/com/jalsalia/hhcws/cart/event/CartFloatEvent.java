/*
 * Event object carrying one boolean flag, canShow, which defaults to false.
 */
package com.jalsalia.hhcws.cart.event;

/**
 * 是否显示浮层购物车
 */
public class CartFloatEvent {
    public boolean canShow;
}
