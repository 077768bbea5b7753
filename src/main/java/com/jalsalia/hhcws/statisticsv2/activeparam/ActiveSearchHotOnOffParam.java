/*
 * Event parameter recording whether the hot search list was expanded or collapsed.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveSearchHotOnOffParam extends CpEventParam {

	public String on_off; // 2 展开 1 收起

	public ActiveSearchHotOnOffParam(String on_off) {
		this.on_off = on_off;
	}
}
