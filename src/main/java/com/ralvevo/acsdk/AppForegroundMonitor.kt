/*
 * Tracks the app's front and back state in shared volatile fields. init registers the activity
 * name tracker and posts the process lifecycle observer to the main thread. LifecycleStartObserver
 * records frontSince and sends a FRONT report with the time since backSince. reportBackground
 * records backSince and runs the BACK task with the time since frontSince. scheduleIdleCheck
 * delays the upload of queued events.
 */
package com.ralvevo.acsdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Front/back state of the app: a FRONT event when it comes to the foreground, a BACK event with the
 * time spent in front when it leaves, then a delayed upload of the queued events.
 */
internal object AppForegroundMonitor {
    private const val IDLE_CHECK_DELAY_MS = 5_000L

    @Volatile var delayedCheckJob: Job? = null
    @Volatile var idleJob: Job? = null
    @Volatile var topActivityClassSimpleName: String = ""
    /**
     * Guards against a second FRONT report while the app stays in front; LifecycleStartObserver
     * sets it.
     */
    @Volatile var started: Boolean = false
    /**
     * Both times are 0 until their first event, in epoch milliseconds.
     */
    @Volatile var frontSince: Long = 0L
    @Volatile var backSince: Long = 0L

    fun init(app: Application?, observer: DefaultLifecycleObserver) {
        // Without an application nothing is registered and no event will be reported.
        app ?: return
        app.registerActivityLifecycleCallbacks(ActivityNameTracker())
        // The process lifecycle may only be observed from the main thread.
        Handler(Looper.getMainLooper()).post {
            runCatching { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
                .onFailure { ThrowableLogger.recordThrowable(it) }
        }
    }

    fun isAppInForeground(): Boolean {
        val context = SdkCore.getContext() ?: return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        // A null process list counts as not in front; the comparison with true turns null into
        // false.
        return am.runningAppProcesses?.any {
            it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

    /** Uploads the queued front/back events once the app has been idle for a while. */
    fun scheduleIdleCheck() {
        // Cancels the pending check, so a burst of calls leads to one upload 5 seconds after the
        // last one.
        delayedCheckJob?.cancel()
        delayedCheckJob = CoroutinePools.callerRunsScopeLazy.value.launchWithHandler {
            delay(IDLE_CHECK_DELAY_MS)
            EventReporter.reportOAG()
        }
    }

    fun reportBackground() {
        // One timestamp for both backSince and the task, so the stored time and the reported one
        // agree.
        val now = System.currentTimeMillis()
        backSince = now
        CoroutinePools.callerRunsScopeLazy.value.launchWithHandler {
            // For example, in front since 10000 and leaving at 70000 gives a front time of 60000
            // ms.
            DelayedTaskLambda(now, now - frontSince, topActivityClassSimpleName).run()
        }
    }
}

/** Runs when the process comes to the foreground: queues one FRONT event per return. */
internal class LifecycleStartObserver(private val owner: LifecycleOwner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (AppForegroundMonitor.started) return
        AppForegroundMonitor.started = true
        // A first start with backSince still 0 reports a gap of 0 instead of the whole epoch time.
        val now = System.currentTimeMillis()
        val back = AppForegroundMonitor.backSince
        AppForegroundMonitor.frontSince = now
        ReportSendCoroutine(now, if (back == 0L) 0L else now - back, AppForegroundMonitor.topActivityClassSimpleName)(scope)
    }
}
