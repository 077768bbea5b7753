/*
 * Shopper info response that extends PageResponse and adds the list of MyShopperInfo entries.
 */
package com.jalsalia.hhcws.mini.model.response;

import com.jalsalia.hhcws.mini.model.entity.MyShopperInfo;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.List;

public class MyShopperResponse extends PageResponse {
    public List<MyShopperInfo> infoList;
}
