/*
 * Pairs a property name with a seek string that may be null.
 */
package com.ralvevo.acsdk

data class SimProperty(
    val name: String,
    val seek: String?,
)
