/*
 * Posts RemoteConfigManager's request parameters and hands the response to its parser. Any failure
 * is only recorded, never thrown.
 */
package com.ralvevo.acsdk

suspend fun syncRemoteConfig() {
    runCatching {
        val remoteConfig =
            HttpForgeUtils.dispatchPostRequestWithJsonBody("https://telemetry.example/s", RemoteConfigManager.buildRequestParams(), null)
        RemoteConfigManager.parseResponse(remoteConfig)
    }.onFailure { ThrowableLogger.recordThrowable(it) }
}
