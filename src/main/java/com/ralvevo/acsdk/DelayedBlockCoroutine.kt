/*
 * Wraps a suspend block so that, when invoked with a scope, it waits the configured milliseconds
 * and then runs the block in that scope.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedBlockCoroutine(private val delayMillis: Long, private val context: ScopeRunner, private val block: suspend CoroutineScope.() -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val coroutineName = context.context[CoroutineName]?.name
        delay(delayMillis)
        block(scope)
    }
}
