/*
 * Awaits the deferred result, then pairs DeviceInfoKey.A122 with FileConstructorFunction applied
 * to its file.
 */
package com.ralvevo.acsdk

import java.io.File
import kotlinx.coroutines.Deferred

internal suspend fun awaitDeferredPair(deferred: Deferred<SimResult>): Pair<DeviceInfoKey, File?> {
    val key = DeviceInfoKey.A122
    return key to FileConstructorFunction(deferred.await().file)
}
