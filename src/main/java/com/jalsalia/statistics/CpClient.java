/*
 * Records an app-start entry through one shared instance. start stores where the launch came from,
 * builds a ClientParam from CpConfig, the app version, the screen size and the current APN, and
 * passes it to Statistics. Only the start source is kept on the instance; every other value is
 * read fresh from CpConfig each time.
 */
package com.jalsalia.statistics;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.statistics.config.CpConfig;
import com.jalsalia.statistics.param.ClientParam;

/**
 * 
 * start 启动单例
 * 
 */
public class CpClient {
	// 正常启动
	public final static String FROM_NORMAL = "0";
	// 推送打开
	public final static String FROM_NOTIFY = "1";
	// 支付宝跳转
	public final static String FROM_ALIPAY = "2";

	/**
	 * Overwritten by every start call, then read back by build for the record it is making.
	 */
	private String start_from = FROM_NORMAL;

	private static CpClient client;

	/**
	 * Creates the instance on first use and returns that same instance after that.
	 */
	private static CpClient getIns() {
		if (client == null) {
			client = new CpClient();
		}
		return client;
	}

	/**
	 * Set to true by the first start call; nothing here sets it back to false.
	 */
	public static boolean isStart;

	public static void start() {
		start(FROM_NORMAL);
	}

	public static void start(String start_from) {
		isStart = true;
		getIns().start_from = start_from;
		ClientParam param = getIns().build();
		Statistics.getInstance().Record(param);
	}

	/**
	 * Turns an empty string into null, so "" and null both appear as null in the record.
	 */
	private static String formalValue(String s) {
		return (s == null || s.length() <= 0) ? null : s;
	}

	private ClientParam build() {

		Context mContext = BaseApplication.getAppContext();

		ClientParam apara = new ClientParam();
		// Example: with the clock at 1000 and time_deviation at 500, the value is "1500".
		apara.app_create_time = String.valueOf(System.currentTimeMillis()
				+ CpConfig.time_deviation);
		apara.app_name = CpConfig.app_name;
		apara.app_version = Utils.getVersion();
		apara.app_source = CpConfig.app_source;
		apara.screen_resolution = AndroidUtils.getDisplayWidth() + "*"
				+ AndroidUtils.getDisplayHeight();
		apara.longitude = CpConfig.longitude;
		apara.latitude = CpConfig.latitude;
		apara.location = formalValue(CpConfig.location);
		apara.campain_id = CpConfig.campain_id;
		apara.source_channel = null;
		apara.userid = formalValue(CpConfig.userid);
		apara.vipruid = formalValue(CpConfig.vipruid);
		apara.warehouse = CpConfig.warehouse;
		apara.start_from = getIns().start_from;
		apara.device_token = CpConfig.device_token;

		Cursor c = null;
		try {
			// Reads the APN from the carrier row marked current. Any exception, including one from
			// a null cursor, is caught and leaves apn unset.
			Uri uri = Uri.parse("content://telephony/carriers");
			c = mContext.getContentResolver().query(uri, null,
					"current = ?", new String[] { "1" }, null);
			if (c.moveToFirst()) {
				apara.apn = c.getString(c.getColumnIndex("apn"));
			}
		} catch (Exception e) {

		} finally {
			// The cursor is closed whether or not the read succeeded.
			if (c != null)
				c.close();
		}
		apara.idfv = "";
		apara.user_group = formalValue(CpConfig.user_group);
		apara.user_class = formalValue(CpConfig.user_class);
		apara.push_flag = CpConfig.push_flag;
		return apara;
	}

}
