/*
 * Adapter model wrapping a BrandItem; the constants tell empty, ad and item rows apart.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * 流动品牌adapter 模型
 */
public class FlowingBrandModel extends BaseAdapterModel<BrandItem> {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ADVERT = 2;
    public static final int TYPE_ITEM_NEW = 3;

}
