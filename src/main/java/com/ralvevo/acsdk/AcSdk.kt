/*
 * Exposes the SDK's static entry points, mostly delegating to AcBase. It also handles login and
 * logout, which update the cached token and then post background work. Params, built directly or
 * via its Builder, carries the init settings that startSenseAutoReport stores.
 */
package com.ralvevo.acsdk

import android.content.Context

object AcSdk : AcBase() {


    @JvmStatic
    fun initAcSDK(context: Context?, params: Params?, call: (String) -> Unit) {
        initAcSdkBase(context, params, call)
    }

    @JvmStatic
    fun getAcDeviceId(context: Context?, params: Map<String, String>?): String {
        val base = getAcDeviceIdBase(context, params)
        // The device id is the base token followed by the signature of the params
        val sign = runCatching {
            SdkCore.signParams(params ?: emptyMap())
        }.getOrDefault("P8kezMBDgcoA0SiewieUa80qwcQp90")
        // For example, base "T" and sign "S" give "TS".
        return "$base$sign"
    }

    @JvmStatic
    fun reReport(params: Map<String, String>?) {
        reReportBase(params)
    }

    @JvmStatic
    fun acLogin(uid: String?) {
        runCatching {
            // Runs only for a non-null uid that differs from the cached token and only after init,
            // so repeating the same uid does nothing.
            if (uid?.takeIf { it != AcsdkCache.cachedVipToken && isInit } != null) {
                AcsdkCache.cachedVipToken = uid
                CoroutinePools.callerRunsScopeLazy.eventMark {
                    loginLambda()
                }
            }
        }.getOrElse {
            it.recordThrowable()
        }
    }

    @JvmStatic
    fun acLogout() {
        runCatching {
            // The token is cleared before the work is posted, so a second logout finds it empty
            // and does nothing.
            if (AcsdkCache.cachedVipToken.isNotEmpty() && isInit) {
                AcsdkCache.cachedVipToken = ""
                CoroutinePools.callerRunsScopeLazy.eventMark {
                    LogoutCoroutine.run()
                }
            }
        }.getOrElse {
            it.recordThrowable()
        }
    }

    /**
     * The default interval is 3 × 60 × 1000 = 180000 ms; mars_cid has no default and must be
     * passed.
     */
    data class Params(
        var channel: String = "",
        var uid: String = "",
        var mars_cid: String,
        var timeInterval:Long = 3 * 60 * 1000L,
        var launchPackage: String = "",
        var host: String ="https://profile.example/deviceprofile/v1",
        var extras: MutableMap<String, String> = linkedMapOf()
    ) {
        /**
         * Every setter mutates one Params instance and build returns that same instance, so later
         * builder calls also change params already built.
         */
        class Builder {
            private val mParams = Params(
                channel = "",
                uid = "",
                mars_cid = "",
                timeInterval = 3 * 60 * 1000L,
                launchPackage = "",
                host="https://profile.example/deviceprofile/v1",
                extras = linkedMapOf()
            )

            fun channel(channel: String?) = apply { this.mParams.channel = channel ?: "" }

            fun uid(uid: String?) = apply { this.mParams.uid = uid ?: "" }

            fun timeInterval(interval: Long?) =
                apply { this.mParams.timeInterval = interval ?: (3 * 60 * 1000L) }

            fun marsCid(cid: String?) = apply { this.mParams.mars_cid = cid ?: "" }

            fun addExtra(key: String, value: String?) = apply {
                // Empty keys are ignored, and a null value is stored as an empty string.
                if (key.isNotEmpty()) this.mParams.extras.put(key, value ?: "")
            }

            fun extras(extras: Map<String, String>?) = apply {
                // Replaces rather than merges, so extras added earlier with addExtra are dropped.
                this.mParams.extras.clear()
                if (extras != null) this.mParams.extras.putAll(extras)
            }

            fun launchPackage(pkg: String?) = apply { this.mParams.launchPackage = pkg ?: "" }
            fun host(host: String?) = apply { this.mParams.host =host?: "https://profile.example/deviceprofile/v1" }
            fun build(): Params = mParams
        }
    }


}
