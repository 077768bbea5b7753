/*
 * Event parameter for a goods item in a list, with its module, category and position.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveTodaySaleGoodsParam extends CpEventParam {

	public String module;
	public String categoryid;
	public String categoryname;
	public String goodsId;
	public String index;

}
