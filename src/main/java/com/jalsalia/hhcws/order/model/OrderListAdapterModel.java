/*
 * List row model wrapping an Order. TYPE_ITEM (1) and TYPE_VIRTUAL_ENTRY (2) are row-type codes,
 * and the fields hold the expand state and the unaltered product list.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

public class OrderListAdapterModel extends BaseAdapterModel<Order> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_VIRTUAL_ENTRY = 2;

    public boolean hasExpandMoreProduct;/*是否展开更多*/
    public List<Order.OrderProduct> originalList;/*原来的商品列表*/
}
