/*
 * Event parameter for one sold size in an order. It links the size to the page it was bought on
 * and to up to three pages above that page. Each page can carry an Area, which is built from a
 * CpPageV2.AreaStack by copying its three area levels. Any field left null is dropped from the
 * JSON under Gson's default settings.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

import com.jalsalia.hhcws.statisticsv2.CpPageV2;

public class ActiveSalesAttributionParam extends CpEventParam {

	public String order_sn; // 必须
	public String current_page_id; //必须 商品的当前页id
	public String up_one_level_page_id ;// 非必须 上一级页面id
	public String up_two_level_page_id ;// 非必须 上两级页面id
	public String up_three_level_page_id ;// 非必须 上三级页面id
	public String goodsId; // 必须
	public String sizeId; // 必须
	public String sale_num; // 必须
	public String sale_amount; // 必须
	public String create_order_time; // 必须

	public Area current_page_area; // 非必须
	public Area up_one_level_page_area; // 非必须
	public Area up_two_level_page_area; // 非必须
	public Area up_three_level_page_area; // 非必须

	public static class Area{

		public CpPageV2.Area area_one ;// 必须
		public CpPageV2.Area area_two ;
		public CpPageV2.Area area_three ;

		public Area(CpPageV2.AreaStack areaStack) {
			this.area_one = areaStack.area_one;
			this.area_two = areaStack.area_two;
			this.area_three = areaStack.area_three;
		}
	}
}
