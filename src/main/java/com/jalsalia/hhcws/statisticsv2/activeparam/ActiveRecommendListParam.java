/*
 * Event parameter for a recommendation, holding its scene, the recommended goods ids as one
 * string, and their total.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveRecommendListParam extends CpEventParam {

	public ActiveRecommendListParam(String scence,String goodsIdList,String total) {
		this.scence = scence;
		this.goodsIdList = goodsIdList;
		this.total = total;
	}

	/**
	 * These fields are package-private, but Gson still writes them to JSON because it reads fields
	 * by reflection.
	 */
	String scence; // 推荐场景
	String goodsIdList; // 推荐商品ID
	String total; // 推荐商品总数

}
