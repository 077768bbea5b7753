/*
 * Request fields for cancelling a return, which identify it by order number only.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class ReturnCancelParam extends NewApiParam {
    public String orderSn;
}
