/*
 * Keeps, for each size id, the list of page stacks that led to it. The list is stored as JSON in a
 * shared preference file, under a key built from a fixed prefix plus the size id. save writes the
 * list, getPathsBySizeId reads it back, and remove blanks entries, which reading then treats as
 * absent.
 */
package com.jalsalia.hhcws.statisticsv2.attribution;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售归因存储的读存
 * 
 */
public class SalesAttributionStore {

	/**
	 * Declared volatile so that the double-checked lazy creation in getInstance hands out a fully
	 * built instance across threads.
	 */
	private static volatile SalesAttributionStore instance;

	private SalesAttributionStore() {

	}

	public static SalesAttributionStore getInstance() {
		if (instance == null) {
			synchronized (SalesAttributionStore.class) {
				if (instance == null) {
					instance = new SalesAttributionStore();
				}
			}
		}
		return instance;
	}

	private static final String PREF_SALES_ATTRIBUTION_SIZES = "PREF_SALES_ATTRIBUTION_SIZES";
	private static final String KEY_SALES_ATTRIBUTION_PREFERENCE = "KEY_SALES_ATTRIBUTION_PREFERENCE";

	public void save(String sizeId, List<CpPageV2.Stack> stacks) {
		savePreference(sizeId, stacks);
	}

	public List<CpPageV2.Stack> getPathsBySizeId(String sizeId) {
		return readPreference(sizeId);
	}

	public Map<String, CpPageV2.AreaStack> getAreaBySizeId(String sizeId){
		// Always returns a new empty map and reads nothing from storage.
		return new HashMap<>();
	}

	public void remove(Context context, List<String> sizeIds) {
		if (sizeIds != null) {
			for (String sizeId : sizeIds) {
				// Entries are overwritten with an empty string rather than deleted, and
				// readPreference treats that as no data. This method uses the passed context,
				// while saving and reading use the application context.
				PreferenceUtils.saveValue(context, PREF_SALES_ATTRIBUTION_SIZES, KEY_SALES_ATTRIBUTION_PREFERENCE + "_" + sizeId, "");
			}
		}
	}

	private void savePreference(String key, List<CpPageV2.Stack> stacks) {
		// An empty size id is ignored. For size id "123", the key becomes
		// KEY_SALES_ATTRIBUTION_PREFERENCE_123.
		if (!TextUtils.isEmpty(key)) {
			String json = "";
			// A null or empty list is stored as "", so it reads back as null rather than as an
			// empty list.
			if (stacks != null && stacks.size() != 0)
				json = new Gson().toJson(stacks);
			PreferenceUtils.saveValue(BaseApplication.getAppContext(), PREF_SALES_ATTRIBUTION_SIZES,
					KEY_SALES_ATTRIBUTION_PREFERENCE + "_" + key, json);
			System.out.println("销售归因保存内容：sizeId = " + key + " json = " + json);
		}
	}

	private List<CpPageV2.Stack> readPreference(String key) {
		List<CpPageV2.Stack> stacks = null;
		if (!TextUtils.isEmpty(key)) {
			try {
				String json = PreferenceUtils.getValue(BaseApplication.getAppContext(), PREF_SALES_ATTRIBUTION_SIZES,
						KEY_SALES_ATTRIBUTION_PREFERENCE + "_" + key, "");
				if (!TextUtils.isEmpty(json)) {
					Type type = new TypeToken<List<CpPageV2.Stack>>() {
					}.getType();
					// Malformed JSON throws here; the exception is printed and the method returns
					// null.
					stacks = new Gson().fromJson(json, type);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return stacks;
	}
}
