/*
 * Event parameter for a goods item on the home list. The constructor turns a zero-based index into
 * one-based text, so index 0 is sent as "1".
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveHomeTodaySaleParam extends CpEventParam {

	public String goodsId; // 必须
	public String index; // 必须 在首页列表第X个

	public ActiveHomeTodaySaleParam(String goodsId, int index) {
		this.goodsId = goodsId;
		this.index = index+1+"";
	}

}
