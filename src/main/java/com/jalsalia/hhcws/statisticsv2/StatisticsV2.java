/*
 * Sends page-view and event burypoints and keeps a timeline of the pages that are open. A page is
 * resolved from a CpPageContainer or from the StatisticsPage annotation on the object's class.
 * Each upload fills a ReportDataParam with a burypoint name and a JSON extend string, then hands
 * it to BuryPresenter.burySubmit. The cpPageStack TreeMap maps registration timestamps to Stack
 * entries: clients add an entry on create and remove it on destroy, and getPagePaths lists the
 * entries newest first. One lazily created instance holds this state.
 */
package com.jalsalia.hhcws.statisticsv2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.bury.presenter.BuryPresenter;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.startup.model.VersionResp;
import com.jalsalia.hhcws.statisticsv2.CpPageV2.Stack;
import com.jalsalia.hhcws.statisticsv2.activeparam.CpEventParam;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 新埋点统计类
 */
public class StatisticsV2 {
	/**
	 * volatile lets threads that skip the lock still see a fully constructed instance.
	 */
	private volatile static StatisticsV2 instance;

	/**
	 * Keys are millisecond timestamps, so iteration runs from the oldest registered page to the
	 * newest.
	 */
	private TreeMap<Long, Stack> cpPageStack = new TreeMap<Long, Stack>();

	/** 单例模式 */
	private StatisticsV2() {

	}

	public static StatisticsV2 getInstance() {

		if (instance == null) {
			// The outer check avoids locking once the instance exists; the inner check stops two
			// racing threads from both creating one.
			synchronized (StatisticsV2.class) {

				if (instance == null) {
					instance = new StatisticsV2();

				}
			}
		}

		return instance;
	}

	public void uploadCpPageV2(CpPageV2 pageV2, CpPageV2 originPageV2) {
		// Delegates with no extra params; the log line is printed after the upload.
		uploadCpPageV2(pageV2, originPageV2, null);
		System.out.println("uploadCpPageV2() pageV2 = " + (pageV2 != null ? pageV2.pageName : null) + " originPageV2 = "
				+ (originPageV2 != null ? originPageV2.pageName : null));
	}

