/*
 * Manages the lifecycle of a background reporting client. attachContext records the host URL and a
 * weak application context, then runs a one-time, lock-guarded MMKV setup. sendRequest builds or
 * reuses a cached report token under a mutex, wraps it into a JSON body, passes it through JniH,
 * and hands the Base64 result to submitRequest. submitRequest checks the CircuitBreaker, cancels
 * the previous job and launches a retrying call whose result parseResponse turns into cache fields
 * and error counters. runStartupTasks does its work only on the first call ever made.
 */
package com.ralvevo.acsdk

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Base64
import com.ralvevo.acsdk.helper.AppForegroundObserver
import com.ralvevo.acsdk.helper.JniH
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

object SdkCore {
    // 弱引用持有 Context
    private var contextRef: WeakReference<Context>? = null
    // 初始化标志
    @Volatile private var initialized = false

    /**
     * 将 Context 绑定到 ContextRef，并在首次调用时执行一次性初始化。
     */
    fun attachContext(context: Context, host: String? = null) {
        // 使用 runCatching 包裹绑定过程，记录异常而不抛出
        runCatching {
            // An empty host is ignored, so the configured profileUrl keeps its previous value.
            host?.takeIf { it.isNotEmpty() }?.let { AcsdkCache.profileUrl = it }
            // The application context is preferred so an Activity is not held; because the
            // reference is weak, getContext can still return null.
            contextRef = WeakReference(context.applicationContext ?: context)
            initSdk(context)
        }.onFailure { ThrowableLogger.recordThrowable(it) }
    }

    // 获取当前 Context（应为 ApplicationContext）
    @JvmStatic
    fun getContext(): Context? = contextRef?.get()

    // 通过 JNI 根据 uuid 取值
    fun getUuidToken(uuid: String): String? = (JniH.x(3, null, false, null, null, uuid, 0L, null) as? String)

    // 校验响应
    fun checkResponse(reqMode: EventType, resp: String): Boolean  = parseResponse(reqMode, resp)

    // 提交请求
    fun submitRequest(body: String, bty: EventType, nanoTime: Long) {
        // A rejected request still counts as a failure: it updates the breaker, sets the error
        // text and raises the nec counter without launching anything.
        if (!CircuitBreaker.allowRequest()) {
            CircuitBreaker.recordFailure()
            AcsdkCache.setNetError("熔断器阻止请求")
            AcsdkCache.incrementNec()
            return
        }
        // 取消上一个未完成的请求
        val prev = activeJob.getAndSet(null)
        // Only one submitted request stays in flight, because a new submit cancels whichever job
        // is still active.
        if (prev != null && prev.isActive) {
            prev.cancel("用户取消请求")
        }
        // The backoff settings are a 5000 ms first delay, growth factor 2.0, a 60000 ms ceiling
        // and at most 5 retries around the timed call.
        val job = CoroutinePools.ioScopeL.value.launchWithHandler(
            RetryWithBackoffLambda(
                initialDelayMs = 5_000L,
                block = TimedCallLambda(
                    tsDns = body,
                    tsNewModeId = bty,
                    tsByteArrPtr = nanoTime
                    ),
                maxRetries = 5,
                factor = 2.0,
                maxDelayMs = 60_000L
            )
        )
        // The job is stored so the next submitRequest can find and cancel it.
        activeJob.set(job)
    }

    fun initSdk(context: Context) {
        if (initialized) return
        initializeOnce(context)
    }

    // 初始化锁
    private val initLock = Any()

