/*
 * Mirrors the reason constants of ApplicationExitInfo by their numeric codes.
 */
package com.ralvevo.acsdk

/** The reason codes of ApplicationExitInfo (API 30). */
enum class ExitReason(val code: Int) {
    /**
     * The codes run 0 to 16 in declaration order, so here each code also equals the ordinal.
     */
    REASON_UNKNOWN(0),
    REASON_EXIT_SELF(1),
    REASON_SIGNALED(2),
    REASON_LOW_MEMORY(3),
    REASON_CRASH(4),
    REASON_CRASH_NATIVE(5),
    REASON_ANR(6),
    REASON_INITIALIZATION_FAILURE(7),
    REASON_PERMISSION_CHANGE(8),
    REASON_EXCESSIVE_RESOURCE_USAGE(9),
    REASON_USER_REQUESTED(10),
    REASON_USER_STOPPED(11),
    REASON_DEPENDENCY_DIED(12),
    REASON_OTHER(13),
    REASON_FREEZER(14),
    REASON_PACKAGE_STATE_CHANGE(15),
    REASON_PACKAGE_UPDATED(16);

    companion object {
        /**
         * Built once, so callers share one list; values() alone copies the array on every call.
         */
        val all: List<ExitReason> = values().toList()
    }
}
