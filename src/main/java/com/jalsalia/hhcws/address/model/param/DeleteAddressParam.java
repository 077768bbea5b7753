/*
 * Names the address to delete and the user it belongs to.
 */
package com.jalsalia.hhcws.address.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 类描述：删除我的地址查询参数
 */
public class DeleteAddressParam extends NewApiParam {
    public String addressId;
    public String userId;
}
