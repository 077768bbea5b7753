/*
 * Virtual checkout response carrying only the payment total, as a string.
 */
package com.jalsalia.hhcws.checkout.model;

public class VirtualCheckoutResponse {

    /**
     * 支付总额
     */
    public String allTotal;

}
