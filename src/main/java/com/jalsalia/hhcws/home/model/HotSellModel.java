/*
 * Adapter model wrapping a BrandItem. Constants 1 to 7 select the row kind: empty, ad, header ad,
 * item, grid, filter or banner.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * 热销 adapter 模型
 */

public class HotSellModel extends BaseAdapterModel<BrandItem> {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ADVERT = 2;
    public static final int TYPE_HEADER_AD = 3;
    public static final int TYPE_ITEM_NEW = 4;
    public static final int TYPE_ITEM_GRID = 5;
    public static final int TYPE_ITEM_FILTER = 6;
    public static final int TYPE_ITEM_BANNER = 7;


}
