/*
 * Suspends on the deferred SimResult; if it failed or was cancelled, await rethrows that error,
 * since nothing here catches it.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.Deferred

/** 等待 [deferred] 完成，并以 A121 为键返回其结果文本 */
internal class DeferredAwaitCoroutine(private val deferred: Deferred<SimResult>) {
    suspend fun run(): Pair<DeviceInfoKey, String> {
        return Pair(DeviceInfoKey.A121, deferred.await().result.toString())
    }
}
