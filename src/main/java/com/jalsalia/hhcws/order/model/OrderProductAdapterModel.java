/*
 * Adapter model wrapping one Order.OrderProduct; it adds no fields.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class OrderProductAdapterModel extends BaseAdapterModel<Order.OrderProduct> {
}
