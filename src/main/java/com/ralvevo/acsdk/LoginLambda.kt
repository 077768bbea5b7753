/*
 * Sends a LOGIN request through SdkCore when invoked.
 */
package com.ralvevo.acsdk

internal suspend fun loginLambda() {
    SdkCore.sendRequest(EventType.LOGIN)
}
