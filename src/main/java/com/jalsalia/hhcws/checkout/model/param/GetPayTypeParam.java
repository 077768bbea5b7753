/*
 * Request for available payment types, scoped by warehouse, address, sizes, brand, client, app and
 * order.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;

public class GetPayTypeParam extends NewApiParam {

    public String warehouse;
    public String addressId;
    public String sizeIds;
    public String brandId;
    public String clientType;
    public String appId;
    public String orderSn;
}
