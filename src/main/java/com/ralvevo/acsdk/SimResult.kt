/*
 * Carries an integer result together with a file string.
 */
package com.ralvevo.acsdk

data class SimResult(
    val result: Int,
    val file: String,
)
