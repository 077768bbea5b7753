/*
 * Wraps a coroutine context as a scope whose launched jobs swallow failures, with launchOnce
 * letting only the first call on an instance start a job while later calls get null.
 */
package com.ralvevo.acsdk

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 执行方法一次
 */
class ScopeRunner(val context: CoroutineContext) : CoroutineScope,
    EventMarker {

    override val coroutineContext: CoroutineContext = context

    /**
     * Set to true by the first launchOnce call and never reset, so each instance starts at most
     * one job that way.
     */
    private val launched = AtomicBoolean(false)

    // Failures other than cancellation are swallowed so the scope keeps running.
    fun launchWithHandler(block: suspend CoroutineScope.() -> Unit): Job {
        // The empty handler installed for this launch ignores any exception that reaches it.
        return launch(CoroutineExceptionHandler { _, _ -> }) {
            try {
                val scopeTag = context[CoroutineName]?.name
                block()
            } catch (e: CancellationException) {
                // Rethrown so cancellation still ends the coroutine as a cancellation rather than
                // being swallowed like other errors.
                throw e
            } catch (e: Throwable) {
                e.message
            }
        }
    }

    fun launchOnce(block: suspend CoroutineScope.() -> Unit): Job? {
        // compareAndSet checks and marks in one atomic step, so two concurrent callers cannot both
        // launch.
        if (launched.compareAndSet(false, true)) {
            val scopeTag = context[CoroutineName]?.name
            return launchWithHandler {
                try {
                    block()
                } catch (e: Throwable) {
                    e.message
                }
            }
        }
        val scopeTag = context[CoroutineName]?.name
        return null
    }
}
