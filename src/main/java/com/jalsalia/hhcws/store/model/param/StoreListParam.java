/*
 * Paged store list request parameters that add a search keyword to PageParam.
 */
package com.jalsalia.hhcws.store.model.param;

import com.jalsalia.hhcws.utils.api.PageParam;

public class StoreListParam extends PageParam {

    public String keyword;
}
