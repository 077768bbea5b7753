/*
 * Returns the 32-character lowercase hex MD5 of a string's UTF-8 bytes. It returns an empty string
 * on failure, including null input.
 */
package com.synerel.sdk.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要，小写十六进制。
 */
public class Md5Util {

    public static String makeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff removes the sign, and %02x pads to two digits: byte -1 gives
                // ff, byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
