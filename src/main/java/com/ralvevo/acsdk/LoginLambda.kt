package com.ralvevo.acsdk

/**
 * Runs a login for the current account, tagged as a LOGIN event.
 */
private suspend fun loginLambda() {
    AppContextHolder.loginAccount(EventType.LOGIN)
}
