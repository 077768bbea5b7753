/*
 * Extension helpers that reduce string maps to one string: one hashes the ordered values, the
 * other joins key and value pairs.
 */
package com.ralvevo.acsdk

import java.util.concurrent.ConcurrentHashMap

/**
 * Keys never enter the hash: values are joined in EntryOrdinalComparator order, the decoded key
 * bytes are appended, then the MD5 hex is taken.
 */
internal fun MutableMap<String, String>.sortedEntriesToString(): String =
    entries.sortedWith(EntryOrdinalComparator())
        .joinToString("") { it.value }
        .plus("" + BuildConstants.getKeyBytes().toString(Charsets.UTF_8))
        .let { content ->
            TextUtils2.md5Hex(content)
        }

/**
 * For {a=1, b=2}, separator "&" and prefix "=", the result is "a=1&b=2", following the map's
 * iteration order.
 */
internal fun Map<String, *>.joinWithPrefix(separator: String, prefix: String): String {
    if (isEmpty()) return ""
    return this.entries.joinToString(separator) { (key, value) -> "$key$prefix$value" }
}
