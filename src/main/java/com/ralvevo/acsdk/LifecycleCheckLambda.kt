/*
 * Re-checks foreground state after the owner's lifecycle drops below STARTED and updates
 * AppForegroundMonitor. The class wraps the check as a suspend lambda taking a CoroutineScope.
 */
package com.ralvevo.acsdk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

private suspend fun lifecycleCheck(owner : LifecycleOwner) {
    try {
        // Does nothing while the owner is still STARTED or RESUMED.
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val isForeground = AppForegroundMonitor.isAppInForeground()
            if (isForeground) {
                AppForegroundMonitor.started = true
                AppForegroundMonitor.scheduleIdleCheck()
            } else {
                // The started flag lets a run of background checks report background only once,
                // until a foreground check sets the flag again.
                if (AppForegroundMonitor.started) {
                    AppForegroundMonitor.started = false
                    AppForegroundMonitor.reportBackground()
                }
                // An idle check is scheduled on both branches.
                AppForegroundMonitor.scheduleIdleCheck()
            }
        }
    } catch (t: Throwable) { ThrowableLogger.recordThrowable(t) }
}

/** The delayed check after the process lifecycle stops (helper.AppForegroundObserver). */
internal class LifecycleCheckLambda(private val owner: LifecycleOwner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = lifecycleCheck(owner)
}
