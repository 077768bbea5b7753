/*
 * Holds one event's type, time, duration and top activity name, and turns them into a JSONObject.
 * Equality and hashing both use all four fields, so events with the same values compare equal and
 * hash alike.
 */
package com.ralvevo.acsdk

import org.json.JSONException
import org.json.JSONObject

class FrontBackEvent(
    val type: EventType,
    val curTime: Long,
    val duration: Long,
    val topActivity: String
) {
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("curTime", curTime)
        jsonObject.put("duration", duration)
        // The EventType object itself is put into the JSON, not a name or number taken from it
        // here.
        jsonObject.put("type", type)
        // The JSON key for topActivity is "tAct", not the field name, so anything reading this
        // JSON must look for "tAct".
        jsonObject.put("tAct", topActivity)
        return jsonObject
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FrontBackEvent) return false

        if (type != other.type) return false
        if (curTime != other.curTime) return false
        if (duration != other.duration) return false
        if (topActivity != other.topActivity) return false

        return true
    }

    override fun hashCode(): Int {
        // Builds the hash with the usual 31-multiplier over the same fields equals compares, in
        // the same order.
        var result = type.hashCode()
        result = 31 * result + curTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + topActivity.hashCode()
        return result
    }

    override fun toString(): String {
        return "FrontBackEvent(type=$type, curTime=$curTime, duration=$duration, topActivity=$topActivity)"
    }
}
