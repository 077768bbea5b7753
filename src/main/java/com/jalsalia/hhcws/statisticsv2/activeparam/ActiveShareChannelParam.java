/*
 * Event parameter recording the share mode and the share type.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveShareChannelParam extends CpEventParam {
	public String shareMode;
	public String shareType;
}
