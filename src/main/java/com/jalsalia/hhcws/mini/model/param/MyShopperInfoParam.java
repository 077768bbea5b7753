/*
 * Request parameter that can narrow the shopper info query to one training director's user id.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

public class MyShopperInfoParam extends NewApiParam {

    public String directorUserId;//培训负责人ID   不传是获取全部
}
