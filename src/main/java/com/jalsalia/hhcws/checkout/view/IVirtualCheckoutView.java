package com.jalsalia.hhcws.checkout.view;

public interface IVirtualCheckoutView {
  /**
   * Delivers the total amount of a virtual checkout.
   */
  void checkout(String amount);

  void error(String code, String msg);
}
