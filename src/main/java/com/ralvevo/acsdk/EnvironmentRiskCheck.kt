/*
 * Runs a chain of device-environment checks in a fixed order and returns a SimResult from the
 * first one that fires: the primary result when its code is 1, 2 for the carrier name "android", 3
 * for root, 4 for hooks, 5 for SIM properties, and 6 with suspect text. Code 0 means nothing fired
 * or an exception was logged.
 */
package com.ralvevo.acsdk

internal suspend fun EnvironmentRiskCheck(): SimResult {
    return runCatching {
        val primary = EnvironmentChecks.primaryResult()
        // Only a primary code of 1 is returned as is. Any other code falls through to the later
        // checks.
        if (primary.result == 1) return primary

        val carrier = TelephonyUtils.getNetworkOperatorName()
        if (carrier.equals("android", ignoreCase = true)) {
            return SimResult(2, "")
        }

        if (EnvironmentChecks.isRootDetected()) return SimResult(3, "")
        if (EnvironmentChecks.isHookDetected()) return SimResult(4, "")

        val simDetected = try {
            var matched = 0
            for (marker in EnvironmentChecks.simProperties) {
                val value = SystemPropertiesReader.getSystemProperty(marker.name, "")
                // A marker counts when its property is non-empty and it either has no seek text or
                // the value contains that text. Five counted markers are needed for code 5.
                if (value.isNotEmpty() && (marker.seek == null || value.contains(marker.seek))) {
                    matched++
                }
            }
            matched >= 5
        } catch (err: Exception) {
            ThrowableLogger.recordThrowable(err)
            false
        }

        if (simDetected) return SimResult(5, "")

        val evidence = TextBuffer()
        if (!EnvironmentChecks.collectSuspects(evidence)) {
            return SimResult(0, "")
        }

        // Drops a single trailing comma, so "a,b," becomes "a,b". An empty buffer gives "".
        val reasonText = evidence.buffer.takeIf { it.isNotEmpty() }?.apply { if (endsWith(",")) deleteCharAt(length - 1) }?.toString() ?: ""
        SimResult(6, reasonText)
    }.getOrElse { err ->
        ThrowableLogger.recordThrowable(err)
        SimResult(0, "")
    }
}
