package com.jalsalia.statistics;

import android.os.SystemClock;

import com.synerel.common.api.ApiConfig;
import com.jalsalia.statistics.config.CpConfig;
import com.jalsalia.statistics.param.PageParam;

import java.util.HashMap;
import java.util.Map;

/**
 * start 状态修改使用Action
 */
public class CpPage {

	private static Map<Object, CpPage> cp_holder = new HashMap<Object, CpPage>();

	static String last_page_id;
	public static String current_page;
	// 公用页面属性
	protected String page;

	protected String status_description;

	protected String property;
	protected String start_time;
	private String page_origin;
	protected boolean status = true;
	private Object tag;
	private boolean wait_property;
	private static int origin;
	private static String orgTarget;
	private static long orgMarkTime;

	/**
	 * 设置页面名称
	 */
	public CpPage(String page) {
		this(page, false);
	}

	/**
	 * 设置页面名称
	 * 
	 * @param wait_property
	 *            为true时等设置页面属性后再发送
	 */
	public CpPage(String page, boolean wait_property) {
		this.page = page;
		this.wait_property = wait_property;
	}

	/**
	 * -99 marks that no origin was matched.
	 */
	private int org = -99;

	/**
	 * A targeted origin applies within 3000 ms only to the named page; an untargeted one applies
	 * to any page entered within 500 ms.
	 */
	private void getOrigin() {
		if (orgTarget != null
				&& ((SystemClock.uptimeMillis() - orgMarkTime) < 3000)) {
			if (orgTarget.equals(this.page)) {
				this.org = origin;
				orgTarget = null;
			}
		} else {
			if ((SystemClock.uptimeMillis() - orgMarkTime) < 500) {
				this.org = origin;
				orgTarget = null;
			}

		}
	}

	public static void rename(CpPage page, String altPageName) {
		if (page == null) {
			return;
		}
		page.page = altPageName;
	}

	/**
	 * recoder Status before End
	 * 
	 * @param exit
	 *            true for success; false for fail
	 */
	public static void status(CpPage page, boolean exit) {
		if (page == null) {
			return;
		}
		page.status = exit;
	}

	/**
	 * recoder Status Description before End. Your Description type will changed
	 * to string when do posting
	 */
	public static void describe(CpPage page, Object description) {
		if (page == null) {
			return;
		}
		page.status_description = String.valueOf(description);
	}

	/**
	 * 记录页面开始
	 */
	public static void enter(String page) {
		CpPage cpPage = new CpPage(page);
		enter(cpPage);
	}

	public static void enter(CpPage cpPage) {
		if (cpPage == null)
			return;

		cpPage.getOrigin();
		cpPage.start_time = Long.toString(System.currentTimeMillis()
				+ CpConfig.time_deviation);

		// With wait_property set, sending is delayed until property() is called.
		if (!cpPage.wait_property) {
			cpPage.push();
		}

		current_page = cpPage.page;
	}

	/**
	 * 记录页面属性 若等待属性则推送并释放此页面。
	 */
	public static void property(CpPage cpPage, Object property) {
		if (cpPage == null) {
			return;
		}

		cpPage.property = String.valueOf(property);

		// Sends once; the flag is cleared so later property calls only update the value.
		if (cpPage.wait_property) {
			cpPage.wait_property = false;
			cpPage.push();
		}
	}

	/**
	 * Hold a CpPage object until retrived.
	 * 
	 * @param holder
	 *            a unique JAVA object equals() to each other. e.g. "ClassID" or
	 *            "ClassID.this"
	 */
	public static void hold(CpPage cpPage, Object holder) {
		if (holder == null || cpPage == null)
			return;

		// Replacing a holder's page clears the old page's tag so its release() leaves the new
		// entry alone.
		CpPage old = cp_holder.put(holder, cpPage);
		if (old != null) {
			old.tag = null;
		}
		cpPage.tag = holder;
	}

	/**
	 * Retrieve any number of previous hold and exist pages. release and unkeep
	 * any of them.
	 * 
	 * @param holders
	 *            unique JAVA objects euqlas() to each other.
	 * @return the first retrieved CpPage obj but release/unkeep all retrieved
	 *         cpPage object. 只有首个拥有者能够发出正确数据，其他情况应该以广播的方式记录不同的页面
	 */
	public static CpPage retrieve(Object... holders) {
		CpPage retrieveEvent = null;
		if (holders == null || holders.length <= 0) {
			return retrieveEvent;
		}
		for (int i = 0; i < holders.length; i++) {
			Object holder = holders[i];
			if (holder == null)
				continue;

			CpPage cpPage = cp_holder.remove(holder);
			if (cpPage == null)
				continue;

			cpPage.tag = null;

			if (retrieveEvent == null) {
				retrieveEvent = cpPage;
			}
		}

		return retrieveEvent;
	}

	/**
	 * Page Redirect. Marks the origin for a page entered shortly after.
	 * 
	 * @param origin
	 *            an id which indicates where the page was entered from
	 */

	public static void origin(int origin) {
		CpPage.origin = origin;
		orgMarkTime = SystemClock.uptimeMillis();
	}

	/**
	 * Page Redirect. sign the origin for future page directly. it will be used
	 * at next page's enter() only.
	 * 
	 * @param origin
	 *            an id which indicates where the page was entered from
	 * @param pageName
	 *            target page. sign only when the name is match. must use
	 *            "pageName" instead of "rename"
	 * 
	 */
	public static void origin(int origin, String pageName) {
		CpPage.origin = origin;
		// The target is matched against page at enter(), so it must be the name passed to the
		// constructor, not one set by rename().
		CpPage.orgTarget = pageName;
		orgMarkTime = SystemClock.uptimeMillis();
	}

	public static void setOrigin(String pageOrigin, CpPage page) {
		page.page_origin = pageOrigin;
	}

	private static void summit(PageParam obj) {
		Statistics.getInstance().Record(obj);
	}

	private static String formalValue(String s) {
		return (s == null || s.length() <= 0) ? null : s;
	}

	private void push() {
		PageParam apara = build();
		if (apara != null) {
			release();
			summit(apara);
		}
	}

	private void release() {

		if (tag != null) {
			cp_holder.remove(tag);
			tag = null;
		}
	}

	private PageParam build() {
		PageParam apara = null;
		if (page != null) {
			apara = new PageParam();
			apara.page = page;
			apara.page_propety = formalValue(property);
			// An origin set on the page comes first, else the one marked just before enter().
			apara.page_origin = page_origin != null || org == -99 ? page_origin : String.valueOf(org);
			apara.page_start_time = start_time;
			// page_id joins name and start time, e.g. "home_1700000000000", and becomes
			// last_page_id for later events.
			apara.page_id = page + "_" + start_time;
			last_page_id = apara.page_id;

			apara.channel = formalValue(CpConfig.channel);
			apara.userid = formalValue(CpConfig.userid);
			apara.vipruid = formalValue(CpConfig.vipruid);

			apara.user_class = formalValue(CpConfig.user_class);
			apara.user_group = formalValue(CpConfig.user_group);
			apara.app_name = CpConfig.app_name;
			apara.app_version = ApiConfig.getInstance().getAppVersion();
			apara.warehouse = CpConfig.warehouse;
			apara.location = formalValue(CpConfig.location);
			apara.status = status ? "1" : "0";
			apara.status_descrit = status_description;
		}

		return apara;
	}

}
