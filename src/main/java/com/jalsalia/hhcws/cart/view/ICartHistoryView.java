/*
 * Callback that passes a view a list of GoodInfo items for cart history.
 */
package com.jalsalia.hhcws.cart.view;

import com.jalsalia.hhcws.cart.model.GoodInfo;

import java.util.List;

public interface ICartHistoryView {

    void refreshCartHistory(List<GoodInfo> goods);

}
