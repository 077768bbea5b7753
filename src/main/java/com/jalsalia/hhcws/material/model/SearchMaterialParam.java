/*
 * Request for one page of material search results matching sKey.
 */
package com.jalsalia.hhcws.material.model;

import com.synerel.sdk.api.NewApiParam;

public class SearchMaterialParam extends NewApiParam {

    public int pageNum;

    public int pageSize;

    public String sKey;

}
