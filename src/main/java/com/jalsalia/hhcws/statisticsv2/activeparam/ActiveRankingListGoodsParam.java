/*
 * Event parameter holding a ranking list position that is passed in already as text.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveRankingListGoodsParam extends CpEventParam {

	public String index;

	public ActiveRankingListGoodsParam(String index){
		this.index = index;
	}

}
