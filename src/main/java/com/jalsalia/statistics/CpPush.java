/*
 * trig puts the given push URL in a PushParam and records it at once through Statistics.
 */
package com.jalsalia.statistics;

import com.jalsalia.statistics.param.PushParam;

public class CpPush {

	private String push_url;

	public static void trig(String push_url) {
		PushParam param = new PushParam();
		param.push_url = push_url;

		Statistics.getInstance().Record(param);
	}

	private PushParam build() {
		PushParam param = new PushParam();

		param.push_url = push_url;

		return param;
	}
}
