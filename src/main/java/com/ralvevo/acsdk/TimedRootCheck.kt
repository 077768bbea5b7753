/*
 * Runs the mount scan inside runCatching and measures its duration from a nanoTime start. It
 * returns both, with a fixed tag, in a TimedResult.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal fun timedRootCheck(): TimedResult {

    val startNs = System.nanoTime()
    val rootMountResult = runCatching {
        RootMountDetector.detectRootMounts().toString()
    }

    val rootCheckTime = ElapsedTimeUtils.elapsedSince(startNs, TimeUnit.NANOSECONDS)

    return TimedResult(rootMountResult, rootCheckTime, "a117")
}
