/*
 * Buy-now checkout response holding the amount breakdown and an isHaitao flag.
 */
package com.jalsalia.hhcws.checkout.model;

import com.jalsalia.hhcws.cart.model.AmountInfo;

public class BuyNowCheckoutResponse {

    public AmountInfo amount;
    public boolean isHaitao;

}
