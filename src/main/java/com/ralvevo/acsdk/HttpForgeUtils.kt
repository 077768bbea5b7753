/*
 * Sends a JSON body by POST over HttpURLConnection and returns the response text. The request URL
 * may first be rewritten by the configured strategy. Failures reach the caller as IOException.
 */
package com.ralvevo.acsdk

import com.synerel.common.api.ApiConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK's plain HTTP client: a JSON POST that returns the body, or throws on a transport or HTTP
 * error. Like every API call of the app, the URL goes through ApiConfig's request-URL strategy when
 * one is set.
 */
internal object HttpForgeUtils {
    /**
     * Applies separately to connecting and to each read, so a slow reply can take longer than 15
     * seconds in total.
     */
    private const val TIMEOUT_MS = 15_000

    @Throws(IOException::class)
    fun dispatchPostRequestWithJsonBody(url: String, body: String, headers: Map<String, String>?): String {
        val target = ApiConfig.getInstance().requestUrlStrategy?.getRequestUrl(url) ?: url
        val conn = URL(target).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Caller headers come after Content-Type, so one with the same name replaces it.
            headers?.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            // A status such as 404 throws "http 404" before the body is read.
            if (code !in 200..299) throw IOException("http $code")
            return conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            // Runs on success and on every throw, so no connection stays open.
            conn.disconnect()
        }
    }
}
