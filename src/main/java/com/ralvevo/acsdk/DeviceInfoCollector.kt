/*
 * Gathers build, cache, storage, process and telephony values into a map keyed by DeviceInfoKey,
 * and also renders a text report. buildReport gives a shared StringBuilder and key list to
 * DeviceReportCollectLambda inside a supervisorScope and returns whatever the lambda appended.
 * parallelFetchAll starts the keyed pair collectors concurrently, waits for all of them, and
 * merges their pairs over the static map from collectDeviceInfo. In that static map, the four SIM
 * and operator entries are read from LocalCache first; only on a null result are they queried from
 * TelephonyUtils and written back to LocalCache.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope

/**
 * Collects device information.
 */
class DeviceInfoCollector {

    /**
     * Runs the collector lambda in a supervisor scope and returns the text it appended to the buffer.
     */
    suspend fun buildReport(): String {
        // This is the only output channel here: the collector lambda appends to it, and its final
        // content is the method's return value.
        val buffer = StringBuilder()
        // Passed to the collector together with the buffer; this method does not read it
        // afterwards.
        val activeKeys = mutableListOf<String>()
        // supervisorScope returns only after every child coroutine started in it has finished, so
        // the buffer is complete before it is read. A failing child does not cancel its siblings.
        supervisorScope {
            // The qualified this is needed because a plain this inside the scope block refers to
            // the CoroutineScope, not to the collector instance.
            val parallelCollector = DeviceReportCollectLambda(buffer, activeKeys, this@DeviceInfoCollector)
            // Passes the supervisor scope, so any coroutines the lambda starts become children
            // that the scope waits for.
            parallelCollector.invoke(this)
        }
        // Only text appended before the scope returned is included.
        return buffer.toString()
    }

    /**
     * The device map plus the keyed pair collectors (CPU, environment risk, sensors), run side by
     * side; a failing collector fails the whole map.
     */
    suspend fun parallelFetchAll(): Map<DeviceInfoKey, Any?> = coroutineScope {
        // Started first so that cpuInfoEntryTask can await this same Deferred and does not read
        // CPU info a second time.
        val cpu = async { EmptyResultLambda().run() }
        // Two pair collectors await this single Deferred. A Deferred keeps its result, so both
        // receive the same value.
        val sim = async { EnvironmentRiskCheck() }
        // awaitAll suspends until every pair is ready. If one collector throws, the coroutineScope
        // cancels the others and parallelFetchAll rethrows that failure.
        val pairs = listOf(
            async { InfoPairProducer.run() },
            async { cpuInfoEntryTask(cpu).invoke(this) },
            async { DeferredAwaitCoroutine(sim).run() },
            async { awaitDeferredPair(sim) },
            async { IntKeyedFetch() },
            async { KeyedStringFetch() }
        ).awaitAll()
        // Map.plus with a list of pairs applies the pairs after the static entries. A pair whose
        // key is already in the static map replaces that value. Every pair key must be a
        // DeviceInfoKey, otherwise the cast throws.
        collectDeviceInfo() + pairs.map { (key, value) -> key as DeviceInfoKey to value }
    }

