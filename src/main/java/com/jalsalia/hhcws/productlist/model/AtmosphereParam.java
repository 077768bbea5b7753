/*
 * Request parameters carrying an ad id and an integer model value.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class AtmosphereParam extends NewApiParam {
    public String adId;
    public int model;
}
