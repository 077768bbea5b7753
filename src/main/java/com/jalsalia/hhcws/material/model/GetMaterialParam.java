/*
 * Request for one page of materials, selected by adId.
 */
package com.jalsalia.hhcws.material.model;

import com.synerel.sdk.api.NewApiParam;

public class GetMaterialParam extends NewApiParam {

    public String adId;

    public int pageNum;

    public int pageSize;

}