    // MMKV 初始化，必要时重置 wkc 缓存
    private fun initializeOnce(context: Context) {
        // Double-checked locking: the volatile flag skips the lock on the fast path, and it is
        // re-read inside the lock so two racing callers initialize only once.
        if (initialized) return
        synchronized(initLock) {
            if (initialized) return
            runCatching {
                MMKV.initialize(context)
                // The flag is set right after MMKV succeeds, so a failure in the reset below is
                // not retried; a failure in MMKV.initialize leaves the flag false and lets a later
                // call try again.
                initialized = true
                // The wkc cache is reset in the main process, or when the clock reads earlier than
                // the stored build timestamp.
                val needReset = ProcessNameResolver.isMainProcess(context) ||
                        System.currentTimeMillis() < WkcCacheHelper.getWkcBuildTs()
                if (needReset) {
                    WkcCacheHelper.resetWkc()
                }
                // Unit gives the block a fixed result type, because the if above is not an
                // expression.
                Unit
            }.onFailure(ThrowableLogger::reportThrowable)
        }
    }

    /**
     * 解析服务端返回，落字段到缓存，返回是否视为成功
     */
    fun parseResponse(reqMode: EventType, resp: String): Boolean {
        var ok = false
        var token = ""
        // An empty response returns false without touching the error counters.
        if (resp.isNotEmpty()) {
            reqMode.toString()
            // Malformed JSON lands in onFailure, so the method returns false and is only logged.
            runCatching {
                val root = resp.let(::JSONObject)
                val code = root.optInt("code")
                val msg = root.optString("message")
                // The "data" field holds a JSON string that is parsed a second time; when it is
                // missing, token stays empty and a 200 code still fails.
                val dataStr = root.optString("data").takeIf { it.isNotEmpty() }
                dataStr?.let {
                    val dataJson = JSONObject(it)
                    dataJson.optString("ext") // 未用
                    val c = dataJson.optString("c")
                    AcsdkCache.parseTkLevel(c)
                    token = dataJson.optString("t")
                }
                // Success needs code 200, a non-empty t and a printable t. A non-printable t still
                // clears the nec count and error text, but it is not stored and the method returns
                // false.
                ok = if (code == 200) {
                    when {
                        token.isEmpty() -> {
                            AcsdkCache.incrementNec()
                            AcsdkCache.setNetError("t is Empty")
                            false
                        }
                        else -> {
                            AcsdkCache.resetNec()
                            AcsdkCache.resetNetError()
                            if (token.isPrintable()) {
                                AcsdkCache.setVipToken(token)
                                true
                            } else {
                                false
                            }
                        }
                    }
                } else {
                    reqMode.toString()
                    AcsdkCache.incrementNec()
                    AcsdkCache.setNetError("code->$code, msg->$msg")
                    false
                }
            }.onFailure { e -> ThrowableLogger.recordThrowable(e) }
        }
        reqMode.toString(); token.toString()
        return ok
    }

    /**
     * 签名函数 ------------------------------------------------------------------
     */
    fun signParams(params: Map<String, String>): String = runCatching {
        // The caller's map is copied, and any uuid or boot_timestamp keys it already holds are
        // overwritten.
        params.toMutableMap().apply {
            put("uuid", WkcCacheHelper.getWkc())
            // Only the first ten characters are kept, so an offset of 1234567890123 becomes
            // "1234567890"; shorter values pass whole.
            val tEpoch = BootInfo.getBootTimeOffset()
                .toString().take(10)
            put("boot_timestamp", tEpoch)
            toString()
        }.let {
            (JniH.x(4, null, false, null, null, null, 0L, it) as? String) ?: "P8kezMBDgcoA0SiewieUa80qwcQp90"
        }
    }.getOrElse {
        "P8kezMBDgcoA0SiewieUa80qwcQp90" // 签名失败时的默认值
    }

    // 启动任务计数，仅首次执行
    private val pendingStartCount = AtomicInteger(0)
    // 当前请求任务
    private val activeJob = AtomicReference<Job?>(null)

