/*
 * Fills the shared CpConfig fields from BaseConfig, the session and the device, then records an
 * app-start entry through CpClient. CpClient reads those fields when it builds its record, so
 * enter must set them before it calls start. isOPen reports whether any location provider is on.
 * setTimeDeviation stores the offset that the statistics classes add to every timestamp.
 */
package com.jalsalia.statistics;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.Session;
import com.jalsalia.statistics.config.CpConfig;

public class CpAppStart {

	public static final String AppName = "fenxiao";

	public static final String ActionMonBackstageWake = CpConfig.event_prefix + "backstage_wake";

	public static final String ActionMonSwitchingBack = CpConfig.event_prefix + "switching_back";

	/**
	 * 记录启动初始化用户信息
	 */
	public static void enter(Context mContext) {
		CpConfig.setAppShort(AppName);
		CpConfig.app_name = AppName + "_android";
		// The default is used only when no location is set yet, so a value stored before enter is
		// kept.
		if (TextUtils.isEmpty(CpConfig.location)) {
			CpConfig.location = "104104";
		}
		CpConfig.app_source = BaseConfig.CHANNEL;
		CpConfig.campain_id = BaseConfig.CAMPAIN_ID;
		CpConfig.warehouse = BaseConfig.WAREHOUSE;

		CpConfig.vipruid = Session.userId();
		CpConfig.userid = Session.userName();
		CpConfig.user_group = "";
		CpConfig.user_class = "";
		// CpFrontBack sends these two event names when the app returns to the foreground or goes
		// to the background.
		CpConfig.active_backstage_wake = ActionMonBackstageWake;
		CpConfig.active_switching_back = ActionMonSwitchingBack;
		CpConfig.device_token = AndroidUtils.getDeviceId();
		// This must be the last step, because the start record is built from the fields set above.
		CpClient.start();
	}

	public static final boolean isOPen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

		// Returns true if either provider is enabled, and false only when both are off.
		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * The offset is added to System.currentTimeMillis() wherever a record is stamped; for example,
	 * 1000 moves every stamp one second later.
	 */
	public static final void setTimeDeviation(long time) {
		CpConfig.time_deviation = time;
	}

}
