/*
 * Reports whether an ID-card authentication succeeded, along with a message.
 */
package com.jalsalia.hhcws.checkout.view;

public interface IWithdrawView {
  void idCardAuthResult(boolean success,String msg);
}
