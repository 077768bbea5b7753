package com.ralvevo.acsdk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

private suspend fun lifecycleCheck(owner : LifecycleOwner)
= try {
        // Acts only while the owner is below STARTED.
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val isForeground = AppForegroundMonitor.isAppInForeground()
            if (isForeground) {
                AppForegroundMonitor.started = true
                AppForegroundMonitor.scheduleIdleCheck()
            } else {
                // The started flag ensures background is reported once per
                // foreground-to-background change.
                if (AppForegroundMonitor.started) {
                    AppForegroundMonitor.started = false
                    AppForegroundMonitor.reportBackground()
                }
                // Idle checks keep being scheduled whether or not background was reported.
                AppForegroundMonitor.scheduleIdleCheck()
            }
        }
} catch (t: Throwable) { ErrorReporter.recordThrowable(t) }
