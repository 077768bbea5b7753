package com.jalsalia.hhcws.checkout.view;

public interface IVirtualCreateOrderView {
  /**
   * Success yields only the new order sn.
   */
  void createOrderSuccess(String orderSn);
  void createOrderFail(String code, String msg);
}
