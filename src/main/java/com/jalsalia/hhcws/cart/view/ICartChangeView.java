/*
 * Callback that passes a view the GoodState list from a cart change.
 */
package com.jalsalia.hhcws.cart.view;

import com.jalsalia.hhcws.cart.model.GoodState;

import java.util.List;

public interface ICartChangeView {

    void cartChange(List<GoodState> good_status);

}
