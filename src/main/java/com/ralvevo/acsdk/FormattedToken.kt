/*
 * Holds the identifiers and text token that TokenManager.nextToken returns.
 */
package com.ralvevo.acsdk

data class FormattedToken(
    val globalId: Long,
    val dailyId: Long,
    val sessionId: Long,
    val currentStep: Int,
    val token: String,
)
