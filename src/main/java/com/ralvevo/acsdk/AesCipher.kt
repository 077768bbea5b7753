/*
 * Encrypts text with a given AES key and returns Base64.
 */
package com.ralvevo.acsdk

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

internal object AesCipher {
    /** AES (ECB, PKCS5 padding) over the UTF-8 text, Base64 without line breaks. */
    fun encryptToBase64(text: String, key: SecretKeySpec): String {
        // A new Cipher for every call, because one Cipher instance must not be shared between
        // threads.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
