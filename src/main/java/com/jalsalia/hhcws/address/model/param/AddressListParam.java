/*
 * Request fields for a paged address-list query: page size, page number, query key and user.
 */
package com.jalsalia.hhcws.address.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 类描述：我的地址列表查询参数
 */
public class AddressListParam extends NewApiParam {
	public int pageSize;
	public int pageNum;
    public String queryKeyCipher;
    public String userId;
}
