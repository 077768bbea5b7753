/*
 * Builds the final report string by appending a timestamp, the event type, a random id, a token,
 * input methods, the given end time and the cached token file to the prepared entries. On any
 * throwable it records it and returns only prepare, so partly appended entries are dropped.
 */
package com.ralvevo.acsdk

import java.util.UUID

object ReportBuilder {

    suspend fun buildReport(
        prepare: String,
        eventType: EventType,
        endAt: Long
    ): String {
        val reportBuilder = StringBuilder()
        return try {
            // each entry is "key \u001C value \u001D"
            reportBuilder.apply {
                append(prepare)
                append("${DeviceInfoKey.A123.key}${'\u001C'}${System.currentTimeMillis()}${'\u001D'}")
                append("${DeviceInfoKey.A124.key}${'\u001C'}${eventType.value}${'\u001D'}")
                // The dashes are removed, so the id is 32 hex characters.
                append("${DeviceInfoKey.A125.key}${'\u001C'}${UUID.randomUUID().toString().replace("-", "")}${'\u001D'}")
                // The token is requested with the MD5 hex of the endpoint URL as its key.
                append("${DeviceInfoKey.A207.key}${'\u001C'}${TokenManager.nextToken(TextUtils2.md5Hex("https://device-service.example/deviceprofile/v1")).token}${'\u001D'}")
                append("${DeviceInfoKey.A126.key}${'\u001C'}${BootInfo.getInputMethods()}${'\u001D'}")
                append("${DeviceInfoKey.A127.key}${'\u001C'}${endAt}${'\u001D'}")
                append("${DeviceInfoKey.A128.key}${'\u001C'}${AcsdkCache.readTokenFileAsync()}${'\u001D'}")
            }.toString()
        } catch (throwable: Throwable) {
            throwable.recordThrowable()
            prepare
        }
    }
}
