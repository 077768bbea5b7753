package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

/**
 * ts must be a System.nanoTime value from when the overall flow began.
 */
private suspend fun timedCall(method: String, type: EventType, ts: Long) = try {
    val elapsedNanos = System.nanoTime()
    val result = AppContextHolder.processRequest(method)
    val elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - elapsedNanos)
    AcsdkCache.setNetCost(elapsed)
    val success = AppContextHolder.checkResponse(type, result)
    // Measures the whole flow since ts, not just the request.
    val tkElapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - ts)
    AcsdkCache.setVipTkCost(tkElapsed)
    when {
        success -> AcsdkCache.resetCircuit()
        else -> AcsdkCache.resetState()
    }
}catch (e:Throwable){
    AcsdkCache.resetState()
    throw e
}
