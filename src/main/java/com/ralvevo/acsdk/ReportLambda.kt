/*
 * Holds a coroutine block that sends an EventType.RE_REPORT request through SdkCore.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope

val reReportTask: suspend CoroutineScope.() -> Unit = {
    SdkCore.sendRequest(EventType.RE_REPORT)
}
