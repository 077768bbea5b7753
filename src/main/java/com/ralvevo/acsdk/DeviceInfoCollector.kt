package com.ralvevo.acsdk

import kotlinx.coroutines.supervisorScope

/**
 * Collects device information.
 */
class DeviceInfoCollector {

    /**
     * Runs the collector lambda in a supervisor scope and returns the text it appended to the buffer.
     */
    suspend fun buildReport(): String {
        val buffer = StringBuilder()
        // This list is handed to the collector lambda alongside the buffer; it starts empty on
        // every call.
        val activeKeys = mutableListOf<String>()
        // The supervisor scope keeps one failing child from cancelling its siblings, and it
        // returns only when every child launched in it has finished, so the buffer is complete
        // before it is read.
        supervisorScope {
            val parallelCollector = DeviceInfoCollectLambda(buffer, activeKeys, this@DeviceInfoCollector)
            parallelCollector.run(this)
        }
        // If nothing was appended, the report is the empty string.
        return buffer.toString()
    }

    /**
     * The map below is rebuilt on every call, so each value reflects the state at call time.
     */
    companion object {

        /**
         * Collects device information as a map keyed by [DeviceInfoKey].
         */
        @JvmStatic
        fun collectDeviceInfo(): Map<DeviceInfoKey, Any?> = mapOf(
            DeviceInfoKey.A1 to "1.1.2.260409",
            DeviceInfoKey.A2 to "cws",
            DeviceInfoKey.A3 to StartupClock.startTimeMillis.toString(),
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
            DeviceInfoKey.A19 to (AcsdkCache.loadVipToken()),
            DeviceInfoKey.A21 to AcsdkCache.tkCached,
            DeviceInfoKey.A22 to "${AcsdkCache.tkStatus},${AcsdkCache.tkSource}",
            DeviceInfoKey.A23 to (KeyValueStore.getString("ac_vip_tk", null, 6)),
            DeviceInfoKey.A24 to DeviceInfo.deviceId,
            DeviceInfoKey.A25 to android.os.Process.myPid().toString(),
            DeviceInfoKey.A28 to AppInfoUtils.packageName,
            DeviceInfoKey.A29 to AppInfoUtils.appLabel,
            DeviceInfoKey.A32 to (DeviceInfo.cachedCid),
            DeviceInfoKey.A36 to "${DeviceInfo.availableStorage},${DeviceInfo.totalStorage}",
            DeviceInfoKey.A47 to (SdkCore.context?.packageCodePath ?: ""),
            DeviceInfoKey.A48 to (SdkCore.context?.filesDir?.absolutePath ?: ""),
            DeviceInfoKey.A49 to DeviceInfo.buildId,
            DeviceInfoKey.A50 to (AcsdkCache.fa),
            DeviceInfoKey.A51 to (AcsdkCache.cachedVipToken),
            DeviceInfoKey.A52 to (AcsdkCache.cachedTk),
            DeviceInfoKey.A53 to AcsdkCache.terr,
            DeviceInfoKey.A60 to AcsdkCache.jniCost.toString(),
            DeviceInfoKey.A61 to AcsdkCache.netCost.toString(),
            DeviceInfoKey.A62 to AcsdkCache.vipTkCost.toString(),
            DeviceInfoKey.A63 to DeviceInfo.bootLockState,
            DeviceInfoKey.A64 to SystemPropertiesReader.getSystemProperty("ro.secure", ""),
            DeviceInfoKey.A65 to SystemPropertiesReader.getSystemProperty("ro.debuggable", ""),
            DeviceInfoKey.A66 to AcsdkCache.smid.toString(),
            DeviceInfoKey.A67 to AcsdkCache.a67Value,
            DeviceInfoKey.A68 to AcsdkCache.nec,
            DeviceInfoKey.A99 to DeviceInfo.bootTimeOffset.toString(),
            DeviceInfoKey.A100 to DeviceInfo.uptimeMillis.toString(),
            DeviceInfoKey.A101 to DeviceInfo.elapsedRealtimeMillis.toString(),
            DeviceInfoKey.A103 to (LocalCache.get("ac_sim_state", "ac_sim_state_ts") ?: TelephonyUtils.simState.toString()
                .also { LocalCache.put("ac_sim_state", it) }),
            DeviceInfoKey.A104 to (LocalCache.get("ac_mnc", "ac_mnc_ts") ?: TelephonyUtils.simMncPrefix
                .also { LocalCache.put("ac_mnc", it) }),
            DeviceInfoKey.A105 to (LocalCache.get("ac_mpn", "ac_mpn_ts") ?: TelephonyUtils.networkOperatorName
                .also { LocalCache.put("ac_mpn", it) }),
            DeviceInfoKey.A106 to (LocalCache.get("ac_cn", "ac_cn_ts") ?: TelephonyUtils.simMccPrefix
                .also { LocalCache.put("ac_cn", it) }),
            DeviceInfoKey.A108 to (KeyValueStore.getString("ac_drmid", null, 6)),
            DeviceInfoKey.A191 to DeviceInfo.vipToken,
            DeviceInfoKey.A192 to (KeyValueStore.getString("ac_uid", null, 6)),
            DeviceInfoKey.A196 to (AcsdkCache.encodedLaunchParams),
            DeviceInfoKey.A200 to AcsdkCache.vipToken,
            DeviceInfoKey.A201 to (AcsdkCache.rawSwitch),
            DeviceInfoKey.A202 to DeviceInfo.developmentSettings,
            DeviceInfoKey.A203 to DeviceInfo.bootCount.toString(),
            DeviceInfoKey.A208 to (KeyValueStore.getString("ac_vip_tk_l_h", null, 6)),
            DeviceInfoKey.A214 to SystemPropertiesReader.getSystemProperty("ro.soc.manufacturer", ""),
            DeviceInfoKey.A215 to SystemPropertiesReader.getSystemProperty("ro.soc.model", ""),
            DeviceInfoKey.A220 to (SdkCore.context?.externalCacheDir?.path ?: ""),
            DeviceInfoKey.A221 to (SdkCore.context?.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)?.absolutePath ?: "")
        )
    }
}
