/*
 * Builds one AES SecretKeySpec from a 16-byte array at class load; getAesKey hands the same object
 * to every caller.
 */
package com.ralvevo.acsdk;

import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoKeys {
    // placeholder key bytes
    public static final SecretKeySpec aesKey = new SecretKeySpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, "AES");

    public static SecretKeySpec getAesKey() {
        return aesKey;
    }
}