    companion object {

        /**
         * Collects device information as a map keyed by [DeviceInfoKey].
         */
        @JvmStatic
        fun collectDeviceInfo(): Map<DeviceInfoKey, Any?> = mapOf(
            DeviceInfoKey.A1 to "1.1.2.260409",
            DeviceInfoKey.A2 to "cws",
            DeviceInfoKey.A3 to BuildConstants.startTimeMillis.toString(),
            DeviceInfoKey.A4 to android.os.Build.VERSION.RELEASE,
            DeviceInfoKey.A5 to android.os.Build.VERSION.SDK_INT.toString(),
            DeviceInfoKey.A6 to android.os.Build.BRAND,
            DeviceInfoKey.A7 to android.os.Build.MANUFACTURER,
            DeviceInfoKey.A8 to android.os.Build.MODEL,
            DeviceInfoKey.A9 to android.os.Build.HARDWARE,
            DeviceInfoKey.A10 to "android",
            DeviceInfoKey.A11 to android.os.Build.DISPLAY,
            DeviceInfoKey.A12 to android.os.Build.FINGERPRINT,
            DeviceInfoKey.A13 to android.os.Build.TAGS,
            DeviceInfoKey.A14 to android.os.Build.TYPE,
            DeviceInfoKey.A15 to android.os.Build.PRODUCT,
            DeviceInfoKey.A16 to android.os.Build.DEVICE,
            DeviceInfoKey.A17 to android.os.Build.BOARD,
            DeviceInfoKey.A18 to android.os.Build.VERSION.INCREMENTAL,
            DeviceInfoKey.A19 to (AcsdkCache.syncReadVipTk()),
            DeviceInfoKey.A21 to AcsdkCache.getTkCached(),
            DeviceInfoKey.A22 to "${AcsdkCache.getTkStatus()},${AcsdkCache.getTkSource()}",
            DeviceInfoKey.A23 to (KeyValueStore.getString("ac_vip_tk")),
            DeviceInfoKey.A24 to BootInfo.instance.deviceId,
            DeviceInfoKey.A25 to android.os.Process.myPid().toString(),
            DeviceInfoKey.A28 to AppInfoUtils.getPackageName(),
            DeviceInfoKey.A29 to AppInfoUtils.getAppLabel(),
            DeviceInfoKey.A32 to (BootInfo.getCid()),
            DeviceInfoKey.A36 to "${BootInfo.availableStorage},${BootInfo.totalStorage}",
            DeviceInfoKey.A47 to (SdkCore.getContext()?.packageCodePath ?: ""),
            DeviceInfoKey.A48 to (SdkCore.getContext()?.filesDir?.absolutePath ?: ""),
            DeviceInfoKey.A49 to BootInfo.cachedBuildId,
            DeviceInfoKey.A50 to (AcsdkCache.getFa()),
            DeviceInfoKey.A51 to (AcsdkCache.cachedVipToken),
            DeviceInfoKey.A52 to (AcsdkCache.getToken()),
            DeviceInfoKey.A53 to AcsdkCache.getTerr(),
            DeviceInfoKey.A60 to AcsdkCache.getJniCost().toString(),
            DeviceInfoKey.A61 to AcsdkCache.getNetCost().toString(),
            DeviceInfoKey.A62 to AcsdkCache.getVipTkCost().toString(),
            DeviceInfoKey.A63 to BootInfo.getBootLockState(),
            DeviceInfoKey.A64 to SystemPropertiesReader.getSystemProperty("ro.secure", ""),
            DeviceInfoKey.A65 to SystemPropertiesReader.getSystemProperty("ro.debuggable", ""),
            DeviceInfoKey.A66 to AcsdkCache.getSmid().toString(),
            DeviceInfoKey.A67 to AcsdkCache.getNetError(),
            DeviceInfoKey.A68 to AcsdkCache.getNec(),
            DeviceInfoKey.A99 to BootInfo.getBootTimeOffset().toString(),
            DeviceInfoKey.A100 to BootInfo.getUptimeMillis().toString(),
            DeviceInfoKey.A101 to BootInfo.getElapsedRealtimeMillis().toString(),
            DeviceInfoKey.A103 to (LocalCache.get("ac_sim_state", "ac_sim_state_ts") ?: TelephonyUtils.getSimState().toString()
                .also { LocalCache.put("ac_sim_state", it) }),
            DeviceInfoKey.A104 to (LocalCache.get("ac_mnc", "ac_mnc_ts") ?: TelephonyUtils.getSimMncPrefix()
                .also { LocalCache.put("ac_mnc", it) }),
            DeviceInfoKey.A105 to (LocalCache.get("ac_mpn", "ac_mpn_ts") ?: TelephonyUtils.getNetworkOperatorName()
                .also { LocalCache.put("ac_mpn", it) }),
            DeviceInfoKey.A106 to (LocalCache.get("ac_cn", "ac_cn_ts") ?: TelephonyUtils.getSimMccPrefix()
                .also { LocalCache.put("ac_cn", it) }),
            DeviceInfoKey.A108 to (KeyValueStore.getString("ac_drmid")),
            DeviceInfoKey.A191 to BootInfo.getVipToken(),
            DeviceInfoKey.A192 to (KeyValueStore.getString("ac_uid")),
            DeviceInfoKey.A196 to (AcsdkCache.getEncodedLaunchParams()),
            DeviceInfoKey.A200 to AcsdkCache.vipToken,
            DeviceInfoKey.A201 to (AcsdkCache.rawSwitch),
            DeviceInfoKey.A202 to BootInfo.getDevelopmentSettings(),
            DeviceInfoKey.A203 to BootInfo.getBootCount().toString(),
            DeviceInfoKey.A208 to (KeyValueStore.getString("ac_vip_tk_l_h")),
            DeviceInfoKey.A214 to SystemPropertiesReader.getSystemProperty("ro.soc.manufacturer", ""),
            DeviceInfoKey.A215 to SystemPropertiesReader.getSystemProperty("ro.soc.model", ""),
            DeviceInfoKey.A220 to (SdkCore.getContext()?.externalCacheDir?.path ?: ""),
            DeviceInfoKey.A221 to (SdkCore.getContext()?.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)?.absolutePath ?: "")
        )
    }
}
