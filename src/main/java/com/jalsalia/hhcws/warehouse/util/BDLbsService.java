/*
 * Singleton wrapper around the Baidu LocationClient. init creates the client once, with the cached
 * default options. start registers a listener that saves each fix to sLocation and runs callback,
 * then starts the client. callback hands the fix to every registered LocationNotify, stops the
 * client and clears the list, so each start serves the current subscribers once. The getters read
 * the last saved fix and return "" when there is none.
 */
package com.jalsalia.hhcws.warehouse.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

public class BDLbsService {

	/**
	 * This is null until init runs. registerListener, unregisterListener and setLocationOption use
	 * it without a null check, so they need init to be called first.
	 */
	private LocationClient client = null;

	/**
	 * objLock guards the client lifecycle. mNotifyList is guarded separately, by locking on
	 * instance.
	 */
	private Object objLock = new Object();

	/**
	 * Stopping the client does not reset this, so the getters keep returning the last fix after a
	 * stop.
	 */
	private BDLocation sLocation;
	private static final BDLbsService instance = new BDLbsService();
	/**
	 * getOption returns null until setLocationOption has been given an option.
	 */
	private LocationClientOption DIYoption;
	private LocationClientOption mOption;
	private ArrayList<LocationNotify> mNotifyList = new ArrayList<LocationNotify>();

	/**
	 *
	 * 地址位置变化监听，当地址变化时进行回调
	 * 
	 *
	 */
	public interface LocationNotify {
		public void notify(BDLocation lbsInfo);
	}

	public static BDLbsService getInstance() {
		return instance;
	}

	/**
	 * Only the first call's context is used. Later calls find client set and do nothing.
	 */
	public void init(Context ctx) {
		if (client == null) {
			synchronized (objLock) {
				if (client == null) {
					client = new LocationClient(ctx);
					client.setLocOption(getDefaultLocationClientOption());
				}
			}
		}
	}

	public boolean registerListener(BDLocationListener listener) {
		if (listener != null) {
			client.registerLocationListener(listener);
			return true;
		}
		return false;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * A running client is stopped before the new option is applied, and it is not restarted here.
	 * The method returns false on every path.
	 */
	public boolean setLocationOption(LocationClientOption option) {
		if (option != null) {
			if (client.isStarted()) {
				client.stop();
			}
			DIYoption = option;
			client.setLocOption(option);
		}
		return false;
	}

	public LocationClientOption getOption() {
		return DIYoption;
	}

	/**
	 * The option is built once and cached, so every caller shares the same object. The later
	 * setIsNeedLocationDescribe(true) overrides the earlier false.
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			mOption.setCoorType("bd09ll"); // 设置坐标类型
			mOption.setIsNeedAddress(true);
			mOption.setIsNeedLocationDescribe(false);// 可选，设置是否需要地址描述
			mOption.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向结果
			mOption.setLocationNotify(false);// 可选，默认false，设置是否当卫星定位有效时按照1S/1次频率输出卫星定位结果
			mOption.setIgnoreKillProcess(false);
			// 可选，默认true，定位SDK内部是一个service，并放到了独立进程。
			// 设置是否在stop的时候杀死这个进程，默认杀死

			mOption.setIsNeedLocationDescribe(true);
			// 可选，设置是否需要地址描述
			mOption.setIsNeedLocationPoiList(true);
			// 是否需要POI结果，可以在BDLocation.getPoiList()中得到

			mOption.SetIgnoreCacheException(false);
			// 可选，默认false，设置是否收集CRASH信息，默认收集

		}
		return mOption;
	}

	/**
	 * Each call that finds the client stopped registers a new listener before starting it. This
	 * class never unregisters those listeners.
	 */
	public void start() {
		synchronized (objLock) {
			if (client != null && !client.isStarted()) {
				registerListener(new BDLocationListener() {

					@Override
					public void onReceiveLocation(BDLocation location) {
						sLocation = location;
						callback();
					}
				});
				client.start();
			}
		}
	}

	/**
	 * The notify list is cleared only when the client is running at the time of the call.
	 */
	public void deinit() {
		synchronized (objLock) {
			if (client != null && client.isStarted()) {
				client.stop();
				mNotifyList.clear();
			}
		}
	}

	/** 获取当前定位信息 **/
	public BDLocation getBDLocation() {
		return sLocation;
	}

	public String getCurProvince() {
		// Returns "" before the first fix. After a fix it returns whatever the SDK gives.
		return sLocation == null ? "" : sLocation.getProvince();
	}

	public String getCurCity() {
		return sLocation == null ? "" : sLocation.getCity();
	}

	public String getCurDistrict() {
		return sLocation == null ? "" : sLocation.getDistrict();
	}

	public String getCurStreet() {
		return sLocation == null ? "" : sLocation.getStreet();
	}

	public String getLocationAddr() {
		return sLocation == null ? "" : sLocation.getAddrStr();
	}

	/**
	 * contains stops the same subscriber from being added twice.
	 */
	public void addNotify(LocationNotify notify) {
		synchronized (instance) {
			if (!mNotifyList.contains(notify)) {
				mNotifyList.add(notify);
			}
		}
	}

	public void removeNotify(LocationNotify notify) {
		synchronized (instance) {
			mNotifyList.remove(notify);
		}
	}

	/**
	 * Subscribers are notified while the instance lock is held. Afterwards the client stops and
	 * the list empties, so a later subscriber needs both addNotify and a new start to get a fix.
	 */
	public void callback() {
		synchronized (instance) {
			for (LocationNotify notify : mNotifyList) {
				if (notify != null && sLocation != null) {
					notify.notify(sLocation);
				}
			}
			// 返回后关掉定位
			this.stop();
			mNotifyList.clear();
		}
	}

	/**
	 * Any Throwable from stopping the client is swallowed, so callback always goes on to clear the
	 * list.
	 */
	private void stop() {
		try {
			this.client.stop();
		} catch (Throwable t) {

		}
	}
}
