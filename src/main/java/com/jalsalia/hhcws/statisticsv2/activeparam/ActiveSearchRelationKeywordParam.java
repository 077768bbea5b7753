/*
 * Event parameter carrying the suggested keyword that the user tapped.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveSearchRelationKeywordParam extends CpEventParam {

	public String relation_keyword; // 点击的联想词语

	public ActiveSearchRelationKeywordParam(String relation_keyword) {
		this.relation_keyword = relation_keyword;
	}
}
