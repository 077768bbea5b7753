/*
 * Event parameter naming one goods item of a ranking list by its id and name.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveRankingTotalListParam extends CpEventParam {

	public String goodsId;
	public String goodsname;

	public ActiveRankingTotalListParam(String goodsId,String goodsname) {
		this.goodsId = goodsId;
		this.goodsname = goodsname;
	}
}
