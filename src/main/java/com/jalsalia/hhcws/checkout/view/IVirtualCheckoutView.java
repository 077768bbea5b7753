package com.jalsalia.hhcws.checkout.view;

public interface IVirtualCheckoutView {
  /**
   * Delivers the order id created by a virtual checkout.
   */
  void checkout(String orderId);

  void error(String code, String msg);
}
