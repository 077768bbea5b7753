/*
 * Wraps a list of GoodState entries, each pairing a size id with a result.
 */
package com.jalsalia.hhcws.cart.model;

import java.util.List;

public class GoodStateInfo {

	public List<GoodState> goodStates;
}
