/*
 * View contract that adds delivery of the loaded ReturnOrder to the base view callbacks.
 */
package com.jalsalia.hhcws.returnorder.view;

import com.jalsalia.hhcws.base.view.IBaseView;
import com.jalsalia.hhcws.returnorder.model.ReturnOrder;

public interface ReturnOrderView extends IBaseView{
    public void getReturnOrder(ReturnOrder returnOrder);
}
