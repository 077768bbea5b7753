/*
 * Cancels and schedules jobs held in AppForegroundMonitor as the owner starts and stops. onStart
 * cancels any pending delayed-check and idle jobs, then launches LifecycleStartObserver; onStop
 * swaps the idle job for a DelayedBlockCoroutine with 1000L wrapping LifecycleCheckLambda, so a
 * start that arrives before that block runs cancels it.
 */
package com.ralvevo.acsdk.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralvevo.acsdk.AppForegroundMonitor
import com.ralvevo.acsdk.CoroutinePools
import com.ralvevo.acsdk.DelayedBlockCoroutine
import com.ralvevo.acsdk.LifecycleCheckLambda
import com.ralvevo.acsdk.LifecycleStartObserver

/**
 * 应用前后台状态监听器
 *
 * 实现 [DefaultLifecycleObserver] 接口，监听整个应用（进程级）的前后台状态。
 */
class AppForegroundObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // 回到前台时取消尚未执行的计划任务
        AppForegroundMonitor.delayedCheckJob?.cancel()
        AppForegroundMonitor.idleJob?.cancel()
        CoroutinePools.callerRunsScopeLazy.value.launchWithHandler(
            LifecycleStartObserver(owner)
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        // 先取消之前的计划任务
        AppForegroundMonitor.idleJob?.cancel()
        CoroutinePools.callerRunsScopeLazy.value.run {
            // Kept in idleJob so the next onStart or onStop can cancel it.
            AppForegroundMonitor.idleJob = launchWithHandler(
                DelayedBlockCoroutine(1000L, this, LifecycleCheckLambda(owner))
            )
        }
    }
}
