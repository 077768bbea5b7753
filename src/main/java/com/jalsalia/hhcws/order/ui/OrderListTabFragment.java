/*
 * Base for order list pages: a VaryViewFragment that is also an IOrderTab.
 */
package com.jalsalia.hhcws.order.ui;

import com.synerel.sdk.ui.helper.VaryViewFragment;

public abstract class OrderListTabFragment extends VaryViewFragment implements IOrderTab{


}
