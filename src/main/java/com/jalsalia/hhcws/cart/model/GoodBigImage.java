/*
 * Plain holder pairing an image id with its URL string.
 */
package com.jalsalia.hhcws.cart.model;

public class GoodBigImage {

	public String id;

	public String url;
}
