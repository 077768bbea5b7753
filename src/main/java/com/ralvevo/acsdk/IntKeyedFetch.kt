package com.ralvevo.acsdk

internal suspend fun IntKeyedFetch(): Pair<out Any, String?> {
    val key = DeviceInfoKey.A211
    // The boolean is sent as the string "true" or "false" under DeviceInfoKey.A211.
    val value = BootInfo.hasLightSensor().toString()
    return key to value
}
