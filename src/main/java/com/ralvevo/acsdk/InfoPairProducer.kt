/*
 * Pairs key A120 with CPU count and max frequency, comma-joined.
 */
package com.ralvevo.acsdk

object InfoPairProducer {
    suspend fun run(): Pair<DeviceInfoKey, String> {
        return Pair(DeviceInfoKey.A120, "${CpuInfoReader.getCpuCount()},${CpuInfoReader.getMaxCpuFreq()}")
    }
}
