/*
 * Holds the preference key that records whether the order privacy tip is hidden.
 */
package com.jalsalia.hhcws.order;

public class OrderConstant {
    public static final String PREF_ORDER_HIDE_PRIVACY_TIP = "pref_order_hide_privacy_tip";
}
