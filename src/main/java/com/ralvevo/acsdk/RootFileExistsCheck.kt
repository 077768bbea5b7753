package com.ralvevo.acsdk

import java.io.File

internal class RootFileExistsCheck(private val receiver: RootChecker) : () -> Boolean {
    override fun invoke(): Boolean = receiver.run {
        return@run runCatching {
            // True as soon as one of the known paths exists; unreadable paths count as absent
            rootFilePaths.any { path -> runCatching { File(path).exists() }.getOrDefault(false) }
        }
            .onFailure { ThrowableLogger.recordThrowable(it) }.getOrDefault(false)
    }
}
