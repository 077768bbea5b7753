/*
 * Adapter row model whose constants tag each row as header 1, empty 2 or item 3.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class MyCoinAdapterModel extends BaseAdapterModel<Object> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_ITEM = 3;
}
