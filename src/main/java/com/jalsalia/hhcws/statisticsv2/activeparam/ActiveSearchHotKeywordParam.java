package com.jalsalia.hhcws.statisticsv2.activeparam;

/**
 * Hot keyword click; index and type are ints, so they are sent as 0 when unset.
 */
public class ActiveSearchHotKeywordParam extends CpEventParam {

	public String hot_keyword; // 必须
	public String hot_showname; // 必须
	public int index; // 必须
	public String trend_keyword; // 必须
	public int type; // 必须 , 这个类型是指 趋势搜索 还是 猜你喜欢的搜索 1-趋势搜索 2 - 猜你喜欢的搜索
}
