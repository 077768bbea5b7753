/*
 * Adapter model wrapping a Brand, with item and header view types and a selection flag.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * @ClassName: CombBrandModel
 * @Description: 组合选品品牌
 */
public class CombBrandModel extends BaseAdapterModel<Brand> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;

    //是否选中
    public boolean selected;
}
