/*
 * Fetches remote configuration and applies it to EventReporter and AcsdkCache. fetchConfig starts
 * syncRemoteConfig on a scope from CoroutinePools. parseResponse passes the data object to
 * applyConfig only when the response code is 200.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * 远程配置拉取管理器
 *
 * 拉取流程：
 *  1. 调用 fetchConfig() 异步发起拉取
 *  2. 构建请求 JSON 体
 *  3. 解析响应，将配置应用到各模块
 *
 * 支持的远程配置项：
 *  汇报周期（bg.status / bg.rule）→ EventReporter.setReportPeriod(minutes)
 *  fa 配置（fa.status / fa.rule）→ AcsdkCache.setFaSwitch(rule)
 *  fc 配置（fc.status / fc.rule）→ AcsdkCache.setFcSwitch(rule)
 */
internal object RemoteConfigManager {

    /**
     * 异步拉取远程配置。
     */
    fun fetchConfig() {
        // The scope is cast to ScopeRunner so that the body can be started through
        // launchWithHandler.
        val scopeRunner = CoroutinePools.getScope()
        val body: suspend CoroutineScope.() -> Unit = { syncRemoteConfig() }
        (scopeRunner as ScopeRunner).launchWithHandler(body)
    }

    /** 构建请求 JSON 体 */
    fun buildRequestParams(): String =
        JSONObject().apply {
            put("param", JSONObject().apply {
                put("channel", "cws")
                put("platform", "android")
                put("version", "1.1.2.260409")
                // grayKey uses AcsdkCache.getTerr() when it is non-empty and falls back to
                // BootInfo.getVipToken() otherwise.
                val grayKey = AcsdkCache.getTerr().takeIf { it.isNotEmpty() }
                    ?: BootInfo.getVipToken()
                put("grayKey", grayKey)
            })
        }.toString()

    // 解析响应，成功时应用配置；异常仅记录
    fun parseResponse(json: String) {
        try {
            if (json.isBlank()) return
            val root = JSONObject(json)
            // optInt returns 0 when code is missing or not numeric, so such responses count as
            // failures and nothing is applied.
            if (root.optInt("code") != 200) {
                root.optString("message")
                return
            }
            // A missing or non-object data field ends parsing quietly.
            val data = root.optJSONObject("data") ?: return
            applyConfig(data)
        } catch (e: Throwable) {
            // Any throwable, including malformed JSON from the JSONObject constructor, is logged
            // instead of propagated.
            ThrowableLogger.logThrowable(e)
        }
    }

    // 将远程配置应用到各模块
    fun applyConfig(data: JSONObject) {
        // 1. 汇报周期
        data.optJSONObject("bg")?.let { bg ->
            val minutes = if (bg.optInt("status", 1) == 0) {
                0
            } else {
                // Example: status 0 gives period 0; status absent or 1 with rule "30" gives 30; a
                // missing or non-numeric rule gives 60.
                bg.optString("rule", "").toIntOrNull() ?: 60
            }
            EventReporter.setReportPeriod(minutes)
        }

        // 2. fa 配置：status 为 0 时清空
        data.optJSONObject("fa")?.let { fa ->
            val faRule = if (fa.optInt("status", 1) == 0) "" else fa.optString("rule", "")
            // When status is not 0 the rule string is stored, or an empty one if it is absent.
            AcsdkCache.setFaSwitch(faRule)
        }

        // 3. fc 配置：status 为 0 时清空
        data.optJSONObject("fc")?.let { fc ->
            val fcRule = if (fc.optInt("status", 1) == 0) "" else fc.optString("rule", "")
            // fc follows the same status and rule handling as fa.
            AcsdkCache.setFcSwitch(fcRule)
        }
    }
}
