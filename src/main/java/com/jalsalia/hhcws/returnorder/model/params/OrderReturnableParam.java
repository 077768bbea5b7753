/*
 * Holds the order number that ReturnPresenter.requestReturnableList sets before it requests
 * return-order data.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class OrderReturnableParam extends NewApiParam {
    public String orderSn;
}
