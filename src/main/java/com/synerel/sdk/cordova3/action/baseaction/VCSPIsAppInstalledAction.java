/*
 * Tells the page whether an app with a given package name is on the device. The "pid" field of the
 * first argument object is checked with PackageManager.getApplicationInfo. The reply is marked
 * successful whatever the outcome and carries {"isInstalled":"1"} or "0"; input and output are
 * both logged.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断APP是否已经安装服务
 *
 */

public class VCSPIsAppInstalledAction extends VCSPBaseCordovaAction {

	@Override
	public VCSPCordovaResult execAction(CordovaPlugin instance, Context context, JSONArray args) {
		VSLog.info("VCSPCordovaResult",
				"action: VCSPIsAppInstalledAction, input: " + (args == null ? "" : args.toString()));

		VCSPCordovaResult cordovaResult = new VCSPCordovaResult();
		// Defaults to false, so empty args, a first element that is not an object, or a missing
		// "pid" all yield "0".
		boolean isInstall = false;

		if (args != null && args.length() > 0) {
			try {
				JSONObject jsonObject = args.getJSONObject(0);
				String appPackageName = jsonObject.optString("pid", "");

				isInstall = isAppInstalled(appPackageName);
			} catch (Exception e) {
				VSLog.error(VCSPIsAppInstalledAction.class, e);
			}
		}

		JSONObject data = new JSONObject();
		try {
			// Success is set whatever the lookup found, so the answer travels in the data, not in
			// isSuccess.
			cordovaResult.setSuccess(true);
			data.put("isInstalled", isInstall ? "1" : "0");
		} catch (JSONException e) {
			VSLog.error(VCSPIsAppInstalledAction.class, e);
		}
		cordovaResult.setJsonData(data);
		VSLog.info("VCSPCordovaResult",
				"action: VCSPIsAppInstalledAction, output: " + data.toString());

		return cordovaResult;
	}

	/**
	 * 是否已经安装APP
	 */
	private boolean isAppInstalled(String packageName) {
		// 有包名才进行处理
		boolean ret = false;
		// An empty or null name skips the lookup and reports not installed.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				// getApplicationInfo throws for an unknown package, so reaching the next line
				// means it was found; GET_UNINSTALLED_PACKAGES also matches packages removed with
				// their data kept.
				BaseApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				ret = true;
			} catch (Exception e) {
				VSLog.error(VCSPIsAppInstalledAction.class, e);
			}
		}
		return ret;
	}
}
