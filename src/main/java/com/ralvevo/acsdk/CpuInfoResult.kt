/*
 * A plain value holder for parsed CPU info; CpuInfo is another name for it.
 */
package com.ralvevo.acsdk

/** What /proc/cpuinfo gave: the number of processor lines, the last line and the model text. */
data class CpuInfoResult(
    val coreCount: Int,
    val lastLine: String,
    val model: String,
)

typealias CpuInfo = CpuInfoResult
