package com.ralvevo.acsdk

internal suspend fun KeyedStringFetch(): Pair<out Any, String?> {
    val key = DeviceInfoKey.A40
    // Pairs the DeviceInfoKey.A40 key with the sensors hash, which may be null.
    val value = BootInfo.instance.sensorsHash
    return key to value
}
