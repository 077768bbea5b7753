package com.jalsalia.statistics;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.statistics.config.CpConfig;
import com.jalsalia.statistics.param.EventParam;
import com.jalsalia.statistics.util.CpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 事件统计 支持多条事件分别发送 状态等信息在事件内分别设置。
 * 
 */
public class CpEvent {
	/**
	 * Shared registry for hold/retrieve; keys are matched by equals(), so equal holders share one
	 * slot.
	 */
	private static Map<Object, CpEvent> cp_holder = new HashMap<Object, CpEvent>();

	private String active = null;

	private String start_time;

	private String end_time;

	private String property;

	private boolean status = true;
	private String status_description;

	public CpEvent(String s) {
		active = s;
	}

	private Object tag;

	/**
	 * 记录事件开始 重置状态，设定开始时间。
	 */
	public static void start(CpEvent event) {
		if (event == null) {
			return;
		}
		event.start_time = Long.toString(System.currentTimeMillis()
				+ CpConfig.time_deviation);
		event.status = true;
		event.status_description = null;
	}

	/**
	 * recoder Property before End. Your Property type will changed to string
	 * when do posting
	 */
	public static void property(CpEvent event, Object property) {
		if (event == null) {
			return;
		}
		event.property = String.valueOf(property);
	}

	/**
	 * recoder Status before End
	 * 
	 * @param end
	 *            true for success; false for fail
	 */
	public static void status(CpEvent event, boolean end) {
		if (event == null) {
			return;
		}
		event.status = end;
	}

	/**
	 * recoder Status Description before End. Your Description type will changed
	 * to string when do posting
	 */
	public static void describe(CpEvent event, Object description) {
		if (event == null) {
			return;
		}
		event.status_description = String.valueOf(description);
	}

	/**
	 * 结束事件 存在开始时间后，才立即发送。
	 */
	public static void end(CpEvent event) {
		if (event == null) {
			return;
		}
		// An event that was never started, or was already sent (release clears start_time), is
		// ignored, so end() posts at most once per start().
		if (event.start_time == null)
			return;
		event.end_time = Long.toString(System.currentTimeMillis()
				+ CpConfig.time_deviation);
		EventParam apara = event.build();
		if (apara != null) {
			event.release();
			summit(apara);
		}
	}

	/**
	 * record the given start time and end time, then post the event.
	 * 
	 * @param start
	 *            the event start time
	 * @param end
	 *            the event end time in milliseconds, time deviation is added
	 */
	public static void end(CpEvent event, String start, String end) {
		if (event == null) {
			return;
		}
		event.start_time = start;
		try {
			// If end is not a number, end_time keeps its previous value and the event is still
			// posted.
			event.end_time = Long.toString(Long.parseLong(end)
					+ CpConfig.time_deviation);
		} catch (Exception e) {
			e.printStackTrace();
		}

		EventParam apara = event.build();
		if (apara != null) {
			event.release();
			summit(apara);
		}
	}

	/**
	 * 记录事件结束
	 * 
	 * @param end
	 *            true for success; false for fail
	 */
	public static void end(CpEvent event, boolean end) {
		status(event, end);
		end(event);
	}

	/**
	 * 发送单个操作
	 */
	public static void trig(String activity, String propety) {
		trig(activity, propety, null, true);
	}

	/**
	 * 发送单个操作 of Json Style like {"key": "value", "key" : "value", }
	 */
	public static void trig(String activity, Map<String, String> parameter) {

		trig(activity, CpUtil.JsonMapToString(parameter));
	}

	/**
	 * 发送单个操作 of Json Style like {"key": "value", "key" : "value", }
	 */
	public static void trig(String activity, Object propety) {

		trig(activity, JsonUtils.parseObj2Json(propety));
	}

