/*
 * Request parameters that filter brands by warehouse, category ids and first-level category.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.BaseParam;

public class BrandParam extends BaseParam {
    public String warehouse;
    public String cateIds;
    //一级分类
    public String cateIdOne;
}
