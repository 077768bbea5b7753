/*
 * Wraps a list of GoodBigImage entries; the field stays null until assigned.
 */
package com.jalsalia.hhcws.cart.model;

import java.util.List;

public class GoodBigImageInfo {

	public List<GoodBigImage> goodBigImage;
}
