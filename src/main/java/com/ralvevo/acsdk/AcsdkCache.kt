/*
 * Holds process-wide SDK state: some values sit in @Volatile fields, and others are persisted
 * through KeyValueStore, mostly under keys beginning "ac_", and read back on each call. The fa
 * switch and smid are kept in memory after the first non-empty read. Breaker bookkeeping goes to
 * CircuitBreaker, and token loading goes to SessionConfig. Work on the ".t_f" file runs through
 * LaunchCommit. Launch parameters collect in a concurrent map, and its Base64 encoding is rebuilt
 * under the object lock on every change, so getEncodedLaunchParams always matches the last
 * completed update.
 */
package com.ralvevo.acsdk

import android.content.Context
import android.util.Base64
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object AcsdkCache {
    @Volatile
    @JvmField
    var rawSwitch: String = ""

    @Volatile
    @JvmField
    var encodedTerr: String = ""

    @Volatile
    @JvmField
    var encodedFa: String = ""

    @Volatile
    private var cachedTk: String = ""
    private var faSwitch: String = ""
    private var fcEnabled: Boolean = false
    private var fcSwitch: String = ""

    @Volatile
    @JvmField
    var cacheTtlMillis: Long = 180000L

    @Volatile
    @JvmField
    var vipToken: String = ""

    @Volatile
    @JvmField
    var cachedVipToken: String = ""

    @Volatile
    @JvmField
    var extraData: String = ""

    @Volatile
    @JvmField
    var profileUrl: String = "https://profile.service.example/deviceprofile/v1"

    @JvmField
    var bgPeriod: Int = -1
    /**
     * Later puts of the same key overwrite earlier ones, and the whole map is re-encoded each
     * time.
     */
    private val paramMap: MutableMap<String, Any> = ConcurrentHashMap()
    private var encodedParams: String = ""

    // After a success: a closed breaker forgets its failures, a half-open one closes again.
    @JvmStatic
    fun resetCircuit() {
        synchronized(CircuitBreaker.lock) {
            // The switch is on the enum ordinal, so reordering CircuitStatus constants changes
            // which branch runs; ordinal 1 is left untouched.
            when (CircuitBreaker.state.ordinal) {
                0 -> CircuitBreaker.failureCount = 0
                1 -> {}
                2 -> {
                    CircuitBreaker.state = CircuitStatus.CLOSED
                    CircuitBreaker.failureCount = 0
                    CircuitBreaker.halfOpenProbeCount = 0
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    @JvmStatic
    fun getFaSwitch(): String {
        // Only a non-empty value short-circuits, so an empty stored switch is read from
        // KeyValueStore again on every call.
        if (faSwitch.isNotEmpty()) return faSwitch
        return KeyValueStore.getString("ac_fa_switch", "")
            .also { faSwitch = it }
    }

    @JvmStatic
    fun getNetError(): String = KeyValueStore.getString("ac_nerr")

    @JvmStatic
    fun getNetCost(): Long = KeyValueStore.getLong("ac_net_cost")

    @JvmStatic
    fun getTkStatus(): TkSource = SessionConfig.tokenState

    @JvmStatic
    fun getVipTkCost(): Long = KeyValueStore.getLong("ac_vip_tk_cost")

    @JvmStatic
    fun getFcSwitch(): String {
        // While fcEnabled is false this returns "" whatever is stored or cached.
        if (!fcEnabled) return ""
        if (fcSwitch.isNotEmpty()) return fcSwitch
        return try {
            // The value read here is not assigned to fcSwitch, so each call reads the store again
            // until setFcSwitch runs; any read failure yields "".
            KeyValueStore.getString("ac_fc_switch", "")
        } catch (e: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun getTerr(): String = encodedTerr

    @JvmStatic
    fun getFa(): String = encodedFa

    /**
     * Returns only what setToken stored, not SessionConfig.serverToken, which getTkCached returns.
     */
    @JvmStatic
    fun getToken(): String = cachedTk

    @JvmStatic
    fun getVipToken(): String = vipToken

    @JvmStatic
    fun resetNec() {
        // The atomic counter and the persisted "ac_nec" value are reset together, so getNec, which
        // reads the stored copy, agrees.
        CircuitBreaker.consecutiveFailures.set(0)
        KeyValueStore.putValue("ac_nec", 0)
    }

    @JvmStatic
    fun getJniCost(): Long = KeyValueStore.getLong("ac_jni_cost")

    @JvmStatic
    fun getSmid(): String {
        if (SessionConfig.smid.isEmpty()) SessionConfig.smid = KeyValueStore.getString("ac_smid")
        return SessionConfig.smid
    }

    @JvmStatic
    fun getTkCached(): String = SessionConfig.serverToken

    @JvmStatic
    fun syncReadVipTk(): String {
        // Holds the SessionConfig lock so the load, the state change and flushToken happen as
        // one step.
        return synchronized(SessionConfig) {
            // A token already in memory marks state A. A token loaded from the store marks B. If
            // the store is also empty, tokenState is left as it was.
            if (SessionConfig.token.isEmpty()) {
                try {
                    SessionConfig.token = KeyValueStore.getString(
                        SessionConfig.tokenCacheKey
                    )
                    if (SessionConfig.token.isNotEmpty()) {
                        SessionConfig.tokenState = TkSource.B
                        val token = SessionConfig.token
                        // The previous token file write did not finish, so write it again.
                        if (!(KeyValueStore.getDefaultMmkv()
                                ?.decodeBool("vip_tk_file_write_complete", true)
                                ?: true)
                        ) {
                            LaunchCommit.dispatch { TokenFileWriteTask(token).run() }
                        }
                    }
                } catch (t: Throwable) {
                    ThrowableLogger.recordThrowable(t)
                }
            } else {
                SessionConfig.tokenState = TkSource.A
            }
            SessionConfig.flushToken()
        }
    }

    @JvmStatic
    fun incrementNec() {
        val failureCount = CircuitBreaker.consecutiveFailures.incrementAndGet()
        // The incremented value is persisted, so getNec reflects it without touching the atomic
        // counter.
        KeyValueStore.putValue("ac_nec", failureCount)
    }

    @JvmStatic
    fun getBeginTs(): Long = KeyValueStore.getLong("ac_begin_ts")

    @JvmStatic
    fun resetNetError() = KeyValueStore.putValue("ac_nerr", "")

    @JvmStatic
    fun getTkSource(): TkSource = SessionConfig.tokenStateCopy

    @JvmStatic
    fun getNec(): Int = KeyValueStore.getInt("ac_nec")

    @JvmStatic
    fun setToken(tk: String) { cachedTk = tk }

    @JvmStatic
    fun setVipToken(tk: String) = SessionConfig.saveToken(tk)

    @JvmStatic
    fun setFcSwitch(sw: String) {
        fcSwitch = sw
        KeyValueStore.putValue("ac_fc_switch", sw)
        // Every switch update also stamps "ac_success_ts", which getSuccessTs reads back.
        KeyValueStore.putValue("ac_success_ts", System.currentTimeMillis())
    }

    @JvmStatic
    fun reportTerritoryError(terr: String) {
        LaunchCommit.dispatch {
            // Without a context the append is silently dropped; otherwise terr is appended to
            // ".t_f" off the caller's thread.
            val context = SdkCore.getContext() ?: return@dispatch
            writeFile(Context.MODE_APPEND, context.getFileStreamPath(".t_f"), terr, ".t_f", Charsets.UTF_8)
        }
    }

    @JvmStatic
    fun setFaSwitch(fa: String) {
        faSwitch = fa
        KeyValueStore.putValue("ac_fa_switch", fa)
    }

    @JvmStatic
    fun setNetError(nerr: String) = KeyValueStore.putValue("ac_nerr", nerr)

    @Synchronized
    fun setLaunchPackage(pkg: String) {
        // An empty package is ignored and leaves both the map and encodedParams unchanged.
        pkg.takeIf { it.isNotEmpty() }?.let {
            paramMap["launchPackage"] = it
            // NO_WRAP keeps the Base64 text on one line; the input is the map joined as key=value
            // pairs separated by "&".
            encodedParams = Base64.encodeToString(
                paramMap.joinWithPrefix("&", "=").toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        }
    }

    // Returns the content of the .t_f file and empties it.
    suspend fun readTokenFileAsync(): String {
        val context = SdkCore.getContext() ?: return ""
        val content = readInternalFile(context, ".t_f", Charsets.UTF_8)
        // Writing "" in MODE_PRIVATE truncates the file, so a second call returns "" until
        // reportTerritoryError appends again.
        writeFile(Context.MODE_PRIVATE, context.getFileStreamPath(".t_f"), "", ".t_f", Charsets.UTF_8)
        return content
    }

    @JvmStatic
    fun setVipTkCost(cost: Long) = KeyValueStore.putValue("ac_vip_tk_cost", cost)

    @JvmStatic
    fun setNetCost(cost: Long) = KeyValueStore.putValue("ac_net_cost", cost)

    @JvmStatic
    fun setJniCost(cost: Long) = KeyValueStore.putValue("ac_jni_cost", cost)

    @Synchronized
    fun putParams(params: Map<String, Any>) {
        paramMap.putAll(params)
        encodedParams = Base64.encodeToString(
            paramMap.joinWithPrefix("&", "=").toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
    }

    // Level 1 moves the "l" token to its backup key and clears it.
    @JvmStatic
    fun parseTkLevel(cStr: String) {
        if (cStr.isEmpty()) return
        try {
            // optInt gives 0 when "l" is absent, so only an explicit 1 acts. For example, with
            // {"l":1}, an empty in-memory token and a stored "abc", "abc" is copied to
            // "ac_vip_tk_l_h" and then both copies are cleared.
            val l = JSONObject(cStr).optInt("l")
            if (l == 1) {
                val tkCachedAny = SessionConfig.cachedToken.takeIf { it.isNotEmpty() }
                    ?: KeyValueStore.getString("ac_vip_tk_l")
                tkCachedAny.takeIf { it.isNotEmpty() }?.let {
                    KeyValueStore.putValue("ac_vip_tk_l_h", it)
                }
                SessionConfig.cachedToken = ""
                KeyValueStore.putValue("ac_vip_tk_l", "")
            }
        } catch (t: Throwable) {
            // Unparseable JSON is reported, not thrown, and nothing is cleared.
            ThrowableLogger.reportThrowable(t)
        }
    }

    @JvmStatic
    fun setBeginTs(ts: Long) = KeyValueStore.putValue("ac_begin_ts", ts)

    @JvmStatic
    fun setBgPeriod(v: Int) {
        bgPeriod = v
        // The value is kept both in the field and under "ac_bg_period"; the field starts at -1
        // until this runs.
        KeyValueStore.putValue("ac_bg_period", v)
    }

    @JvmStatic
    fun setFcEnabled(v: Boolean) { fcEnabled = v }

    @JvmStatic
    fun getCachedVipToken(): String = cachedVipToken

    /**
     * This does not clear anything; it records one failure on CircuitBreaker.
     */
    @JvmStatic
    fun resetState() = CircuitBreaker.recordFailure()

    @JvmStatic
    fun getExtraData(): String = extraData

    @JvmStatic
    fun getEncodedLaunchParams(): String = encodedParams

    @JvmStatic
    fun getSuccessTs(): Long = KeyValueStore.getLong("ac_success_ts")

    @JvmStatic
    fun getRawSwitch(): String = rawSwitch
}
