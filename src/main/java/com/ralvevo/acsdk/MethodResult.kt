package com.ralvevo.acsdk

/**
 * Outcome of one timed call, with its duration and an identifying key.
 */
data class MethodResult(
    val result: Result<Any?>,
    val durationMic: Long,
    val key: String
)

/** The same outcome, under the name some collectors use. */
typealias TimedResult = MethodResult
