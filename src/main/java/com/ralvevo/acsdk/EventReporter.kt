/*
 * Queues front/back events and uploads them as encrypted batches. Uploads are throttled by a
 * period in seconds cached in AcsdkCache; while the cache holds a negative value, the period is
 * loaded from KeyValueStore with a default of 60. onFrontBackEvent and the periodic job both go
 * through reportOAG, which calls uploadPendingEvents with uploadReportPayload as the sender, and
 * buildReportPayload turns the batch into the request body. pendingEvents, lastReportTime and
 * reportJob are shared across these paths. A period of 0 stops uploads, and restartReporting and
 * setReportPeriod then clear the queue.
 */
package com.ralvevo.acsdk

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject

object EventReporter {
    // 事件队列
    val pendingEvents = CopyOnWriteArrayList<FrontBackEvent>()
    // 上次上报时间戳
    @Volatile var lastReportTime = 0L

    fun reportOAG() {
        try {
            // 读取上报周期，未缓存时从配置加载
            var bgPeriod = AcsdkCache.bgPeriod
            if (bgPeriod < 0) {
                bgPeriod = KeyValueStore.getInt("ac_bg_period", 60)
                AcsdkCache.bgPeriod = bgPeriod
            }
            // Period 0 skips the upload but leaves the queue intact, so events keep accumulating
            // until one of the clearing paths runs.
            if (bgPeriod == 0) return
            uploadPendingEvents(::uploadReportPayload)
        } catch (e: Throwable) {
            ThrowableLogger.reportThrowable(e)
        }
    }

    // 定时任务协程
    var reportJob: Job? = null

    // 重开定时上报任务（根据配置周期循环）
    fun restartReporting() {
        var bgPeriod = AcsdkCache.bgPeriod
        if (bgPeriod < 0) {
            bgPeriod = KeyValueStore.getInt("ac_bg_period", 60)
            AcsdkCache.bgPeriod = bgPeriod
        }
        if (bgPeriod == 0) {
            pendingEvents.clear()
            return
        }
        // 先尝试上报剩余事件
        reportOAG()
        // 取消已有任务
        reportJob?.cancel()
        reportJob = null
        // 根据配置周期调度定时任务
        reportJob = CoroutinePools.discardOldestScopeLazy.value.launchWithHandler { 
            backgroundPeriodTask()
        }
    }

    // 添加事件
    fun onFrontBackEvent(type: EventType, timestamp: Long, activityId: Long, topActivity: String) {
        try {
            val event = FrontBackEvent(type, timestamp, activityId, topActivity)
            pendingEvents.add(event)
            val size = pendingEvents.size
            type.toString()
            // 立即检查是否需要上报
            reportOAG()
        } catch (e: Throwable) {
            ThrowableLogger.reportThrowable(e)
        }
    }

    /**
     * 上报前后台事件
     *
     * 将队列中的所有事件加密打包后交给回调上报。
     * 根据配置的上报周期决定是否需要上报。
     *
     * @param reportCallback 接收构建好的请求体，上报失败时返回 false，该批事件放回队列前端
     */
    fun uploadPendingEvents(reportCallback: (String) -> Boolean) {
        try {
            var bgPeriod = AcsdkCache.bgPeriod
            if (bgPeriod < 0) {
                bgPeriod = KeyValueStore.getInt("ac_bg_period", 60)
                AcsdkCache.bgPeriod = bgPeriod
            }
            val currentTime = System.currentTimeMillis()
            // Throttle example: with a 60 s period and the last upload at 10 000 ms, a call at 50
            // 000 ms returns, since 40 000 < 60 000. A period of -1, or a first upload
            // (lastReportTime 0), is never throttled.
            if (bgPeriod != -1 && lastReportTime != 0L && currentTime - lastReportTime < bgPeriod * 1000L) {
                return
            }
            if (pendingEvents.isNotEmpty()) {
                // 拷贝事件后清空
                val eventsCopy = pendingEvents.toList()
                pendingEvents.clear()
                if (eventsCopy.isNotEmpty()) {
                    // Stamped before sending, so a failed upload still waits a full period before
                    // the next attempt.
                    lastReportTime = System.currentTimeMillis()
                    val body = buildReportPayload(eventsCopy)
                    // A failed batch goes back in front of events queued meanwhile, keeping the
                    // original order for the retry.
                    if (!reportCallback(body)) pendingEvents.addAll(0, eventsCopy)
                }
            }
        } catch (e: Throwable) {
            ThrowableLogger.reportThrowable(e)
        }
    }

    /**
     * 将事件列表构建为加密后的请求体字符串。
     */
    fun buildReportPayload(events: List<FrontBackEvent>): String {
        val jsonArray = JSONArray()
        events.forEach { event ->
            jsonArray.put(event.toJson())
        }
        val payloadJson = JSONObject().apply {
            put("events", jsonArray)
            put("t1", AcsdkCache.syncReadVipTk())
            put("t2", AcsdkCache.getTerr())
            put("t3", TokenManager.nextToken(TextUtils2.md5Hex("https://telemetry.example/data/report")).token)
        }
        val rawString = payloadJson.toString()
        val eventCount = events.size
        // Only the events and the t1–t3 fields are encrypted. The wrapper's platform, channel,
        // version and timestamp stay in plaintext.
        val encrypted = AesCipher.encryptToBase64(rawString, CryptoKeys.aesKey)
        val wrapperJson = JSONObject().apply {
            put("platform", "android")
            put("channel", "cws")
            put("version", "1.1.2.260409")
            put("timestamp", System.currentTimeMillis())
            put("content", encrypted)
        }
        return JSONObject().apply {
            put("content", wrapperJson)
        }.toString()
    }

    fun uploadReportPayload(body: String): Boolean {
        val result = runCatching {
            HttpForgeUtils.dispatchPostRequestWithJsonBody("https://telemetry.example/data/report", body, null)
        }
        // On success nothing more is removed: the sent batch already left the queue, and events
        // queued while the request was in flight stay queued.
        result.onFailure { ThrowableLogger.recordThrowable(it) }
        // Any exception from the POST counts as a failure, so uploadPendingEvents requeues the
        // batch.
        return result.isSuccess
    }

    /**
     * 设置上报周期
     *
     * 更新配置中的上报周期。
     * 如果周期为 0，会清空事件队列并取消定时任务；否则在定时任务未启动时启动它。
     *
     * @param period 上报周期（秒），-1 表示不限制上报间隔，0 表示关闭上报
     */
    fun setReportPeriod(period: Int) {
        AcsdkCache.setBgPeriod(period)
        if (period == 0) {
            pendingEvents.clear()
            reportJob?.cancel()
            reportJob = null
        } else {
            // 如果定时任务未启动，启动它
            if (reportJob == null) {
                reportJob?.cancel()
                reportJob = null
                reportJob = CoroutinePools.discardOldestScopeLazy.value.launchWithHandler { 
                    backgroundPeriodTask()
                }
            }
        }
    }

    // Periodic upload of the queued events, every bgPeriod seconds (60 while the period is unset or unlimited).
    private suspend fun CoroutineScope.backgroundPeriodTask() {
        // For example, bgPeriod 30 gives PeriodicAction a 30 000 ms interval; the value is read
        // once per job.
        val period = AcsdkCache.bgPeriod.takeIf { it > 0 } ?: 60
        PeriodicAction(period * 1000L, CoroutinePools.discardOldestScopeLazy.value) { reportOAG() }
    }
}
