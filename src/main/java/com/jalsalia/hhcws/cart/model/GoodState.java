/*
 * Pairs a size id with an integer result code for that size.
 */
package com.jalsalia.hhcws.cart.model;

public class GoodState {

	/** 0优惠券增加 */
	public int result;

	public String sizeId;
}
