package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * Request for a store's qualification images.
 */
public class GetBusinessLicenseParam extends NewApiParam {
    public String mpStoreId;
}
