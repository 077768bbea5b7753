package com.jalsalia.hhcws.checkout.view;

public interface IBuyNowCreateOrderView {
  /**
   * size is passed through from the caller along with the order id and the pay flag.
   */
  void createOrderSuccess(String orderId, boolean isNeedPay, int size);
  void createOrderFail(String code, String msg);
}
