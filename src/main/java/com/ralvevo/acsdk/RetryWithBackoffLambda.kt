/*
 * Retries a suspending block with exponential backoff.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Runs [block]; when it throws, waits and runs it again, the wait growing by [factor] from
 * [initialDelayMs] up to [maxDelayMs], at most [maxRetries] times; the last failure is rethrown.
 */
internal class RetryWithBackoffLambda(
    private val initialDelayMs: Long,
    private val block: suspend (CoroutineScope) -> Unit,
    private val maxRetries: Int,
    private val factor: Double,
    private val maxDelayMs: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var wait = initialDelayMs
        var retries = 0
        // The block runs at most maxRetries + 1 times.
        while (true) {
            try {
                block(scope)
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                if (retries >= maxRetries) throw e
                retries++
                delay(wait)
                // With 1000 ms, factor 2 and a ceiling of 5000, the waits are 1000, 2000, 4000,
                // then 5000.
                wait = (wait * factor).toLong().coerceAtMost(maxDelayMs)
            }
        }
    }
}
