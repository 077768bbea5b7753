/*
 * Delivers a CheckoutInfo on success, or an error code and message.
 */
package com.jalsalia.hhcws.checkout.view;

import com.jalsalia.hhcws.checkout.model.CheckoutInfo;

public interface ICheckoutView {
    void checkout(CheckoutInfo checkoutInfo);

    void error(String code, String msg);
}
