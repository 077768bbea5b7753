/*
 * Stops a child process that does not end within half a second.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal object ProcessKiller {
    /** Gives the process a moment to end by itself, then kills it. */
    fun waitAndDestroy(process: Process) {
        runCatching {
            // waitFor returns false while the process still runs; an interrupt while waiting is
            // recorded, not thrown.
            if (!process.waitFor(500, TimeUnit.MILLISECONDS)) process.destroyForcibly()
        }.onFailure { ThrowableLogger.recordThrowable(it) }
    }
}
