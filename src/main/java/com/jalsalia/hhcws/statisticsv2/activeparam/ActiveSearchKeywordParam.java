/*
 * Event parameter carrying the keyword that a search was made with.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveSearchKeywordParam extends CpEventParam {

	public String keyword; // 必须 搜索词
}
