package com.ralvevo.acsdk

internal suspend fun IntKeyedFetch(): Pair<out Any, String?> {
    val key = Clock.A211
    // The boolean is sent as the string "true" or "false" under Clock.A211.
    val value = BootInfo.hasLightSensor().toString()
    return key to value
}
