/*
 * Store update request: name, description and two image URLs.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class UpdateStoreParam extends NewApiParam {
    public String storeName;//店铺名称
    public String storeIconUrl;//url
    public String storeDesc;//店铺描述
    public String wechatCodeUrl;//url
}
