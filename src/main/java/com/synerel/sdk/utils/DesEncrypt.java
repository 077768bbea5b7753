/*
 * Turns a hex string into bytes two characters at a time, then decrypts them with DES in ECB mode
 * with PKCS5 padding and reads the result as UTF-8 text.
 */
package com.synerel.sdk.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 解密：密文为十六进制串，密钥取前 8 字节，DES/ECB/PKCS5Padding。
 */
public class DesEncrypt {

    public static String decrypt(String data, String key) throws Exception {
        if (data == null || key == null) {
            throw new IllegalArgumentException("data or key is null");
        }
        // An odd-length string loses its last character, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec throws when the UTF-8 key has fewer than 8 bytes.
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // A wrong key or damaged data usually fails the padding check and throws here.
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
