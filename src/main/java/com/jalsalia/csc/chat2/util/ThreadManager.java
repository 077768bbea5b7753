/*
 * Routes a Runnable by type. THREAD_UI goes to a main-looper Handler. Any other type goes to a
 * cached thread pool when the delay is zero or negative, or to a single lazily started background
 * HandlerThread when there is a delay.
 */
package com.jalsalia.csc.chat2.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts work by thread type: 2 runs on the main thread; any other type runs in the background
 * (at once on a pool, or after a delay on the background looper).
 */
public class ThreadManager {

	public static final int THREAD_UI = 2;

	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static Handler uiHandler;
	private static Handler backgroundHandler;

	private static synchronized Handler getUiHandler() {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		return uiHandler;
	}

	/**
	 * Starts the background thread on first use; synchronized so that concurrent first calls share
	 * one thread and one handler.
	 */
	private static synchronized Handler getBackgroundHandler() {
		if (backgroundHandler == null) {
			HandlerThread thread = new HandlerThread("csc-background");
			thread.start();
			backgroundHandler = new Handler(thread.getLooper());
		}
		return backgroundHandler;
	}

	public static void post(int type, Runnable runnable) {
		postDelayed(type, runnable, 0L);
	}

	public static void postDelayed(int type, Runnable runnable, long delayMillis) {
		if (type == THREAD_UI) {
			getUiHandler().postDelayed(runnable, delayMillis);
		} else if (delayMillis <= 0) {
			POOL.execute(runnable);
		} else {
			getBackgroundHandler().postDelayed(runnable, delayMillis);
		}
	}

	/**
	 * Only handler posts can be withdrawn; a task already given to the pool is not affected.
	 * Calling this also starts the background thread if it was not yet running.
	 */
	public static void removeRunnable(Runnable runnable) {
		getUiHandler().removeCallbacks(runnable);
		getBackgroundHandler().removeCallbacks(runnable);
	}
}
