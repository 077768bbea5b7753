/*
 * Buy-now checkout request naming the warehouse, the single sizeId and the address.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;

public class BuyNowCheckoutParam extends NewApiParam {

    public String warehouse;
    public String sizeId;
    public String addressId;

}
