/*
 * Store detail request parameters that add only isShare to NewApiParam.
 */
package com.jalsalia.hhcws.store.model.param;

import com.synerel.sdk.api.NewApiParam;

public class StoreDetailParam extends NewApiParam {
    public int isShare;//1-实际分享，0-进入详情
}
