/*
 * Suspend callable that reports a FRONT event with its stored timestamps and status; the scope is
 * unused.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope

class ReportSendCoroutine(val kTimeStamp: Long, val eTimeStamp: Long, val eStatus: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventReporter.onFrontBackEvent(EventType.FRONT, kTimeStamp, eTimeStamp, eStatus)
    }
}
