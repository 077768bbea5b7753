/*
 * Adapter row wrapping a GoodsBean, with row type code 1 for the header advert and 2 for goods
 * items.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class NewGiftAdapterModel extends BaseAdapterModel<GoodsBean> {
    public static final int TYPE_HEADER_ADVERT = 1;
    public static final int TYPE_ITEM = 2;
}
