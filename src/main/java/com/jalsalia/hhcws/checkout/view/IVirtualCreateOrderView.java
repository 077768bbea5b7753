package com.jalsalia.hhcws.checkout.view;

public interface IVirtualCreateOrderView {
  /**
   * Success yields only the new order id.
   */
  void createOrderSuccess(String orderId);
  void createOrderFail(String code, String msg);
}
