/*
 * Builds a coroutine block that awaits the CPU info and pairs A119 with its comma-joined fields.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

fun cpuInfoEntryTask(deferred: Deferred<CpuInfo>): suspend CoroutineScope.() -> Pair<CpuInfoKey, String> = {
    val info = deferred.await()
    CpuInfoKey.A119 to "${info.coreCount},${info.lastLine},${info.model}"
}
