/*
 * Request for one page of a brand's materials, selected by brandSn.
 */
package com.jalsalia.hhcws.material.model;

import com.synerel.sdk.api.NewApiParam;

public class GetBrandMaterialParam extends NewApiParam {

    public String brandSn;

    public int pageNum;

    public int pageSize;

}
