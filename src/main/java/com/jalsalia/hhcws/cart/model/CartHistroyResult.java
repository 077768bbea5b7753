/*
 * Holds a list of GoodInfo entries; the field stays null until assigned.
 */
package com.jalsalia.hhcws.cart.model;

import java.util.List;

public class CartHistroyResult {

	public List<GoodInfo> goods;

}
