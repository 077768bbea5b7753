package com.ralvevo.acsdk

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * All collectors run at once; under coroutineScope one failure cancels the rest. toSet drops equal
 * results and does not keep list order.
 */
suspend fun collectAllTasks(collector: DeviceInfoCollector): Set<Any?> = coroutineScope {
    listOf(
        async { collectAppSignatureMarker() },
        async { queryDeviceTypeLambda() },
        async { fetchDeviceFacetsLambda() },
        async { requestCaptureToken() },
        async { collectMemoryDropOptKey() },
        async { probeRootSupportLambda() },
        async { timedResourceInfoLambda() },
        async { fetchTimedSdkInfo() },
        async { probeSQLCipherSupport() },
        async { timedDeviceInfoLambda() },
        async { fetchSerialInfo(collector) },
        async { fetchAndroidIdInfo(collector) },
        async { fetchDeviceNameInfo(collector) },
        async { queryAccessibilityToggle() },
        async { verifyWatermarkIdentity() },
        async { collectCacheDropContract() },
        async { fetchRuntimeMappings() },
        async { detectCoroutineWork() },
        async { probeAMRWASupportLambda() },
        async { fetchWatermarkArtifact() },
        async { fetchDeviceIdentifierLambda() },
        async { inspectVpnPermission() },
        async { collectCpuAbiFiles() },
        async { logCpuTopologyLambda() },
        async { probeMultithreading() },
        async { captureTimestampLambda() },
        async { fetchPlatformDescriptor() },
        async { scanExecutableFilesLambda() },
        async { detectSimSupport() },
        async { getBuildTypeLambda() },
        async { buildSettingsHint() },
        async { captureSensors() },
        async { collectFileAttrs() }
    ).awaitAll().toSet()
}
