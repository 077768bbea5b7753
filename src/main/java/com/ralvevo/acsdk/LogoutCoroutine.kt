/*
 * Sends a single logout request through the SDK core when run.
 */
package com.ralvevo.acsdk

/** 登出协程 */
object LogoutCoroutine {
    suspend fun run() {
        SdkCore.sendRequest(EventType.LOGOUT)
    }
}
