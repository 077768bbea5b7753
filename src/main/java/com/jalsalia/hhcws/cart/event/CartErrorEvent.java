/*
 * Event object holding an error code and message, both set by the constructor.
 */
package com.jalsalia.hhcws.cart.event;

public class CartErrorEvent {

	public String code;

	public String msg;

	public CartErrorEvent(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
