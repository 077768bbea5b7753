/*
 * Sends the periodic REPEAT report.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The periodic report: a REPEAT request every [AcsdkCache.cacheTtlMillis] (Params.timeInterval). */
internal class SerialPollLambda(private val controller: SdkCore) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits one interval first, so the first periodic report follows one full interval after
        // start.
        delay(AcsdkCache.cacheTtlMillis)
        scope.PeriodicAction(AcsdkCache.cacheTtlMillis, CoroutinePools.ioSecondaryScope) {
            controller.sendRequest(EventType.REPEAT)
        }
    }
}
