/*
 * Runs one request through SdkCore, times it, and records the outcome in AcsdkCache. The network
 * cost and the cost since the given start time are stored before the outcome picks the reset path.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

/**
 * ts must be a System.nanoTime reading, because it is subtracted from one.
 */
private suspend fun timedCall(method: String, type: EventType, ts: Long) = try {
    val elapsedNanos = System.nanoTime()
    val result = SdkCore.processRequest(method)
    val elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - elapsedNanos)
    AcsdkCache.setNetCost(elapsed)
    val success = SdkCore.checkResponse(type, result)
    // Measured from ts rather than from this call's start, so it includes any time spent before
    // this attempt.
    val tkElapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - ts)
    AcsdkCache.setVipTkCost(tkElapsed)
    // A passing check resets the circuit, and a failing one resets the state.
    when {
        success -> AcsdkCache.resetCircuit()
        else -> AcsdkCache.resetState()
    }
}catch (e:Throwable){
    // State is reset before the error is rethrown, so the caller still sees the failure.
    AcsdkCache.resetState()
    throw e
}

/** One timed attempt of a report submission, as the retry block of SdkCore.submitRequest. */
internal class TimedCallLambda(
    private val tsDns: String,
    private val tsNewModeId: EventType,
    private val tsByteArrPtr: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = timedCall(tsDns, tsNewModeId, tsByteArrPtr)
}
