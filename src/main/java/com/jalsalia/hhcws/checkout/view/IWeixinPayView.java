/*
 * Receives the WeixinPayResponse to pay with, or an error code and message.
 */
package com.jalsalia.hhcws.checkout.view;

import com.jalsalia.hhcws.checkout.model.param.WeixinPayResponse;

public interface IWeixinPayView {
    void excuePay(WeixinPayResponse data);

    void error(String code, String msg);
}
