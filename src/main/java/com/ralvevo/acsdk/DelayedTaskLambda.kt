package com.ralvevo.acsdk

/**
 * Internal lambda: reports an [EventType.BACK] event with [delayMillis], [timeoutMillis] and [taskName].
 */
class DelayedTaskLambda(
    private val delayMillis: Long,
    private val timeoutMillis: Long,
    private val taskName: String
) {

    suspend fun run() {
        // The event is recorded with the stored delay, timeout and task name in that order, all
        // unchanged.
        EventReporter.onFrontBackEvent(EventType.BACK, delayMillis, timeoutMillis, taskName)
    }
}
