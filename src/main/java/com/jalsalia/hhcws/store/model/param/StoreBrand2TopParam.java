/*
 * Request parameters carrying an adId and an isTop flag for a brand.
 */
package com.jalsalia.hhcws.store.model.param;

import com.synerel.sdk.api.NewApiParam;

public class StoreBrand2TopParam extends NewApiParam {

    public String adId;
    public int isTop;
}
