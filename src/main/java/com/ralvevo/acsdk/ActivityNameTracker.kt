/*
 * Keeps AppForegroundMonitor.topActivityClassSimpleName set to the simple class name of the
 * activity most recently created or resumed. The other lifecycle callbacks are empty. It receives
 * events only once registered as Application.ActivityLifecycleCallbacks.
 */
package com.ralvevo.acsdk

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 在 Activity 创建与恢复时，把其类简名记录到 [AppForegroundMonitor]。
 */
class ActivityNameTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            AppForegroundMonitor.topActivityClassSimpleName = activity.javaClass.simpleName
        } catch (t: Throwable) {
            // A failure is handed to ThrowableLogger instead of propagating out of the lifecycle
            // callback.
            ThrowableLogger.recordThrowable(t)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    /**
     * Writing on resume as well means that returning to an earlier activity replaces the name left
     * by a later one.
     */
    override fun onActivityResumed(activity: Activity) {
        try {
            AppForegroundMonitor.topActivityClassSimpleName = activity.javaClass.simpleName
        } catch (t: Throwable) {
            ThrowableLogger.recordThrowable(t)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
