/*
 * Returns true when the build tags contain "test-keys"; any exception is recorded and gives false.
 */
package com.ralvevo.acsdk

import android.os.Build

internal class RootCheckReference(private val receiver: RootChecker) : () -> Boolean {
    override fun invoke(): Boolean {
        return runCatching { Build.TAGS?.contains("test-keys") == true }.onFailure {
            it.record()
        }.getOrDefault(false)
    }
}
