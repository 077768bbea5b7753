/*
 * Single callback receiving the CheckCanBuyResponse; it has no separate error method.
 */
package com.jalsalia.hhcws.checkout.view;

import com.jalsalia.hhcws.checkout.model.CheckCanBuyResponse;

public interface ICheckCanBuyView {
  void result(CheckCanBuyResponse result);
}
