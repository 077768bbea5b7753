/*
 * Adapter row model whose four view-type constants select the holder in ReturnOrderAdapter.
 */
package com.jalsalia.hhcws.returnorder.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * 退货模块Adapter的数据模型
 */
public class ReturnOrderModel extends BaseAdapterModel{

    /**
     * Values 0 to 3 must stay distinct, since initAdapterItem switches on them.
     */
    public static final int TYPE_RETURNABLE_ITEM = 0;
    public static final int TYPE_UNRETURNABLE_ITEM = 1;
    public static final int TYPE_UNRETURNABLE_TITLE = 2;
    public static final int TYPE_DIVIDER = 3;
}
