package com.ralvevo.acsdk.helper

import com.ralvevo.acsdk.AcsdkCache
import com.ralvevo.acsdk.KeyValueStore

/**
 * JNI调用辅助类
 * 提供本地方法调用和本地缓存管理功能
 *
 */
object JniH {

    // iaid 的本地缓存获取
    fun c1(): String? {
        val now = System.currentTimeMillis()
        // 检查缓存是否过期，过期时刷新时间戳并返回 null
        return if (now - KeyValueStore.getLong("ac_iaid_ts") > AcsdkCache.cacheTtlMillis) {
            // The timestamp is reset when the entry expires, not when the value is stored, so a
            // value stored afterwards is served until the next expiry.
            KeyValueStore.putValue("ac_iaid_ts", now)
            null
        } else {
            KeyValueStore.getString("ac_iaid")
        }
    }

    // iaid 的本地缓存设置
    fun c2(cStr: String) {
        KeyValueStore.putValue("ac_iaid", cStr)
    }

    // drmid 的本地缓存获取
    fun d1(): String? {
        val now = System.currentTimeMillis()
        // 检查缓存是否过期，过期时刷新时间戳并返回 null
        return if (now - KeyValueStore.getLong("ac_drmid_ts") > AcsdkCache.cacheTtlMillis) {
            KeyValueStore.putValue("ac_drmid_ts", now)
            null
        } else {
            KeyValueStore.getString("ac_drmid")
        }
    }

    // drmid 的本地缓存设置
    fun d2(cStr: String) {
        KeyValueStore.putValue("ac_drmid", cStr)
    }

    /**
     * 本地方法调用入口
     *
     * @param type 操作类型标识
     * @param data 数据字节数组
     * @param useCache 是否使用缓存
     * @param time 时间戳
     * @param params 额外参数键值对
     * @return 本地方法返回的结果
     */
    // The native library "acsdk" is not available: the call goes to its stand-in (stubs/).
    fun x(
        type: Int,
        data: ByteArray?,
        useCache: Boolean,
        fa: String?,
        fc: String?,
        uuid: String?,
        time: Long,
        params: Map<String, String>?
    ): Any? = AcsdkNative.x(type, data, useCache, fa, fc, uuid, time, params)
}
