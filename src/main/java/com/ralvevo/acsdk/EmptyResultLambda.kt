package com.ralvevo.acsdk

/**
 * Returns the value of [CpuInfoReader.cpuInfo].
 */
class EmptyResultLambda {

    /**
     * The result is whatever the CPU info reader yields, returned unchanged.
     */
    suspend fun run() = CpuInfoReader.readCpuInfo()
}
