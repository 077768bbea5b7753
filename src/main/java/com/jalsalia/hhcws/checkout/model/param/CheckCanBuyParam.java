/*
 * Request asking whether the goods with the given goodsId can be bought.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;

public class CheckCanBuyParam extends NewApiParam {

    public String goodsId;
}
