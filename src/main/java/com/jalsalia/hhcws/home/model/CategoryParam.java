/*
 * Request parameters that carry only the warehouse for category lookup.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.BaseParam;

public class CategoryParam extends BaseParam {
    public String warehouse;
}
