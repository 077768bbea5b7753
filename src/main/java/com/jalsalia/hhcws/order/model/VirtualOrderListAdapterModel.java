/*
 * Adapter row model wrapping one VirtualOrder, which the list reads back through getData() when
 * binding.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class VirtualOrderListAdapterModel extends BaseAdapterModel<VirtualOrder> {

}
