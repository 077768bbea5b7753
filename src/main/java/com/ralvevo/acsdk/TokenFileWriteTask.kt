package com.ralvevo.acsdk

/**
 * Passes [value] to the files-dir and SD card storage helpers and records
 * that the token file write has completed.
 */
class TokenFileWriteTask(private val value: String) {

    /**
     * Runs the storage calls in order and then sets the completion flag:
     * 1. Internal files dir
     * 2. SD card
     * 3. Completion flag in KeyValueStore
     * Does nothing without a context; failures are swallowed.
     */
    suspend fun run() {
        // Any throwable from the three steps is caught, so a failure in an earlier step skips the
        // later ones and leaves the completion flag unset.
        try {
            // Without an Android context there is nowhere to write, so the task exits before any
            // storage call and the completion flag stays unset.
            val ctx = SdkCore.getContext() ?: return
            // Internal files dir
            readFilesDirFileDefault(
                ctx,
                SessionConfig.tokenCacheKey,
                value
            )
            // SD card
            readSdCardFileDefault(
                ctx,
                SessionConfig.tokenCacheKey,
                value
            )
            // Mark file write complete
            KeyValueStore.putValue(
                "vip_tk_file_write_complete",
                true
            )
        } catch (t: Throwable) {
            // The message is read but discarded, so a failed write is neither reported nor
            // rethrown.
            t.message
        }
    }
}
