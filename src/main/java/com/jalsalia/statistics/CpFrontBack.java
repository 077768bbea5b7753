/*
 * Tracks whether the app is in the foreground or background and sends the wake and switching-back
 * events named in CpConfig. It uses two separate schemes. wake(Context) and back(Context) run a
 * four-state machine kept in the one shared instance. The Activity overloads, when given a null
 * activity, use a static counter instead. The two schemes share no state.
 */
package com.jalsalia.statistics;

import android.app.Activity;
import android.content.Context;

import com.jalsalia.statistics.config.CpConfig;

/**
 * Front Back View changes
 */
public class CpFrontBack {
	private static CpFrontBack self;

	/**
	 * Count of counted wakes minus counted backs.
	 */
	private static int num = 0;
	private static String current_page;
	private FBstatus last_status = null;

	/**
	 * True from the first counted wake until the count drops back to zero.
	 */
	private static boolean isWake = false;

	private CpFrontBack() {

	}

	public static CpFrontBack self() {
		if (self == null)
			self = new CpFrontBack();
		return self;
	}

	/**
	 * 生成唤醒
	 */
	public static void wake(Context context) {
		FBstatus newStatus = self().last_status;
		// With no recorded state, the first wake is treated as a real return from the background
		// and sends the event.
		if (self().last_status != null) {
			switch (self().last_status) {
			case realBack:
				CpEvent.trig(CpConfig.active_backstage_wake);
				newStatus = FBstatus.realFront;
				break;
			case realFront:
			// A wake while already in front, or after a fake back, only moves the state to
			// fakeFront and sends no event.
			case fakeBack:
				newStatus = FBstatus.fakeFront;
				break;

			}
		} else {
			CpEvent.trig(CpConfig.active_backstage_wake);
			newStatus = FBstatus.realFront;
		}
		self().last_status = newStatus;
	}

	/**
	 * 生成切到后台
	 */
	public static void back(Context context) {
		FBstatus newStatus = self().last_status;

		// A back with no recorded state leaves the state null and sends nothing.
		if (self().last_status != null) {
			switch (self().last_status) {
			case realFront:
			case fakeBack:
				CpEvent.trig(CpConfig.active_switching_back);
				newStatus = FBstatus.realBack;
				break;
			// The first back after a fake front sends nothing. A second back, from fakeBack, sends
			// switching_back.
			case fakeFront:
				newStatus = FBstatus.fakeBack;
				break;
			}
		}

		self().last_status = newStatus;
	}

	private enum FBstatus {
		fakeFront, fakeBack, realFront, realBack;
	}

	public static void wake(Activity activity, Context context) {
		// Only a null activity reaches the counter; a non-null one does nothing.
		if (activity == null)
			wake();
	}

	public static void back(Activity activity, Context context) {
		if (activity == null)
			back();
	}

	public static boolean isAwake() {
		return isWake;
	}

	private static void wake() {
		int currentNum = ++num;
		// Example: wake, wake makes num 2, and the event is sent only on the first call. Then
		// back, back brings num to 0, and switching_back is sent on the second call.
		if (!isWake && currentNum > 0) {
			isWake = true;
			CpEvent.trig(CpConfig.active_backstage_wake);
		}
	}

	private static void back() {
		int currentNum = --num;
		if (isWake && currentNum == 0) {
			isWake = false;
			CpEvent.trig(CpConfig.active_switching_back);
		}
	}
}