	/**
	 * The page name becomes the burypoint name. The JSON holds the pageId, origin pageId, AB test
	 * hits, device fields and then the map entries, so a map key such as "platform" replaces the
	 * default value.
	 */
	public void uploadCpPageV2(CpPageV2 pageV2, CpPageV2 originPageV2, Map<String, String> map) {
		ReportDataParam activityParam = new ReportDataParam();
		if (pageV2 != null) {
			activityParam.buryPointName = pageV2.pageName;
		}

		// If building the JSON throws, the exception is printed and the upload still goes ahead.
		try {
			JSONObject json = new JSONObject();
			if (pageV2 != null) {
				json.put("pageId", pageV2.pageId);
			}
			if (originPageV2 != null) {
				json.put("pageOriginId", originPageV2.pageId);
			}

			// null when no AB config exists, in which case abTestCfg is left out.
			JSONObject jsonTest = getAbTest();
			if (jsonTest != null) {
				json.put("abTestCfg", jsonTest);
			}

			json.put("phoneModelId", Build.MODEL);
			json.put("manufacturer", Build.MANUFACTURER);
			json.put("osVersion", Build.VERSION.RELEASE);
			json.put("osDisplay", Build.DISPLAY);
			json.put("platform", "android");

			if (map != null) {
				Set<String> key = map.keySet();
				for (Iterator it = key.iterator(); it.hasNext();) {
					String s = (String) it.next();
					json.put(s, map.get(s));
				}
			}
			activityParam.extend = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		uploadStatisV2(activityParam);
	}

	/**
	 * abtest
	 */
	private JSONObject getAbTest() {
		try {
			Map<String, VersionResp.AbTestCfg> configs = StartupConfiguration.getAbTestConf();
			// Maps each config's code to its hit flag, e.g. codes A and B give
			// {"A":true,"B":false}; a repeated code keeps the last value.
			if (configs == null || configs.size() == 0) {
				return null;
			}

			JSONObject HitAbtestJson = new JSONObject();
			Collection<VersionResp.AbTestCfg> valueCollection = configs.values();
			for (VersionResp.AbTestCfg cfg : valueCollection) {
				HitAbtestJson.put(cfg.abTestCode, cfg.isHit);
			}

			return HitAbtestJson;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void uploadStatisV2(ReportDataParam activityParam) {
		BuryPresenter buryPresenter = new BuryPresenter(BaseApplication.getAppContext());
		// The submit result is ignored.
		buryPresenter.burySubmit(activityParam.buryPointName, activityParam.extend, (o, code) -> {
		});
	}

	public CpPageV2 getCpPageV2(Object object) {
		if (object == null)
			return null;

		// A container's current page takes precedence over any annotation.
		if (object instanceof CpPageContainer)
			return ((CpPageContainer) object).getCurrentPage();

		// Only annotations declared on the object's own class are checked, so a subclass of an
		// annotated class resolves to null.
		Annotation[] as = object.getClass().getDeclaredAnnotations();
		if (as.length == 0)
			return null;

		for (Annotation a : as) {
			if (a.annotationType() == StatisticsPage.class)
				return ((StatisticsPage) a).value();
		}

		return null;
	}

	public void uploadCpEventV2(Context context, CpEventV2 activeType) {
		uploadCpEventV2(context, activeType, null);
	}

	public void uploadCpEventV2(Context context, CpEventV2 activeType, CpEventParam activeParam) {
		// A context that is neither a container nor annotated gives a null page, and the event is
		// sent without page fields.
		CpPageV2 pageV2 = getCpPageV2(context);
		uploadCpEventV2(pageV2, activeType, activeParam);
	}

	public void uploadCpEventV2(CpPageV2 pageV2, CpEventV2 activeType, CpEventParam activeParam) {
		ReportDataParam activityParam = new ReportDataParam();

		if (activeType != null) {
			activityParam.buryPointName = activeType.activeName;
		}

		try {
			if (pageV2 != null) {
				if (activeParam == null) {
					activeParam = new CpEventParam();
				}

				activeParam.setPageId(pageV2.pageId);

				if (pageV2.pageName != null) {
					// Strips the prefix, e.g. "wdg_page_home" becomes "home".
					if (pageV2.pageName.startsWith("wdg_page_")) {
						activeParam.setPageName(pageV2.pageName.substring("wdg_page_".length()));
					} else {
						activeParam.setPageName(pageV2.pageName);
					}
				}
			}

			// Without a page and without params there is nothing to send, so extend is null.
			if (activeParam != null) {
				activityParam.extend = activeParam.toJson();
			} else
				activityParam.extend = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		uploadStatisV2(activityParam);
	}

	public void putToStack(long time, CpPageV2 pageV2) {
		// Labels the entry with the page's own id and name; pageV2 must be non-null here.
		putToStack(time, pageV2, pageV2.pageId, pageV2.pageName);
	}

	public void putToStack(long time, CpPageV2 pageV2, String pageId, String pageName) {
		Stack stack = new CpPageV2.Stack(pageV2, pageId, pageName);
		// A second put with the same timestamp replaces the earlier entry.
		cpPageStack.put(time, stack);
		printCpPageStack();
	}

	public void popToStack(long time) {
		// Removing a key that is not present changes nothing.
		cpPageStack.remove(time);
		printCpPageStack();
	}

	public Stack getPageStackByTimeStack(long time) {
		return cpPageStack.get(time);
	}

	public Stack getPageStack(Context context, CpPageV2 pageV2) {
		return null;
	}

	/**
	 * Containers supply their own Stack, while activities and fragments are looked up by their
	 * registration timestamp; anything else gives null.
	 */
	public Stack getPageStack(Object obj) {
		if (obj instanceof CpPageContainer) {
			CpPageContainer container = (CpPageContainer) obj;
			return container.getCurrentPageStack();
		} else if (obj instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) obj;
			long time = activity.getPut2StackTime();
			return cpPageStack.get(time);
		} else if (obj instanceof BaseFragment) {
			BaseFragment fragment = (BaseFragment) obj;
			long time = fragment.getPut2StackTime();
			return cpPageStack.get(time);
		}

		return null;
	}

	private void printCpPageStack() {
		// Logs every entry as pageName=timestamp in ascending timestamp order.
		Set<Long> key = cpPageStack.keySet();
		List<String> list = new ArrayList<String>();
		for (Iterator it = key.iterator(); it.hasNext();) {
			long s = (Long) it.next();
			Stack stack = cpPageStack.get(s);
			list.add(stack.pageName + "=" + s);
		}
		System.out.println("\u9500\u552e\u5f52\u56e0\u9875\u9762\u5806\u6808\uff1a" + TextUtils.join(", ", list));
	}

	public List<Stack> getPagePaths() {
		List<Stack> list = new ArrayList<Stack>();

		// Prepending reverses the order, e.g. keys 100, 200, 300 give entries for 300, 200, 100,
		// newest first.
		for (Stack stack : cpPageStack.values())
			list.add(0, stack);

		return list;
	}
}
