package com.jalsalia.hhcws.checkout.view;

public interface IBuyNowCreateOrderView {
  /**
   * isNewPersonGift is passed through from the order response along with the order sn and the
   * third-pay flag.
   */
  void createOrderSuccess(String orderSn, boolean isThirdPay, int isNewPersonGift);
  void createOrderFail(String code, String msg);
}