	/**
	 * 发送单个操作 of Json Style like {"key": "value", "key" : "value", }
	 */
	public static void trigWithJsonKeyValuePair(String activity, String key,
			String value) {
		try {
			JSONObject object = new JSONObject();
			object.put(key, value);
			trig(activity, object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * 发送单个操作不带参数
	 */
	public static void trig(String activity) {
		trig(activity, null, null, true);
	}

	/**
	 * 发送单个操作 （不带状态描述）
	 */
	public static void trig(String activity, Object propety, boolean result) {
		trig(activity, propety, null, result);
	}

	/**
	 * 发送单个操作
	 */
	public static void trig(String activity, Object propety, Object description,
			boolean result) {
		if (activity == null) {
			return;
		}
		EventParam apara = new EventParam();
		apara.activity = activity;
		// Non-string propety or description values are converted with String.valueOf; null stays null.
		apara.activity_propety = formalValue(propety == null ? null : String.valueOf(propety));
		apara.activity_starttime = Long.toString(System.currentTimeMillis()
				+ CpConfig.time_deviation);
		apara.status = result ? "1" : "0";
		apara.status_descrit = formalValue(description == null ? null : String.valueOf(description));
		commonConfig(apara);
		summit(apara);
	}

	/**
	 * Hold a CpEvent object until retrived.
	 * 
	 * @param holder
	 *            a unique JAVA object equals() to each other. e.g. "ClassID" or
	 *            "ClassID.this"
	 */
	public static void hold(CpEvent event, Object holder) {
		if (holder == null || event == null)
			return;

		// A new event under the same holder replaces the old one; the old event's tag is cleared
		// so its release() cannot remove the new entry.
		CpEvent oldEvent = cp_holder.put(holder, event);
		if (oldEvent != null) {
			oldEvent.tag = null;
		}
		event.tag = holder;
	}

	/**
	 * Retrieve any number of previous hold and exist events. release and unkeep
	 * any of them.
	 * 
	 * @param holders
	 *            unique JAVA objects euqlas() to each other.
	 * @return the first retrieved CpEvent obj but release/unkeep all retrieved
	 *         Event object. 只有首个拥有者能够发出正确数据，其他情况应该以广播的方式记录不同的事件
	 */
	public static CpEvent retrieve(Object... holders) {
		CpEvent retrieveEvent = null;
		if (holders == null || holders.length <= 0) {
			return retrieveEvent;
		}
		for (int i = 0; i < holders.length; i++) {
			Object holder = holders[i];
			if (holder == null)
				continue;

			CpEvent event = cp_holder.remove(holder);
			if (event == null)
				continue;

			event.tag = null;

			// Every matched holder is removed, but only the first event found is returned.
			if (retrieveEvent == null) {
				retrieveEvent = event;
			}
		}

		return retrieveEvent;
	}

	private static void summit(EventParam obj) {
		if (obj.activity_endtime == null)
			obj.activity_endtime = String.valueOf(System.currentTimeMillis()
					+ CpConfig.time_deviation);
		// Events are recorded only after privacy consent; otherwise they are dropped.
		if(BaseConfig.hasAgreePrivacy()) {
			Statistics.getInstance().Record(obj);
		}
	}

	private static String formalValue(String s) {
		return (s == null || s.length() <= 0) ? null : s;
	}

	/**
	 * Only held events are unregistered; clearing start_time blocks a second end().
	 */
	private void release() {
		if (tag != null) {
			cp_holder.remove(tag);
			start_time = null;
			tag = null;
		}
	}

	private EventParam build() {
		EventParam apara = null;
		if (active != null) {
			apara = new EventParam();
			apara.activity = active;
			apara.activity_starttime = start_time;
			apara.activity_propety = formalValue(property);
			apara.status = status ? "1" : "0";
			apara.status_descrit = formalValue(status_description);
			apara.activity_endtime = end_time;
			commonConfig(apara);
		}

		return apara;
	}

	private static void commonConfig(EventParam apara) {
		// Links the event to the page id last built by CpPage.
		apara.page_id = CpPage.last_page_id;
		apara.channel = formalValue(CpConfig.channel);
		apara.userid = formalValue(CpConfig.userid);
		apara.vipruid = formalValue(CpConfig.vipruid);
		apara.user_class = formalValue(CpConfig.user_class);
		apara.user_group = formalValue(CpConfig.user_group);
		apara.app_name = CpConfig.app_name;
		apara.app_version = Utils.getVersion();
		apara.warehouse = CpConfig.warehouse;
		apara.location = formalValue(CpConfig.location);
	}

}