    /**
     * 单次请求生命周期：
     * 1. 刷新 token 缓存
     * 2. 生成报告
     * 3. JNI 加密 -> 发送
     */
    // 互斥
    private val requestMutex = Mutex()
    /**
     * Builds the report body, encodes it and submits it; any exception is recorded rather than
     * thrown.
     */
    suspend fun sendRequest(mode: EventType) {
        mode.toString()
        runCatching {
            val t0 = System.nanoTime()
            requestMutex.withLock {
                when (mode) {
                    // REPEAT rebuilds the report only when no token is cached, while every other
                    // mode always rebuilds it.
                    EventType.REPEAT -> {
                        if (AcsdkCache.getToken().isEmpty()) {
                            val token = DeviceInfoCollector().buildReport()
                            AcsdkCache.setToken(token)
                        }
                    }
                    else -> {
                        val token = DeviceInfoCollector().buildReport()
                        AcsdkCache.setToken(token)
                    }
                }
            }
            // The elapsed time covers both the wait for the mutex and the time spent building the
            // report.
            val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t0)
            val jsonBody = ReportBuilder.buildReport(AcsdkCache.getToken(), mode, elapsedMs)
            val t1 = System.nanoTime()
            // Devices whose model is in the product-code list send an empty flag in place of the
            // cached fa switch.
            val faFlag = if (Build.MODEL in BuildConstants.getProductCodes()) "" else AcsdkCache.getFaSwitch()
            val encryptedBytes = JniH.x(1, jsonBody.toByteArray(Charsets.UTF_8), mode == EventType.ZERO,
                faFlag, AcsdkCache.getFcSwitch(), null, 0L, null) as? ByteArray

            AcsdkCache.setJniCost(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1))
            // A null or non-ByteArray result from JniH sends nothing and records no error.
            encryptedBytes?.let {
                val wrapper = JSONObject().apply {
                    put("data", Base64.encodeToString(it, Base64.NO_WRAP))
                }

                // t0, taken at the start of this call, is passed as the request's nanoTime.
                submitRequest(wrapper.toString(), mode, t0)
            }
        }.onFailure { e -> ThrowableLogger.recordThrowable(e) }
    }

    /**
     * HTTP 封装 + 错误计数 ------------------------------------------------------------------
     */
    fun processRequest(
        url: String
    ): String =
        runCatching { HttpForgeUtils.dispatchPostRequestWithJsonBody(AcsdkCache.profileUrl, url, null) }
            .onFailure { e ->
                ThrowableLogger.recordThrowable(e)
                (e.message ?: "")
                    .takeIf { it.isNotEmpty() }
                    ?.let { msg ->
                        AcsdkCache.setNetError(URLEncoder.encode(msg, "utf-8"))
                        // Failures with an empty message are only logged and not counted; in every
                        // case getOrThrow rethrows, so the caller sees the failure.
                        AcsdkCache.incrementNec()
                    }
            }
            .getOrThrow()

    fun runStartupTasks() {
        runCatching {
            // getAndIncrement lets only the very first call run the body; if that body throws, it
            // never runs again.
            if (pendingStartCount.getAndIncrement() == 0) { // 首次
                // The fc switch is computed before setBeginTs below overwrites the begin
                // timestamp, so it compares the last success with the previous run's start.
                AcsdkCache.setFcEnabled(
                    AcsdkCache.getSuccessTs() > AcsdkCache.getBeginTs()
                )
                AcsdkCache.getSuccessTs()
                AcsdkCache.getBeginTs()
                AcsdkCache.getSuccessTs()
                AcsdkCache.getBeginTs()
                AcsdkCache.setBeginTs(BuildConstants.getStartTimeMillis())
                RemoteConfigManager.fetchConfig()

                EventReporter.restartReporting()
                CoroutinePools.ioSecondaryScope.launchWithHandler(
                    SerialPollLambda(
                        controller = this
                    )
                )
                // A null or non-Application context is passed on as null.
                AppForegroundMonitor.init(getContext() as? Application, AppForegroundObserver())
            }
        }.onFailure(ThrowableLogger::recordThrowable)
    }
}
