package com.ralvevo.acsdk

internal suspend fun KeyedStringFetch(): Pair<out Any, String?> {
    val key = Clock.A40
    // Pairs the Clock.A40 key with the sensors hash, which may be null.
    val value = BootInfo.instance.sensorsHash
    return key to value
}
