/*
 * Delivers the BuyNowCheckoutResponse on success, or an error code and message.
 */
package com.jalsalia.hhcws.checkout.view;

import com.jalsalia.hhcws.checkout.model.BuyNowCheckoutResponse;

public interface IBuyNowCheckoutView {
  void checkout(BuyNowCheckoutResponse checkoutInfo);

  void error(String code, String msg);
}
