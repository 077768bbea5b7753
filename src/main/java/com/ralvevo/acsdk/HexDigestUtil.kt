/*
 * Hashes the bytes with SHA-256 into 64 lowercase hex characters, truncated to maxLength when that
 * is positive and smaller.
 */
package com.ralvevo.acsdk

import java.security.MessageDigest

fun ByteArray.digestHex(maxLength: Int): String {
    try {
        val digestBytes = MessageDigest.getInstance("SHA-256").digest(this)
        val history =  digestBytes.joinToString(separator = "", transform = { "%02x".format(it) })
        // For example, maxLength 16 keeps the first 16 characters, while 0 or a negative value
        // keeps all 64.
        return if (maxLength > 0 && history.length > maxLength) {
            history.take(maxLength.coerceAtLeast(1))
        } else {
            history
        }

    }catch (e:Throwable){
        e.recordThrowable()
        // Falls back to the hex form of an all-zero 32-byte digest
        return HexUtil.toHex(ByteArray(32))
    }

}
