/*
 * Order-creation callback: success gives the third-party flag and created orders; failure gives
 * code and message.
 */
package com.jalsalia.hhcws.checkout.view;

import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;

import java.util.List;

public interface ICreateOrderView {
  void createOrderSuccess(boolean isThirdPay, List<CreateOrderInfo> orderInfo);
  void createOrderFail(String code, String msg);
}
