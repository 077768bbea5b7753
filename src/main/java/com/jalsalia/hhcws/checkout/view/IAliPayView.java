/*
 * Receives either the AlipayResponse to pay with, or an error code and message.
 */
package com.jalsalia.hhcws.checkout.view;

import com.jalsalia.hhcws.checkout.model.param.AlipayResponse;

public interface IAliPayView {
    void excuePay(AlipayResponse data);

    void error(String code, String msg);
}
