/*
 * Holds the SDK's shared coroutine scopes, each with a SupervisorJob so one failed child does not
 * cancel its siblings. The Lazy ones are built on their first value access. The two pool-backed
 * scopes each run on a small executor, and eventMark and eventMarkSingleTask launch work on any of
 * the Lazy scopes.
 */
package com.ralvevo.acsdk

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * The SDK's coroutine scopes. The two pool-backed ones differ in what a full queue does: one drops
 * the oldest waiting task, the other runs the task on the submitting thread.
 */
object CoroutinePools {

    val io: ScopeRunner = ScopeRunner(SupervisorJob() + Dispatchers.IO + CoroutineName("ac-io"))

    /**
     * getScope hands this scope out, so asking for it builds it.
     */
    val ioScopeL: Lazy<ScopeRunner> = lazy { ScopeRunner(SupervisorJob() + Dispatchers.IO + CoroutineName("ac-request")) }

    val ioSecondaryScope: ScopeRunner = ScopeRunner(SupervisorJob() + Dispatchers.IO + CoroutineName("ac-poll"))

    val defaultScopeLazy: Lazy<ScopeRunner> = lazy { ScopeRunner(SupervisorJob() + Dispatchers.Default + CoroutineName("ac-init")) }

    val discardOldestScopeLazy: Lazy<ScopeRunner> = lazy { poolScope("ac-report", ThreadPoolExecutor.DiscardOldestPolicy()) }

    val callerRunsScopeLazy: Lazy<ScopeRunner> = lazy { poolScope("ac-event", ThreadPoolExecutor.CallerRunsPolicy()) }

    fun getScope(): CoroutineScope = ioScopeL.value

    private fun poolScope(name: String, policy: RejectedExecutionHandler): ScopeRunner {
        // A ThreadPoolExecutor adds its second thread only once the 64-slot queue is full. With 2
        // tasks running and 64 waiting, the 67th goes to the policy, which either drops the oldest
        // waiting task or runs the new one on the caller.
        val executor = ThreadPoolExecutor(1, 2, 60L, TimeUnit.SECONDS, ArrayBlockingQueue(64),
            { r -> Thread(r, name).apply { isDaemon = true } }, policy)
        return ScopeRunner(SupervisorJob() + executor.asCoroutineDispatcher() + CoroutineName(name))
    }
}

/** Runs small storage tasks off the calling thread. */
internal object LaunchCommit {
    fun dispatch(block: suspend CoroutineScope.() -> Unit): Job = CoroutinePools.io.launchWithHandler(block)
}

/** Launches [block] on the scope each time. */
fun Lazy<ScopeRunner>.eventMark(block: suspend CoroutineScope.() -> Unit): Job = value.launchWithHandler(block)

/** Launches [block] only the first time this scope is asked (ScopeRunner.launchOnce). */
fun Lazy<ScopeRunner>.eventMarkSingleTask(block: suspend CoroutineScope.() -> Unit): Job? = value.launchOnce(block)
