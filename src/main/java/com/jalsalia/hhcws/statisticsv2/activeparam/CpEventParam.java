/*
 * Base class of the event parameters. It adds page name, page id, device model, manufacturer, OS
 * details and platform to each event, reading the device values from Build when the object is
 * created. toJson serializes the whole object, including subclass fields, to JSON.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

import android.os.Build;

import com.google.gson.Gson;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.startup.model.VersionResp;

import java.util.HashMap;
import java.util.Map;

public class CpEventParam {

	/**页面名称*/
	private String pageName;
	/**页面id*/
	private String pageId;

	//手机相关
	private String phoneModelId = Build.MODEL;
	private String manufacturer = Build.MANUFACTURER;
	private String osVersion = Build.VERSION.RELEASE;
	private String osDisplay = Build.DISPLAY;
	private String platform = "android";

	//ABTest
	private Map<String, Boolean> abTestCfg;

	public String toJson() {
		try {
			// A/B test results are read again on each call and stored in a map keyed by test code,
			// so a duplicate code keeps its last value. If no results are configured, the map set
			// by any earlier call is left in place.
			Map<String, VersionResp.AbTestCfg> confs = StartupConfiguration.getAbTestConf();
			if (confs != null && confs.size() != 0) {
				abTestCfg = new HashMap<>();
				for (VersionResp.AbTestCfg cfg : confs.values()) {
					abTestCfg.put(cfg.abTestCode,
							cfg.isHit);
				}
			}
		} catch (Exception e) {
			// A failure while reading the A/B settings is only printed, and the event is still
			// serialized.
			e.printStackTrace();
		}

		String result = new Gson().toJson(this);
		if (result != null && result.equals("{}"))
			result = null;
		return result;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
