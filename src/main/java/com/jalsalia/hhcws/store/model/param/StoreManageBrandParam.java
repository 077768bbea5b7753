/*
 * Request parameters that set the sale state for the brands listed in adIds.
 */
package com.jalsalia.hhcws.store.model.param;

import com.synerel.sdk.api.NewApiParam;

public class StoreManageBrandParam extends NewApiParam {

    public int isOnSale; //1-上架，0-下架
    public String adIds;
}
