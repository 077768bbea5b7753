/*
 * Issues per-feature tokens built from a random step added to a global counter and a daily
 * counter, plus the process session number. Counters live in memory maps seeded from
 * KeyValueStore, and each new value is written back on every call.
 */
package com.ralvevo.acsdk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object TokenManager {

    private val globalIdCache = ConcurrentHashMap<String, AtomicLong>()
    private val dailyIdCache = ConcurrentHashMap<String, AtomicLong>()

    /**
     * lastDate is compared to today on each call to detect a day change.
     */
    @Volatile
    private var lastDate: String = ""

    /**
     * True once this process has seen a day change; stored daily values are then stale.
     */
    private var dayChangedInProcess = false
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val compactDateFormat = SimpleDateFormat("yyMMdd", Locale.US)

    @Volatile
    private var sessionId: Long = 0L

    /**
     * Each process start increments the stored session id, so every token from one process shares
     * the same session number.
     */
    init {
        try {
            val today = dateFormat.format(Date())
            lastDate = KeyValueStore.getString("ac_last_date", defValue = today)
            sessionId = KeyValueStore.getLong("ac_session_id") + 1
            KeyValueStore.putValue("ac_session_id", sessionId)
        } catch (t: Throwable) {
            ThrowableLogger.recordThrowable(t)
        }
    }

    /**
     * For example, session 37 is "11" in base 36, so the length prefix is "2". A daily id of 10
     * becomes "A" and is followed by the step digit.
     */
    private fun buildToken(compactDate: String, session: Long, daily: Long, step: Int): String {
        val sessionB36 = session.toString(36).uppercase()
        val dailyB36 = daily.toString(36).uppercase()
        val sessionLenB36 = sessionB36.length.toString(36).uppercase()
        // Index 1 of the string picks 'H' as the leading character.
        val startFlag = "GHIJKLMNOPQRSTUVWXYZ"["1".toInt()]
        val body = "$startFlag${compactDate}${sessionLenB36}$sessionB36$dailyB36$step"
        // The last character is the sum of the body's character codes mod 36, written as one
        // base-36 digit from 0 to Z.
        val sum = body.sumOf { it.code }
        val mod36 = (sum % 36).toString(36).uppercase()
        return "$body$mod36"
    }

    @Synchronized
    fun nextToken(featureName: String): FormattedToken {
        val today = Date()
        val dateStr = dateFormat.format(today)
        val compactDate = compactDateFormat.format(today)
        val isSameDay = dateStr == lastDate
        // On a date change, cached daily counters are dropped so each feature's daily count
        // restarts.
        if (!isSameDay) {
            dailyIdCache.clear()
            lastDate = dateStr
            dayChangedInProcess = true
            KeyValueStore.putValue("ac_last_date", dateStr)
        }

        val globalKey = "ac_global_id_$featureName"
        val dailyKey = "ac_daily_id_$featureName"

        val globalCounter = globalIdCache.getOrPut(featureName) {
            AtomicLong(KeyValueStore.getLong(globalKey))
        }
        val dailyCounter = dailyIdCache.getOrPut(featureName) {
            // After a day change, stored daily values belong to the old day, so new counters start
            // at 0.
            if (!dayChangedInProcess) AtomicLong(KeyValueStore.getLong(dailyKey)) else AtomicLong(0)
        }

        // Because the step is from 1 to 9, both ids strictly increase and are never consecutive by
        // design.
        val step = (1..9).random()
        val globalId = globalCounter.addAndGet(step.toLong())
        val dailyId = dailyCounter.addAndGet(step.toLong())

        // Values are persisted on every call, so the next process resumes from the last global id.
        KeyValueStore.putValue(globalKey, globalId)
        KeyValueStore.putValue(dailyKey, dailyId)

        val token = buildToken(compactDate, sessionId, dailyId, step)

        return FormattedToken(globalId, dailyId, sessionId, step, token)
    }
}
