/*
 * Holds the cart module's shared settings: full URLs or bare service paths for the list, add,
 * update, delete, history, remark and image requests, plus an extra key name, the flag that picks
 * the timer type, and two notification ids. All fields are static but not final.
 */
package com.jalsalia.hhcws.cart.service;

public class CartConstanst {
    // 获取购物车列表
    public static String GET_CART = "https://cart-api.example/wdg/cart/list/v5";
    public static String CART_EXTRA_MESSAGE = "cart_extra_message";
    public static String ADD_CART = "https://cart-api.example/wdg/cart/add/v3";
    /**
     * Unlike GET_CART, ADD_CART and GET_CART_HISTORY, this and the paths below are bare service
     * paths rather than full URLs.
     */
    public static String UPDATE_CART = "/xpf/cart/update/v2";
    public static String DELETE_CART = "/xpf/cart/batch/delete/v2";
    public static String DELETE_CART_HISTORY = "/xpf/cart/history/delete/v1";
    public static String GET_GOODBIGIMAGES = "/xpf/goods/images/v2";

    // 倒计时告警使用Alarm方式，为false时使用handler
    public static boolean useCartAlarm = true;

    // 购物车还剩五分钟通知
    public static int CART_FIVE_TIME_ID = 1000111;

    // 购物车已清空通知
    public static int CART_TIME_FINISH_ID = 1000112;

    //购物车历史查询
    public static String GET_CART_HISTORY = "https://cart-api.example/wdg/cart/history/list/v2";

    public static String ADD_CART_REMARK = "/xpf/cart/remark/v1";
}
