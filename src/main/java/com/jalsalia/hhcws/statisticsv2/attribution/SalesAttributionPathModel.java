/*
 * Plain model holding a goods id, a size id and a list of page paths.
 */
package com.jalsalia.hhcws.statisticsv2.attribution;

import java.util.ArrayList;
import java.util.List;

public class SalesAttributionPathModel {
	public String sizeId;
	public String goodsId;

	public List<String> pagePaths = new ArrayList<>();
}
